package app.provider;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.collection.ArrayMap;

import java.util.Map;

/**
 * Keyed store of Registrable entries with an associated timeout value; the registry holds the
 * timeout but never applies it.
 */
public class ScopedRegistry {
    private final long timeout;
    @NonNull
    private final Map<String, Registrable> entries;

    ScopedRegistry(long timeout) {
        this(timeout, new ArrayMap<String, Registrable>());
    }

    /**
     * The given map is kept by reference, not copied, so outside changes to it show up here.
     */
    ScopedRegistry(long timeout, @NonNull Map<String, Registrable> entries) {
        this.timeout = timeout;
        this.entries = entries;
    }

    public long getTimeout() {
        return timeout;
    }

    /**
     * Registers the provided {@link Registrable} under the provided {@code key}.
     */
    public <T extends Registrable> void put(@NonNull String key, @NonNull T registrable) {
        // An existing entry under the same key is replaced.
        entries.put(key, registrable);
    }

    @NonNull
    Map<String, Registrable> getEntries() {
        return entries;
    }

    /**
     * Returns the {@link Registrable} registered under the provided {@code key}, or
     * {@code null} if no such {@link Registrable} exists.
     */
    @Nullable
    public <T extends Registrable> T get(@NonNull String key) {
        // Unchecked cast: a wrong T fails with ClassCastException at the caller's assignment, not
        // here.
        return (T) entries.get(key);
    }

    /**
     * Registrable object for registry.
     */
    public interface Registrable {
    }
}

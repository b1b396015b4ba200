/*
 * Declares four calls a native host must accept from any thread, covering script evaluation,
 * messages, event dispatch and key lookup; evaluate and fetchValue may return null.
 */
package bridge;

import androidx.annotation.AnyThread;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

public interface NativeBridge {

    @AnyThread
    @Nullable
    String evaluate(@NonNull String scriptId, @NonNull String uniqueId);

    @AnyThread
    void sendMessage(@NonNull String messageId, @NonNull String payload);

    @AnyThread
    void dispatchEvent(@NonNull String callback, @NonNull String eventName, @NonNull String payload);

    @AnyThread
    @Nullable
    String fetchValue(@NonNull String key);
}

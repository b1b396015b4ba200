package pipelinecore;

/**
 * Holds the key type of configuration options.
 */
public final class ConfigOptions {
    private ConfigOptions() {
    }

    /**
     * Key of an option whose value is of type T.
     */
    public interface Key<T> {
    }
}

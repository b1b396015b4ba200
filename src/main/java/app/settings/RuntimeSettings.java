package app.settings;

/**
 * Settings that come from the running process: its system properties and its processor count.
 */
final class RuntimeSettings {

    /**
     * How many tasks may run at once: one per processor.
     */
    static int getLimit() {
        return Runtime.getRuntime().availableProcessors();
    }

    /**
     * The system property under the key, or null when it is not set.
     */
    static String getStringValue(String key) {
        return System.getProperty(key);
    }

    private RuntimeSettings() { }
}

package app.util2;

/**
 * Process-wide SDK settings: the build's extension count and the debug switch from the server config.
 */
public class SdkSettings {

    public static final int initialCount = 0;

    // Replaced by build_properties.txt when the SDK's jar holds one.
    public static int defaultCount = initialCount;

    private static boolean debugEnabled;

    public static void setDebugEnabled(boolean enabled) {
        debugEnabled = enabled;
    }

    public static boolean isDebugEnabled() {
        return debugEnabled;
    }
}

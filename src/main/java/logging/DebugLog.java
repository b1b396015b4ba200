package logging;

import android.util.Log;

/**
 * Debug log, on while the "DebugLog" tag is loggable at DEBUG (setprop log.tag.DebugLog DEBUG).
 */
public final class DebugLog {
    private static final String TAG = "DebugLog";

    public static boolean isEnabled() {
        return Log.isLoggable(TAG, Log.DEBUG);
    }

    public static void log(String tag, String message, Throwable throwable) {
        Log.d(tag, message, throwable);
    }

    private DebugLog() { }
}

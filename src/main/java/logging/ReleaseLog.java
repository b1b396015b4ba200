package logging;

import android.util.Log;

/**
 * Release log, on while the "ReleaseLog" tag is loggable at ERROR, as it is by default.
 */
public final class ReleaseLog {
    private static final String TAG = "ReleaseLog";

    public static boolean isEnabled() {
        return Log.isLoggable(TAG, Log.ERROR);
    }

    public static void log(String message, Throwable throwable) {
        Log.e(TAG, message, throwable);
    }

    private ReleaseLog() { }
}

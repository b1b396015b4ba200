package logging;

import android.util.Log;

/**
 * Logs an error with its cause under the caller's tag.
 */
public final class ErrorLogger {

    public static void logError(String tag, String message, Throwable throwable) {
        Log.e(tag, message, throwable);
    }

    private ErrorLogger() { }
}

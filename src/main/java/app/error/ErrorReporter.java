/*
 * Static routing for reported exceptions. The release path logs the exception's own message
 * through ReleaseLog, and the debug path logs a fixed parsing-error text through DebugLog. Each
 * writes only when that log reports itself enabled. report hands the exception back to the given
 * handler's report method.
 */
package app.error;

import androidx.annotation.NonNull;

import logging.DebugLog;
import logging.ReleaseLog;

public final class ErrorReporter {
    static {
        ErrorHandler defaultHandler = ErrorHandler.DEBUG;
    }

    public static void report(ErrorHandler handler, @NonNull final Exception exception, @NonNull final String message){
        handler.report(exception);
    }

    public static void logError(final Exception exception) {
        logReleaseError(exception);
    }

    public static void logDebugError(final Exception exception) {
        logParsingError(exception);
    }

    public static void logParsingError(final Exception exception) {
        if (DebugLog.isEnabled()) {
            DebugLog.log("ParsingErrorLogger", "An error occurred during parsing process", exception);
        }
    }

    public static void logReleaseError(final Exception exception) {
        if (ReleaseLog.isEnabled()) {
            ReleaseLog.log(exception.getMessage(), exception);
        }
    }
}

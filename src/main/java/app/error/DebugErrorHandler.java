/*
 * Singleton debug ErrorHandler. report passes the exception to ErrorReporter.logDebugError.
 * reportWithMessage goes through ErrorReporter.report, which calls back into report.
 */
package app.error;

public final class DebugErrorHandler implements ErrorHandler {
    public static final DebugErrorHandler INSTANCE = new DebugErrorHandler();

    @Override
    public final void report(final Exception exception) {
        ErrorReporter.logDebugError(exception);
    }

    @Override
    public void reportWithMessage(final Exception exception, final String message){
        ErrorReporter.report(this, exception, message);
    }

    /**
     * The private constructor keeps INSTANCE as the only instance.
     */
    private DebugErrorHandler() { }
}

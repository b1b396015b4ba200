/*
 * Singleton release ErrorHandler. report passes the exception to ErrorReporter.logError, which
 * writes it to ReleaseLog when that log is enabled. reportWithMessage loops back into report
 * through ErrorReporter.report.
 */
package app.error;

final public class ReleaseErrorHandler implements ErrorHandler {
    public static final ReleaseErrorHandler INSTANCE = new ReleaseErrorHandler();

    @Override
    public final void report(final Exception exception) {
        ErrorReporter.logError(exception);
    }

    @Override
    public void reportWithMessage(final Exception exception, final String message){
        ErrorReporter.report(this, exception, message);
    }

    private ReleaseErrorHandler() { }
}

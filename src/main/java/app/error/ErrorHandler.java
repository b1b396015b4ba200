/*
 * Contract for reporting exceptions, with the two shared singleton implementations exposed as the
 * DEBUG and RELEASE constants.
 */
package app.error;

import androidx.annotation.NonNull;

public interface ErrorHandler {
    void report(@NonNull final Exception exception);

    void reportWithMessage(@NonNull final Exception exception, @NonNull final String message);

    ErrorHandler DEBUG = DebugErrorHandler.INSTANCE;

    ErrorHandler RELEASE = ReleaseErrorHandler.INSTANCE;
}

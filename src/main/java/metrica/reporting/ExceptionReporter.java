/*
 * Declares one method that reports a message and a throwable, either of which may be null.
 */
package metrica.reporting;

import androidx.annotation.Nullable;

public interface ExceptionReporter {
    void reportException(@Nullable final String message, @Nullable final Throwable throwable);
}

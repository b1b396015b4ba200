/*
 * Passes reported exceptions to a Metrica ExceptionProcessor built from the application context
 * and a CrashDirectoryProvider over the crash storage.
 */
package metrica.reporting;

import android.content.Context;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.annotation.VisibleForTesting;

import com.yandex.metrica.rtm.client.ExceptionProcessor;

public class ExceptionReporterImpl implements ExceptionReporter {
    @NonNull
    private final ExceptionProcessor exceptionProcessor;

    public ExceptionReporterImpl(
            @NonNull CrashStorage crashStorage,
            @NonNull Context applicationContext) throws Throwable {
        this(new ExceptionProcessor(applicationContext, new CrashDirectoryProvider(crashStorage)));
    }

    @VisibleForTesting
    ExceptionReporterImpl(@NonNull ExceptionProcessor processor) throws Throwable {
        exceptionProcessor = processor;
    }

    @Override
    public void reportException(@Nullable final String message, @Nullable final Throwable throwable) {
        // Failures inside the processor are caught and discarded, so reporting never raises into
        // the caller.
        try {
            exceptionProcessor.onException(message, throwable);
        } catch (Throwable e) {
        }
    }
}

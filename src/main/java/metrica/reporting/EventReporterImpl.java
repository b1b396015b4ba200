/*
 * Forwards data bundles to a Metrica EventToReporterProxy, which the public constructor builds
 * from crash storage, the application context, an executor and the default values config.
 */
package metrica.reporting;

import android.content.Context;
import android.os.Bundle;

import androidx.annotation.NonNull;
import androidx.annotation.VisibleForTesting;

import com.yandex.metrica.rtm.service.EventToReporterProxy;

import java.util.concurrent.Executor;

public class EventReporterImpl implements DataReporter {
    @NonNull
    private final EventToReporterProxy eventProxy;

    public EventReporterImpl(
            @NonNull CrashStorage storage,
            @NonNull final Context applicationContext,
            @NonNull final Executor executor,
            @NonNull DefaultValuesConfig config) {
        this(new EventToReporterProxy(
                new CrashDirectoryProvider(storage),
                applicationContext,
                executor,
                new DefaultValuesProviderImpl(config)));
    }

    @VisibleForTesting
    EventReporterImpl(@NonNull EventToReporterProxy eventProxy) {
        this.eventProxy = eventProxy;
    }

    @Override
    public void reportData(@NonNull final Bundle data) {
        // Any Throwable from the proxy, errors included, is caught and dropped, so reportData
        // never throws to its caller.
        try {
            eventProxy.reportData(data);
        } catch (Throwable e) {
        }
    }
}

/*
 * Creates a Metrica DataSender from reporter details, an SDK version and a flag, wiring a
 * ServiceReporterImpl and a ReporterDescriptor into it.
 */
package metrica.reporting;

import androidx.annotation.NonNull;

import com.yandex.metrica.rtm.client.DataSender;
import com.yandex.metrica.rtm.client.ReporterDescriptor;

public class DataSenderReporter implements Reporter {
    @NonNull
    private final DataSender dataSender;

    public DataSenderReporter(
            @NonNull final ReporterDetails details,
            @NonNull final String sdkVersion,
            final boolean isBait) throws Throwable {
        this(
                new DataSenderHolder(
                        new DataSender(
                                new ServiceReporterImpl(details),
                                new ReporterDescriptor(sdkVersion, isBait))));
    }

    /**
     * Receives the sender through a holder, so a prepared DataSender can be supplied in place of
     * the one the public constructor builds.
     */
    DataSenderReporter(@NonNull final DataSenderHolder holder) throws Throwable {
        dataSender = holder.getDataSender();
    }
}

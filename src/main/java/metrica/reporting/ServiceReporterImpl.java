/*
 * Implements the Metrica IServiceReporter interface and is built from ReporterDetails.
 */
package metrica.reporting;

import androidx.annotation.NonNull;

import com.yandex.metrica.rtm.client.IServiceReporter;

public class ServiceReporterImpl implements IServiceReporter {

    public ServiceReporterImpl(@NonNull ReporterDetails details) {
    }
}

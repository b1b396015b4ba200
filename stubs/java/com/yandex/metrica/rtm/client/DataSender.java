// Stand-in for the metrica service's DataSender (the metrica service is not served): joins a reporter to its descriptor.
package com.yandex.metrica.rtm.client;

public class DataSender {
    private final IServiceReporter reporter;
    private final ReporterDescriptor descriptor;

    public DataSender(IServiceReporter reporter, ReporterDescriptor descriptor) {
        this.reporter = reporter;
        this.descriptor = descriptor;
    }
}

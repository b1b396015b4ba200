// Stand-in for the metrica service's ReporterDescriptor (the metrica service is not served): the SDK version and bait flag.
package com.yandex.metrica.rtm.client;

public class ReporterDescriptor {
    private final String sdkVersion;
    private final boolean isBait;

    public ReporterDescriptor(String sdkVersion, boolean isBait) {
        this.sdkVersion = sdkVersion;
        this.isBait = isBait;
    }
}

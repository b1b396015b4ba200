// Stand-in for the metrica service's IServiceReporter (the metrica service is not served).
package com.yandex.metrica.rtm.client;

public interface IServiceReporter {
}

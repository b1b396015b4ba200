// Stand-in for the metrica service's DefaultValuesProvider (the metrica service is not served).
package com.yandex.metrica.rtm.service;

public interface DefaultValuesProvider {
}

// Stand-in for the metrica service's CrashesDirectoryProvider (the metrica service is not served).
package com.yandex.metrica.rtm.client;

public interface CrashesDirectoryProvider {
}

/*
 * Implements the Metrica CrashesDirectoryProvider interface and is built from a CrashStorage.
 */
package metrica.reporting;

import androidx.annotation.NonNull;

import com.yandex.metrica.rtm.client.CrashesDirectoryProvider;

public class CrashDirectoryProvider implements CrashesDirectoryProvider {

    public CrashDirectoryProvider(@NonNull CrashStorage crashStorage) {
    }
}

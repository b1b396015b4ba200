/*
 * Implements the Metrica DefaultValuesProvider interface and is built from a DefaultValuesConfig.
 */
package metrica.reporting;

import androidx.annotation.NonNull;

import com.yandex.metrica.rtm.service.DefaultValuesProvider;

class DefaultValuesProviderImpl implements DefaultValuesProvider {
    DefaultValuesProviderImpl(@NonNull DefaultValuesConfig config) {
    }
}

/*
 * Wraps one non-null Metrica DataSender so DataSenderReporter can receive it through a
 * package-private constructor; the sender is fixed at construction.
 */
package metrica.reporting;

import androidx.annotation.NonNull;

import com.yandex.metrica.rtm.client.DataSender;

class DataSenderHolder {
    @NonNull
    private final DataSender dataSender;

    public DataSenderHolder(@NonNull DataSender dataSender) {
        this.dataSender = dataSender;
    }

    @NonNull
    public DataSender getDataSender() {
        return dataSender;
    }
}

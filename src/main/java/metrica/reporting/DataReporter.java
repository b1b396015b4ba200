/*
 * Declares a single method for reporting a non-null Bundle of data.
 */
package metrica.reporting;

import android.os.Bundle;

import androidx.annotation.NonNull;

public interface DataReporter {
    void reportData(@NonNull final Bundle bundle);
}

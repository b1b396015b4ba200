/*
 * Receives an operation's outcome as either a non-null Success or a non-null Failure.
 */
package callback;

import androidx.annotation.NonNull;

import result.Failure;
import result.Success;

public interface ResultCallback
{
    void onSuccess(@NonNull Success success);

    void onFailure(@NonNull Failure failure);
}

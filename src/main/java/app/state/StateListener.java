/*
 * Callback contract for receiving each updated state value, marked non-null.
 */
package app.state;

import androidx.annotation.NonNull;

public interface StateListener<StateT> {
    void onStateUpdate( @NonNull StateT state );
}

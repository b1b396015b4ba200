/*
 * Self-typed contract: bind pairs a class with a consumer and returns T.
 */
package app.binding;

import androidx.annotation.NonNull;

import encoders.Consumer;

public interface ClassBinder<T extends ClassBinder<T>> {
    @NonNull <U> T bind(@NonNull Class<U> cls, @NonNull Consumer<? super U> consumer);
}

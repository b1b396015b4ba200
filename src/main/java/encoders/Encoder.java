package encoders;

import androidx.annotation.NonNull;

import java.io.IOException;

/**
 * Writes an object of type T into a context of type C. The context is a type variable so that a raw
 * ValueEncoder can be implemented with encode(Object, Object).
 */
public interface Encoder<T, C> {
    void encode(@NonNull T obj, @NonNull C ctx) throws IOException;
}

package encoders;

import androidx.annotation.NonNull;

import java.io.IOException;
import java.io.Writer;

/**
 * Encodes a whole object into a Writer.
 */
public interface ObjectEncoder {
    void encode(@NonNull Object obj, @NonNull Writer writer) throws IOException;
}

package encoders;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import java.io.IOException;

public interface ObjectEncoderContext {
    /**
     * Adds a field named name holding obj, encoded by the encoder registered for its class.
     */
    @NonNull
    ObjectEncoderContext add(@NonNull String name, @Nullable Object obj) throws IOException;
}

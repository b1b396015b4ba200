package encoders;

import java.io.IOException;

/**
 * Thrown when an object can't be encoded, such as a type with no encoder.
 */
public final class EncodingException extends IOException {
    public EncodingException(String message) {
        super(message);
    }
}

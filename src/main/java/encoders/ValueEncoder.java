package encoders;

/**
 * Writes an object as one plain value through ValueEncoderContext.add.
 */
public interface ValueEncoder<T> extends Encoder<T, ValueEncoderContext> {
}

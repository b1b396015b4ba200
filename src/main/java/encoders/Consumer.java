package encoders;

/**
 * Object encoder: writes an object as named fields through ObjectEncoderContext.add.
 */
public interface Consumer<T> extends Encoder<T, ObjectEncoderContext> {
}

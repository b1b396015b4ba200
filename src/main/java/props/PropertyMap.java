package props;

/**
 * Map of properties from keys of type K to values of type V.
 */
public interface PropertyMap<K, V> {
}

package files;

/**
 * Reference to a directory, such as a pipeline's root or output directory.
 */
public interface DirectoryRef {
}

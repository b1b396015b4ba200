/*
 * Callback interface that hands over one File per call to onFile.
 */
package app.io;

import java.io.File;

public interface FileCallback {
    void onFile(File file);
}

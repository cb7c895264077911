/*
 * Three getters, one returning a File and two returning Strings; each body throws a
 * NullPointerException when called.
 */
package app.model6;

import java.io.File;

public final class FileLocations {
    public final File getCacheFile() {
        throw null;
    }

    public final String getFileName() {
        throw null;
    }

    public final String getFilePath() {
        throw null;
    }
}

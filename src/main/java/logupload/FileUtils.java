package logupload;

import android.text.TextUtils;

import java.io.File;

/**
 * File checks of the upload code.
 */
public final class FileUtils {

    private FileUtils() {
    }

    /** Whether path names an existing file (false for a null or empty path). */
    public static boolean exists(String path) {
        return !TextUtils.isEmpty(path) && new File(path).exists();
    }
}

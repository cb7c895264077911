package fileutils;

import java.io.File;

import org.velreren.basecore.utils.FileUtils;

/**
 * File helpers of the ad audio caches and the player's model folders: existence checks and a
 * delete that takes whole folders (the callers clear cache and model directories).
 */
public final class AssetReader {
    private AssetReader() {
    }

    /** Whether a file or folder exists at path (false for an empty path). */
    public static boolean isFileExist(String path) {
        return FileUtils.isFileExist(path);
    }

    /** Same as isFileExist. */
    public static boolean fileExists(String path) {
        return FileUtils.isFileExist(path);
    }

    /**
     * Deletes the file, or the folder with everything in it; true when nothing is left at its path.
     */
    public static boolean deleteFile(File file) {
        if (file == null || !file.exists()) {
            return false;
        }
        if (file.isDirectory()) {
            File[] children = file.listFiles();
            if (children != null) {
                for (File child : children) {
                    deleteFile(child);
                }
            }
        }
        return file.delete() || !file.exists();
    }
}

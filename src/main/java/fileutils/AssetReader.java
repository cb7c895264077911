package fileutils;

import android.content.Context;

import java.io.File;

import org.velreren.basecore.utils.FileUtils;

import util2.FileUtils2;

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
            return file != null;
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

    /** The app-private log the player's mobile-network play events are appended to. */
    private static final String MOBILE_PLAY_EVENT_FILE = "mobile_play_event.log";

    /** Appends text to the player's mobile-play event log in the app's files folder. */
    public static boolean writeToFile(Context context, String content) {
        if (context == null || content == null || content.isEmpty()) {
            return false;
        }
        File file = new File(context.getFilesDir(), MOBILE_PLAY_EVENT_FILE);
        return FileUtils2.writeToFile(content, file.getAbsolutePath(), true);
    }
}

package org.velreren.android.coreplayer.bigcore.update;

import java.io.File;

/**
 * File helpers of the player core's library updates.
 */
public class LibFileUtils {

    private LibFileUtils() {
    }

    /**
     * Deletes a library file, or a library folder with everything in it. Returns true when nothing
     * of it is left; false for null or when some part could not be deleted.
     */
    public static boolean deleteFile(File target) {
        if (target == null) {
            return false;
        }
        if (!target.exists()) {
            return true;
        }
        boolean deleted = true;
        if (target.isDirectory()) {
            File[] children = target.listFiles();
            if (children != null) {
                for (File child : children) {
                    deleted &= deleteFile(child);
                }
            }
        }
        return target.delete() && deleted;
    }
}

/*
 * Stand-in for xCrash's tombstone store (the crash library is not served here). With no native
 * handler installed no tombstone is written, so the lists are empty; the file operations act on the
 * path they are given.
 */
package xcrash;

import java.io.File;
import java.io.FileWriter;
import java.io.IOException;

public final class TombstoneManager {

    private static final File[] NONE = new File[0];

    private TombstoneManager() {
    }

    /**
     * Appends a "key:" section with its content to the tombstone file; false when the path is
     * empty or the file can't be written.
     */
    public static boolean appendSection(String logPath, String key, String content) {
        if (logPath == null || logPath.isEmpty() || key == null || key.isEmpty()) {
            return false;
        }
        try (FileWriter writer = new FileWriter(logPath, true)) {
            writer.write(key + ":\n" + (content == null ? "" : content) + "\n\n");
            return true;
        } catch (IOException e) {
            return false;
        }
    }

    public static boolean isJavaTombstone(File file) {
        return file != null && file.getName().endsWith(".java.xcrash");
    }

    public static boolean isNativeTombstone(File file) {
        return file != null && file.getName().endsWith(".native.xcrash");
    }

    public static File[] getJavaTombstones() {
        return NONE;
    }

    public static File[] getNativeTombstones() {
        return NONE;
    }

    public static File[] getAnrTombstones() {
        return NONE;
    }

    public static File[] getAllTombstones() {
        return NONE;
    }

    public static boolean deleteTombstone(File file) {
        return file != null && file.delete();
    }

    public static boolean deleteTombstone(String path) {
        return path != null && deleteTombstone(new File(path));
    }
}

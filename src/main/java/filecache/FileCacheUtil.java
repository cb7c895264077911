package filecache;

import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;

/**
 * Reads and deletes the files of a file cache.
 */
public final class FileCacheUtil {

    private FileCacheUtil() {
    }

    /** The file's bytes, or null when the path is null, the file is missing or cannot be read. */
    public static byte[] readFile(String path) {
        if (path == null) {
            return null;
        }
        File file = new File(path);
        if (!file.isFile()) {
            return null;
        }
        try (InputStream in = new FileInputStream(file)) {
            byte[] data = new byte[(int) file.length()];
            int read = 0;
            while (read < data.length) {
                int n = in.read(data, read, data.length - read);
                if (n < 0) {
                    break;
                }
                read += n;
            }
            if (read == data.length) {
                return data;
            }
            byte[] shorter = new byte[read];
            System.arraycopy(data, 0, shorter, 0, read);
            return shorter;
        } catch (IOException e) {
            return null;
        }
    }

    /** A missing file or null path is nothing to delete; a file that stays is an IOException. */
    public static void deleteFile(String path) throws IOException {
        if (path == null) {
            return;
        }
        File file = new File(path);
        if (file.exists() && !file.delete()) {
            throw new IOException("cannot delete " + path);
        }
    }
}

package app.storage3;

import android.os.Environment;

import java.io.File;
import java.io.FileInputStream;
import java.io.InputStream;
import java.nio.charset.StandardCharsets;

/**
 * Files kept on the shared external storage, named by their path under its root.
 */
final class FileStorage {
    private FileStorage() {
    }

    /** The text of the file at path under the external storage root; "" when it is missing or unreadable. */
    static String read(String path) {
        try {
            File file = new File(Environment.getExternalStorageDirectory(), path);
            if (!file.isFile()) {
                return "";
            }
            try (InputStream in = new FileInputStream(file)) {
                byte[] data = new byte[(int) file.length()];
                int n = 0;
                while (n < data.length) {
                    int r = in.read(data, n, data.length - n);
                    if (r < 0) {
                        break;
                    }
                    n += r;
                }
                return new String(data, 0, n, StandardCharsets.UTF_8);
            }
        } catch (Throwable e) {
            return "";
        }
    }
}

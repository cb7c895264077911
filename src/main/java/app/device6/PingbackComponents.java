package app.device6;

import android.content.Context;
import android.os.Environment;
import android.os.StatFs;

import java.io.File;

/**
 * Storage facts the device report sends: the shared external storage's root, when mounted, and
 * the size of the internal data volume otherwise.
 */
public final class PingbackComponents {

    private PingbackComponents() {
    }

    /** Root of the shared external storage; null when it is not mounted. */
    public static File getExternalDir() {
        try {
            if (Environment.MEDIA_MOUNTED.equals(Environment.getExternalStorageState())) {
                return Environment.getExternalStorageDirectory();
            }
        } catch (RuntimeException e) {
            // no external storage on this device
        }
        return null;
    }

    /** The volume that holds the app's own files; null when it cannot be read. */
    public static StorageInfo getStorageInfo(Context context) {
        try {
            File dir = context.getFilesDir();
            StatFs stat = new StatFs(dir.getPath());
            return new StorageInfo(stat.getTotalBytes());
        } catch (RuntimeException e) {
            return null;
        }
    }

    /** One storage volume: its size in bytes. */
    public static final class StorageInfo {
        private final long size;

        StorageInfo(long size) {
            this.size = size;
        }

        public long getSize() {
            return size;
        }
    }
}

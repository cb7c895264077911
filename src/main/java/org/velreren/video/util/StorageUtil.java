package org.velreren.video.util;

import android.content.Context;
import android.os.Environment;

import java.io.File;

/** The device's shared storage volumes, as the device id's shared copy needs them. */
public final class StorageUtil {

    private StorageUtil() {
    }

    /** A storage volume: the path of its root. */
    public static class StorageItem {
        public final String mPath;

        public StorageItem(String path) {
            this.mPath = path;
        }
    }

    /**
     * The built-in shared storage (one that cannot be taken out), when it is mounted; null when
     * the primary storage is a removable card or not available.
     */
    public static StorageItem getUnRemovableStorage(Context context) {
        try {
            if (!Environment.MEDIA_MOUNTED.equals(Environment.getExternalStorageState())
                    || Environment.isExternalStorageRemovable()) {
                return null;
            }
            File root = Environment.getExternalStorageDirectory();
            return root == null ? null : new StorageItem(root.getAbsolutePath());
        } catch (RuntimeException e) {
            return null;
        }
    }
}

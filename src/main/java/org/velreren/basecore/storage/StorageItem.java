package org.velreren.basecore.storage;

import android.os.StatFs;

import java.io.File;

/**
 * One storage volume the app can keep downloads on: the internal (primary, emulated) storage or a
 * removable card. path is the app's own directory on the volume; sizes are read live.
 */
public class StorageItem {

    /** The app's directory on the volume. */
    public final String path;
    /** Whether the volume is removable (an SD card). */
    public final boolean removable;

    public StorageItem(String path, boolean removable) {
        this.path = path;
        this.removable = removable;
    }

    private StatFs stat() {
        try {
            File dir = new File(path);
            if (!dir.exists()) {
                dir.mkdirs();
            }
            return new StatFs(path);
        } catch (Exception e) {
            return null;
        }
    }

    /** Bytes the app may still write on the volume. */
    public long getAvailSize() {
        StatFs stat = stat();
        return stat == null ? 0 : stat.getAvailableBytes();
    }

    public long getAvailableSize() {
        return getAvailSize();
    }

    public long getTotalSize() {
        StatFs stat = stat();
        return stat == null ? 0 : stat.getTotalBytes();
    }

    @Override
    public String toString() {
        return "StorageItem{" + path + (removable ? ", removable" : "") + "}";
    }
}

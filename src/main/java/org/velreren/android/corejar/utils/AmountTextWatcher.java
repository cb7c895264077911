package org.velreren.android.corejar.utils;

import android.os.Environment;
import android.os.StatFs;

import java.io.File;

/**
 * Free space of the sd card and of the internal storage.
 */
public final class AmountTextWatcher {
    private AmountTextWatcher() {
    }

    /** The mounted, writable sd card's state; null when no sd card is mounted writable. */
    public static EmailDialogOkListener getSdCardStatus() {
        if (!Environment.MEDIA_MOUNTED.equals(Environment.getExternalStorageState())) {
            return null;
        }
        final File root = Environment.getExternalStorageDirectory();
        if (root == null) {
            return null;
        }
        return new EmailDialogOkListener() {
            @Override
            public long getAvailableSize() {
                return availableBytes(root);
            }
        };
    }

    /** Free bytes of the internal data storage. */
    public static long getInternalAvailableSize() {
        return availableBytes(Environment.getDataDirectory());
    }

    private static long availableBytes(File dir) {
        try {
            StatFs stat = new StatFs(dir.getPath());
            return stat.getAvailableBlocksLong() * stat.getBlockSizeLong();
        } catch (Exception e) {
            return 0L;
        }
    }
}

package muses.sdk.common.base.utils;

import android.content.Context;

import java.io.File;

import org.velreren.basecore.storage.StorageCheckor;

/**
 * Stand-in for the editing SDK's storage directory helper: the primary location is the app's
 * internal storage files dir, the secondary one the user's preferred (download) storage.
 */
public final class MusesDirs {

    private MusesDirs() {
    }

    public static File getPrimaryDir(Context context, String sub) {
        return StorageCheckor.getInternalStorageFilesDir(context, sub);
    }

    public static File getSecondaryDir(Context context, String sub) {
        return StorageCheckor.getUserPreferFilesDir(context, sub);
    }
}

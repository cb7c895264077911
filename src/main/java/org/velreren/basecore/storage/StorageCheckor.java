package org.velreren.basecore.storage;

import android.content.Context;
import android.text.TextUtils;

import java.io.File;

/**
 * The download code's view of storage (see {@link StorageUtil}): the volumes, the current download
 * root, and the app's private and shared directories. Every directory asked for is created.
 */
public class StorageCheckor {

    private StorageCheckor() {
    }

    public static void scanSDCards(Context context) {
        StorageUtil.initStorage(context);
    }

    public static String getCurrentRootPath(Context context) {
        return StorageUtil.downloadRoot(context).getAbsolutePath();
    }

    public static void setCurrentRootPath(Context context, String path) {
        StorageUtil.saveStorageDir(context, path);
    }

    public static StorageItem getInternalSDCardItem() {
        return StorageUtil.getLocalItem();
    }

    public static StorageItem getDefaultExternalSDCardItem() {
        return StorageUtil.getSdCardItem();
    }

    /** The volume with the most free space. */
    public static StorageItem getMaxStorageItem(Context context) {
        StorageItem best = null;
        for (StorageItem item : StorageUtil.items()) {
            if (best == null || item.getAvailSize() > best.getAvailSize()) {
                best = item;
            }
        }
        return best;
    }

    public static StorageItem getStorageItemByPath(String path) {
        return StorageUtil.findItemByPath(path);
    }

    public static StorageItem findStorageItemByAvailableSize(long bytes) {
        return StorageUtil.findStorageWithFree(bytes);
    }

    public static boolean checkSpaceEnough(String path, long bytes) {
        return !TextUtils.isEmpty(path) && StorageUtil.hasEnoughSpace(path, bytes);
    }

    public static long getAvailableInternalMemorySize() {
        return StorageUtil.getAvailableInternalSize();
    }

    /** Total bytes of the internal volume. */
    public static long getInnerSDItemSize() {
        return StorageUtil.getPrimaryStorageSize();
    }

    /** Total bytes of all removable volumes. */
    public static long getAllExternalSDItemSize() {
        long total = 0;
        for (StorageItem item : StorageUtil.items()) {
            if (item.removable) {
                total += item.getTotalSize();
            }
        }
        return total;
    }

    public static File getInternalDataFilesDir(Context context, String sub) {
        return StorageUtil.dir(StorageUtil.filesRoot(context), sub);
    }

    public static File getInternalDataCacheDir(Context context, String sub) {
        return StorageUtil.dir(context.getCacheDir(), sub);
    }

    public static File getInternalStorageFilesDir(Context context, String sub) {
        return StorageUtil.dir(StorageUtil.storageRoot(context), sub);
    }

    public static File getInternalStorageCacheDir(Context context, String sub) {
        return StorageUtil.dir(StorageUtil.cacheRoot(context), sub);
    }

    public static File getUserPreferFilesDir(Context context, String sub) {
        return StorageUtil.dir(StorageUtil.downloadRoot(context), sub);
    }

    public static File getStoragePublicDir(Context context, String type) {
        return StorageUtil.getPublicDir(context, type);
    }
}

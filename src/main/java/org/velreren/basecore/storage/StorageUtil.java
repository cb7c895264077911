package org.velreren.basecore.storage;

import android.content.Context;
import android.content.SharedPreferences;
import android.os.Build;
import android.os.Environment;
import android.os.StatFs;
import android.text.TextUtils;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

import org.velreren.context.QyContext;

/**
 * Where the app keeps its files. Internal directories live in the app's private data
 * (getFilesDir), storage directories in the app's directory on the primary shared storage (or
 * internal when that is not mounted), and downloads on the volume the user picked ("offlineDownloadDir"
 * in the default preferences) or else the one with the most room. Every directory asked for is
 * created. The volumes are scanned by initStorage and again whenever the list is empty.
 */
public class StorageUtil {

    static final String SP_NAME = "default_sharePreference";
    static final String KEY_DOWNLOAD_DIR = "offlineDownloadDir";

    private static final List<StorageItem> sItems = new ArrayList<>();

    private StorageUtil() {
    }

    // ---- volumes ---------------------------------------------------------------------------

    /** Scans the volumes the app can write to. */
    public static synchronized void initStorage(Context context) {
        Context c = context != null ? context : QyContext.getAppContext();
        sItems.clear();
        if (c == null) {
            return;
        }
        File[] dirs = c.getExternalFilesDirs(null);
        if (dirs != null) {
            for (int i = 0; i < dirs.length; i++) {
                File dir = dirs[i];
                if (dir == null) {
                    continue;
                }
                boolean removable = i > 0 && Environment.isExternalStorageRemovable(dir);
                if (Environment.MEDIA_MOUNTED.equals(Environment.getExternalStorageState(dir))) {
                    sItems.add(new StorageItem(dir.getAbsolutePath(), removable));
                }
            }
        }
        if (sItems.isEmpty()) {
            sItems.add(new StorageItem(c.getFilesDir().getAbsolutePath(), false));
        }
    }

    /** Scans the volumes, then runs done (when given). */
    public static void initStorage(Context context, Runnable done) {
        initStorage(context);
        if (done != null) {
            done.run();
        }
    }

    public static void init(Context context) {
        initStorage(context);
    }

    public static void initStorageItems(Context context) {
        initStorage(context);
    }

    public static void prepareStorage(Context context, Runnable done) {
        initStorage(context, done);
    }

    /** Rescans the volumes and checks that the chosen download directory is still on one. */
    public static void checkStorage(Context context, Runnable done) {
        initStorage(context);
        String dir = getSavedDir(context);
        if (!TextUtils.isEmpty(dir) && findItemByPath(dir) == null) {
            saveStorageDir(context, "");
        }
        if (done != null) {
            done.run();
        }
    }

    public static synchronized List<StorageItem> items() {
        if (sItems.isEmpty()) {
            initStorage(QyContext.getAppContext());
        }
        return new ArrayList<>(sItems);
    }

    /** The volume that holds path. */
    public static StorageItem findItemByPath(String path) {
        if (TextUtils.isEmpty(path)) {
            return null;
        }
        for (StorageItem item : items()) {
            if (path.startsWith(item.path)) {
                return item;
            }
        }
        return null;
    }

    public static StorageItem getStorageItemByPath(String path) {
        return findItemByPath(path);
    }

    /** The first volume with at least bytes free. */
    public static StorageItem findStorageWithFree(long bytes) {
        for (StorageItem item : items()) {
            if (item.getAvailSize() >= bytes) {
                return item;
            }
        }
        return null;
    }

    public static boolean hasEnoughSpace(String path, long bytes) {
        StorageItem item = findItemByPath(path);
        return item != null && item.getAvailSize() >= bytes;
    }

    public static StorageItem getLocalItem() {
        for (StorageItem item : items()) {
            if (!item.removable) {
                return item;
            }
        }
        return null;
    }

    public static StorageItem getInternalStorageItem() {
        return getLocalItem();
    }

    public static StorageItem getSdCardItem() {
        for (StorageItem item : items()) {
            if (item.removable) {
                return item;
            }
        }
        return null;
    }

    public static StorageItem getSdCardStorageItem() {
        return getSdCardItem();
    }

    public static int getSdCardCount(Context context) {
        int count = 0;
        for (StorageItem item : items()) {
            if (item.removable) {
                count++;
            }
        }
        return count;
    }

    /** The volume downloads go to: the one the user picked, else the internal one. */
    public static StorageItem getStorageItem(Context context) {
        StorageItem item = findItemByPath(getSavedDir(context));
        return item != null ? item : getLocalItem();
    }

    public static StorageItem getDefaultStorageItem(Context context) {
        return getStorageItem(context);
    }

    /** "本机存储" or "SD卡", for the download volume. */
    public static String getDownloadCardName(Context context) {
        StorageItem item = getStorageItem(context);
        return item != null && item.removable ? "SD卡" : "本机存储";
    }

    // ---- download directory ----------------------------------------------------------------

    private static SharedPreferences prefs(Context context) {
        Context c = context != null ? context : QyContext.getAppContext();
        return c == null ? null : c.getSharedPreferences(SP_NAME, Context.MODE_PRIVATE);
    }

    static String getSavedDir(Context context) {
        SharedPreferences sp = prefs(context);
        return sp == null ? "" : sp.getString(KEY_DOWNLOAD_DIR, "");
    }

    /** Remembers dir as the download directory ("" to go back to the default). */
    public static void saveStorageDir(Context context, String dir) {
        SharedPreferences sp = prefs(context);
        if (sp != null) {
            sp.edit().putString(KEY_DOWNLOAD_DIR, dir == null ? "" : dir).apply();
        }
    }

    public static void setOfflineDownloadPath(Context context, String dir) {
        saveStorageDir(context, dir);
    }

    /** The download root: the picked directory, or the download volume's app directory. */
    static File downloadRoot(Context context) {
        String saved = getSavedDir(context);
        if (!TextUtils.isEmpty(saved)) {
            return new File(saved);
        }
        StorageItem item = getStorageItem(context);
        return item != null ? new File(item.path) : filesRoot(context);
    }

    // ---- directories -----------------------------------------------------------------------

    static File dir(File root, String sub) {
        File dir = TextUtils.isEmpty(sub) ? root : new File(root, sub);
        if (!dir.exists()) {
            dir.mkdirs();
        }
        return dir;
    }

    private static Context ctx(Context context) {
        return context != null ? context : QyContext.getAppContext();
    }

    static File filesRoot(Context context) {
        return ctx(context).getFilesDir();
    }

    /** The app's directory on primary shared storage, or its private files when not mounted. */
    static File storageRoot(Context context) {
        Context c = ctx(context);
        File external = Environment.MEDIA_MOUNTED.equals(Environment.getExternalStorageState()) ? c.getExternalFilesDir(null) : null;
        return external != null ? external : c.getFilesDir();
    }

    static File cacheRoot(Context context) {
        Context c = ctx(context);
        File external = Environment.MEDIA_MOUNTED.equals(Environment.getExternalStorageState()) ? c.getExternalCacheDir() : null;
        return external != null ? external : c.getCacheDir();
    }

    public static File getStorageDir(Context context, String sub) {
        return dir(storageRoot(context), sub);
    }

    public static File getAppDir(Context context, String sub) {
        return dir(storageRoot(context), sub);
    }

    public static File getAppStorageDir(Context context, String sub) {
        return dir(storageRoot(context), sub);
    }

    public static File getExternalFilesDirectory(Context context, String sub) {
        return dir(storageRoot(context), sub);
    }

    public static File getPrimaryStorageDir(Context context, String sub) {
        return dir(storageRoot(context), sub);
    }

    public static File getAppFilesDir(Context context, String sub) {
        return dir(storageRoot(context), sub);
    }

    public static File getDir(Context context, String sub) {
        return dir(storageRoot(context), sub);
    }

    public static File getInternalStorageDir(Context context, String sub) {
        return dir(filesRoot(context), sub);
    }

    public static File getInternalDir(Context context, String sub) {
        return dir(filesRoot(context), sub);
    }

    public static File getFilesDirectory(Context context, String sub) {
        return dir(filesRoot(context), sub);
    }

    public static File getOrCreateDir(Context context, String sub) {
        return dir(filesRoot(context), sub);
    }

    /** A directory of the app's private files named name (e.g. "bundle", "http_cache"). */
    public static File getDirectory(Context context, String name) {
        return dir(filesRoot(context), name);
    }

    /** The private file for key. */
    public static File getFile(Context context, String key) {
        return new File(filesRoot(context), key);
    }

    public static File getCacheDirectory(Context context, String sub) {
        return dir(cacheRoot(context), sub);
    }

    public static File getDownloadDir(Context context, String sub) {
        return dir(downloadRoot(context), sub);
    }

    public static File getUserPreferredFilesDirectory(Context context, String sub) {
        return dir(downloadRoot(context), sub);
    }

    /** The app's own directory of a standard type (e.g. Environment.DIRECTORY_PICTURES). */
    public static File getExternalDir(Context context, String type) {
        Context c = ctx(context);
        File dir = c.getExternalFilesDir(type);
        return dir != null ? dir : dir(c.getFilesDir(), type);
    }

    /** The shared directory of a type (Pictures, Download ...); the app's own one under scoped storage. */
    @SuppressWarnings("deprecation")
    public static File getPublicDir(Context context, String type) {
        if (isScopedStorage()) {
            return getExternalDir(context, type);
        }
        return dir(Environment.getExternalStoragePublicDirectory(type), null);
    }

    public static File getPublicDirectory(Context context, String type) {
        return getPublicDir(context, type);
    }

    /** Whether apps see only their own files on shared storage (Android 10 and later). */
    public static boolean isScopedStorage() {
        return Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q && !Environment.isExternalStorageLegacy();
    }

    public static boolean canWrite(String path) {
        if (TextUtils.isEmpty(path)) {
            return false;
        }
        File dir = new File(path);
        if (!dir.exists()) {
            dir.mkdirs();
        }
        return dir.isDirectory() && dir.canWrite();
    }

    // ---- sizes -----------------------------------------------------------------------------

    private static long available(File dir) {
        try {
            return new StatFs(dir.getAbsolutePath()).getAvailableBytes();
        } catch (Exception e) {
            return 0;
        }
    }

    private static long total(File dir) {
        try {
            return new StatFs(dir.getAbsolutePath()).getTotalBytes();
        } catch (Exception e) {
            return 0;
        }
    }

    /** Free bytes of the app's private data. */
    public static long getAvailableInternalSize() {
        return available(Environment.getDataDirectory());
    }

    public static long getPrimaryStorageSize() {
        StorageItem item = getLocalItem();
        return item == null ? 0 : item.getTotalSize();
    }

    public static long getSecondaryStorageSize() {
        StorageItem item = getSdCardItem();
        return item == null ? 0 : item.getTotalSize();
    }

    /** Total bytes of the internal data partition. */
    public static long getStoreCapacity(Context context) {
        return total(Environment.getDataDirectory());
    }

    public static long getSecondaryStoreCapacity(Context context) {
        return getSecondaryStorageSize();
    }
}

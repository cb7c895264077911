/*
 * Builds directory path strings by asking StorageCheckor for a per-module subdirectory in the
 * app's internal files area, internal cache area or user-preferred files area. A null or empty
 * module asks for that area's root "/" instead. Every returned string ends with File.separator.
 * The two "external" variants check the lookup for null and, if so, fall back to the internal
 * files or cache variant with the same module. The other variants use the lookup result without a
 * null check.
 */
package org.velreren.basecore.thread;

import android.content.Context;
import android.text.TextUtils;

import java.io.File;

import org.velreren.basecore.storage.StorageCheckor;

public class CommonPathManager {
    /**
     * A non-empty module gets a trailing "/" before the lookup, so StorageCheckor receives a
     * directory-style name. For example, module "log" is passed as "log/".
     */
    public static String getFilesDir(Context context, String module) {
        File f = null;
        if (!TextUtils.isEmpty(module)) {
            f = StorageCheckor.getInternalDataFilesDir(context, module + "/");
        } else {
            f = StorageCheckor.getInternalDataFilesDir(context, "/");
        }
        // The separator is appended so that callers can concatenate a file name directly onto the
        // result.
        String dirPath = f.getAbsolutePath() + File.separator;
        return dirPath;
    }

    public static String getCacheDir(Context context, String module) {
        File f = null;
        if (!TextUtils.isEmpty(module)) {
            f = StorageCheckor.getInternalDataCacheDir(context, module + "/");
        } else {
            f = StorageCheckor.getInternalDataCacheDir(context, "/");
        }
        String dirPath = f.getAbsolutePath() + File.separator;
        return dirPath;
    }

    public static String getExternalFilesDir(Context context, String module) {
        File f = null;
        if (!TextUtils.isEmpty(module)) {
            f = StorageCheckor.getInternalStorageFilesDir(context, module + "/");
        } else {
            f = StorageCheckor.getInternalStorageFilesDir(context, "/");
        }
        // If the storage lookup returns null, the method calls getFilesDir with the same module,
        // so the caller still receives an internal files path.
        if (f != null) {
            String dirPath = f.getAbsolutePath() + File.separator;
            return dirPath;
        }
        return getFilesDir(context, module);
    }

    public static String getExternalCacheDir(Context context, String module) {
        File f = null;
        if (!TextUtils.isEmpty(module)) {
            f = StorageCheckor.getInternalDataCacheDir(context, module + "/");
        } else {
            f = StorageCheckor.getInternalDataCacheDir(context, "/");
        }
        // On null, the method retries through getCacheDir with the unchanged module.
        if (f != null) {
            String dirPath = f.getAbsolutePath() + File.separator;
            return dirPath;
        }
        return getCacheDir(context, module);
    }

    /**
     * Uses the same module-to-path rule as getFilesDir, but against the directory StorageCheckor
     * reports as the user-preferred files location.
     */
    public static String getUserPrefsExternalFilesDir(Context context, String module) {
        File f = null;
        if (!TextUtils.isEmpty(module)) {
            f = StorageCheckor.getUserPreferFilesDir(context, module + "/");
        } else {
            f = StorageCheckor.getUserPreferFilesDir(context, "/");
        }
        String dirPath = f.getAbsolutePath() + File.separator;
        return dirPath;
    }
}

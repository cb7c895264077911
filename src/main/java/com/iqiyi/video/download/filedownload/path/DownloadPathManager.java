/*
 * Builds absolute directory paths, each ending in a separator, under an "app/download/" or
 * "app/player/" subtree of the storage roots that StorageUtil resolves. Each named getter passes
 * one fixed subfolder to one of five resolvers. A resolver appends relativeDir plus a slash when
 * relativeDir is non-empty, and otherwise uses the base subtree alone. The external-files,
 * external-cache and player resolvers fall back to a second resolver when StorageUtil returns
 * null.
 */
package com.iqiyi.video.download.filedownload.path;

import android.content.Context;
import android.text.TextUtils;

import java.io.File;

import org.velreren.basecore.storage.StorageUtil;

public class DownloadPathManager {

    /**
     * Base prefix for every resolver except the player one; for example, relativeDir "apk" becomes
     * "app/download/apk/" before StorageUtil resolves it against a storage root.
     */
    public static final String DOWNLOAD_DIR   = "app/download/";
    /**
     * Base prefix used only by getPlayerExternalFilesDir.
     */
    public static final String PLAYER_DIR     = "app/player/";

    /**
     * Resolves a cache-root directory; an empty or null relativeDir gives the "app/download/"
     * directory itself. Also used as the null fallback of getExternalCacheDir.
     */
    public static String getCacheDir(Context context, String relativeDir) {
        File file;
        if(!TextUtils.isEmpty(relativeDir)) {
            file = StorageUtil.getCacheDirectory(context, DOWNLOAD_DIR + relativeDir + "/");
        } else {
            file = StorageUtil.getCacheDirectory(context, DOWNLOAD_DIR);
        }
        // The trailing separator lets callers append a file name directly, e.g. getCacheDir(ctx,
        // "x") + "a.tmp".
        return file.getAbsolutePath() + File.separator;
    }

    public static String getApkDir(Context context) {
        return getUserPrefsExternalFilesDir(context, "apk");
    }

    public static String getFeedDir(Context context) {
        return getFilesDir(context, "feed");
    }

    public static String getVideoDir(Context context) {
        return getUserPrefsExternalFilesDir(context, "video");
    }

    public static String getWebDir(Context context) {
        return getExternalCacheDir(context,"web");
    }

    public static String getSkinDir(Context context) {
        return getFilesDir(context, "skin");
    }

    public static String getHCDNConfigDir(Context context) {
        return getExternalFilesDir(context, "iqiyi_p2p");
    }

    public static String getCubeDbDir(Context context) {
        return getExternalFilesDir(context, "cubeDB");
    }

    public static String getOfflineAdDbDir(Context context) {
        return getExternalFilesDir(context, "cube_ad_db_dir");
    }

    public static String getOfflineAdDir(Context context) {
        return getPlayerExternalFilesDir(context, "ad_dir");
    }

    public static String getRnDir(final Context context) {
        return getFilesDir(context, "rn");
    }

    public static String getLogDir(Context context) {
        return getFilesDir(context, "log");
    }

    public static String getZipDir(Context context) {
        return getFilesDir(context, "zip");
    }

    /**
     * When StorageUtil has no external files directory (null), the same relativeDir is resolved
     * under the internal files root instead. For example, "cubeDB" then becomes
     * app/download/cubeDB/ there.
     */
    public static String getExternalFilesDir(Context context, String relativeDir) {
        File file;
        if (!TextUtils.isEmpty(relativeDir)) {
            file = StorageUtil.getExternalFilesDirectory(context, DOWNLOAD_DIR + relativeDir + "/");
        } else {
            file = StorageUtil.getExternalFilesDirectory(context, DOWNLOAD_DIR);
        }
        String dirString = file != null ? file.getAbsolutePath() + File.separator
                : getFilesDir(context, relativeDir);
        return dirString;
    }

    /**
     * External cache resolver used by getWebDir; a null result from StorageUtil is handed to
     * getCacheDir with the same relativeDir.
     */
    public static String getExternalCacheDir(Context context, String relativeDir) {
        File file;
        if (!TextUtils.isEmpty(relativeDir)) {
            file = StorageUtil.getCacheDirectory(context, DOWNLOAD_DIR + relativeDir + "/");
        } else {
            file = StorageUtil.getCacheDirectory(context, DOWNLOAD_DIR);
        }
        String dirString = file != null ? file.getAbsolutePath() + File.separator
                : getCacheDir(context, relativeDir);
        return dirString;
    }

    /**
     * Internal files resolver; it is the null fallback for both getExternalFilesDir and
     * getPlayerExternalFilesDir.
     */
    public static String getFilesDir(Context context, String relativeDir) {
        File file;
        if (!TextUtils.isEmpty(relativeDir)) {
            file = StorageUtil.getFilesDirectory(context, DOWNLOAD_DIR + relativeDir + "/");
        } else {
            file = StorageUtil.getFilesDirectory(context, DOWNLOAD_DIR);
        }
        return file.getAbsolutePath() + File.separator;
    }

    /**
     * Resolves under the storage root that StorageUtil reports as user-preferred; used for the apk
     * and video folders.
     */
    public static String getUserPrefsExternalFilesDir(Context context, String relativeDir) {
        File file;
        if (!TextUtils.isEmpty(relativeDir)) {
            file = StorageUtil.getUserPreferredFilesDirectory(context, DOWNLOAD_DIR + relativeDir + "/");
        } else {
            file = StorageUtil.getUserPreferredFilesDirectory(context, DOWNLOAD_DIR);
        }
        return file.getAbsolutePath() + File.separator;
    }

    /**
     * Same lookup as getExternalFilesDir, but under "app/player/". Its fallback goes through
     * getFilesDir, which uses the "app/download/" prefix, so "ad_dir" falls back to
     * app/download/ad_dir/ of the files root.
     */
    public static String getPlayerExternalFilesDir(Context context, String relativeDir) {
        File file;
        if(!TextUtils.isEmpty(relativeDir)){
            file = StorageUtil.getExternalFilesDirectory(context, PLAYER_DIR + relativeDir + "/");
        } else {
            file = StorageUtil.getExternalFilesDirectory(context, PLAYER_DIR);
        }
        String dirString = file != null ? file.getAbsolutePath() + File.separator
                : getFilesDir(context, relativeDir);
        return dirString;
    }
}

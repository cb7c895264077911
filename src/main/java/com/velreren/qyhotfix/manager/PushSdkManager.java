/*
 * Downloads, verifies and unpacks a push SDK archive into the SDK directory used by the Tinker
 * push SDK loader classes, and writes the info file that turns loading on or off. install must run
 * first: it stores the ApplicationLike in a static field that every method here except isSdkLoaded
 * and the Application overload of deleteDynamicSdk reads to find the app's directories. updateSdk
 * drives the flow: HttpDownload fetches push.zip into the files directory, RSATools checks it
 * against the given md5, and installSdk replaces the dex and lib subdirectories and pre-optimizes
 * the dex files while holding the SDK info lock. setLoadSdk and disableLoadSdk then write that
 * info file.
 */
package com.velreren.qyhotfix.manager;

import android.app.Application;
import android.text.TextUtils;
import android.util.Log;

import com.velreren.qyhotfix.QYTinkerManager;
import com.velreren.qyhotfix.utils.HttpDownload;
import com.velreren.qyhotfix.utils.RSATools;
import com.velreren.qyhotfix.utils.Utility;
import com.tencent.tinker.entry.ApplicationLike;
import com.tencent.tinker.lib.util.TinkerLog;
import com.tencent.tinker.loader.pushsdk.PushSdkFileUtils;
import com.tencent.tinker.loader.pushsdk.PushSdkInfo;
import com.tencent.tinker.loader.pushsdk.PushSdkLoadResult;
import com.tencent.tinker.loader.shareutil.ShareFileLockHelper;
import com.tencent.tinker.loader.shareutil.SharePatchFileUtil;

import dalvik.system.DexFile;

import java.io.File;
import java.io.IOException;
import java.util.Enumeration;
import java.util.zip.ZipEntry;
import java.util.zip.ZipFile;

public class PushSdkManager {
    private static final String TAG = "Tinker.QYSdkManager";
    /**
     * Set only by install; while it is null, updateSdk reports onFail and the no-argument
     * deleteDynamicSdk does nothing.
     */
    private static ApplicationLike tinkerApplicationLike = null;

    public static void install(ApplicationLike tinkerApplicationLike) {
        PushSdkManager.tinkerApplicationLike = tinkerApplicationLike;
    }

    public static void updateSdk(String path, String md5, int retries, QYTinkerManager.UpdateCallback callback) {
        if (tinkerApplicationLike == null) {
            TinkerLog.e(TAG, "application is null");
            callback.onFail();
            return;
        }
        String targetPath = tinkerApplicationLike.getApplication().getFilesDir().getAbsolutePath();
        final File targetFile = new File(targetPath, "push.zip");
        int size = -1;
        // An empty path or md5 skips the download, leaving size at -1 so the callback gets onFail.
        if (!TextUtils.isEmpty(path) && !TextUtils.isEmpty(md5)) {
            // downloadPatch returns 0 on success and -1 once all retries fail, so size holds a
            // status here, not a byte count.
            size = HttpDownload.downloadPatch(path, targetPath, "push.zip", retries);
        }
        if (size < 0) {
            //下载失败
            TinkerLog.e(TAG, "download failed");
            callback.onFail();
        } else if (!RSATools.isPatchUnmodified(targetFile.getAbsolutePath(), md5)) {
            //效验失败
            TinkerLog.e(TAG, "sdk not complete");
            // A file that fails the md5 check is deleted before failure is reported.
            if (targetFile.exists()) {
                SharePatchFileUtil.safeDeleteFile(targetFile);
            }
            callback.onFail();
        } else if (targetFile.exists()) {
            if (installSdk(targetFile)) {
                callback.onSucess();
            } else {
                TinkerLog.e(TAG, "install sdk fail");
                callback.onFail();
            }
            // The archive is deleted after either outcome; installSdk has already extracted
            // whatever it used into the SDK directory.
            SharePatchFileUtil.safeDeleteFile(targetFile);

        } else {
            TinkerLog.e(TAG, "sdk not exists");
            callback.onFail();
        }
    }


    public static boolean installSdk(File sdkFile) {
        // This runs before the try block, so calling installSdk before install throws instead of
        // returning false.
        final File infoLockFile = SharePatchFileUtil.getPatchInfoLockFile(PushSdkFileUtils.getSdkDir(tinkerApplicationLike.getApplication()).getAbsolutePath());
        if (!infoLockFile.getParentFile().exists()) {
            infoLockFile.getParentFile().mkdirs();
        }
        ShareFileLockHelper fileLock = null;
        ZipFile zipFile = null;
        boolean result = false;
        try {
            // The info lock is held from here until the finally block, covering the cleanup,
            // extraction and optimization.
            fileLock = ShareFileLockHelper.getFileLock(infoLockFile);
            File dex = new File(PushSdkFileUtils.getSdkDir(tinkerApplicationLike.getApplication()), "dex");
            File lib = new File(PushSdkFileUtils.getSdkDir(tinkerApplicationLike.getApplication()), "lib");
            // Old dex and lib contents are removed before extraction, so an exception later leaves
            // these directories partly filled while the method returns false.
            SharePatchFileUtil.deleteDir(dex);
            SharePatchFileUtil.deleteDir(lib);
            zipFile = new ZipFile(sdkFile);
            // Only entries ending in .dex or .so are extracted; every other entry in the archive
            // is skipped.
            for (Enumeration<? extends ZipEntry> e = zipFile.entries(); e.hasMoreElements(); ) {
                ZipEntry entry = e.nextElement();
                String zipEntryName = entry.getName();
                if (zipEntryName.endsWith(".dex")) {
                    // A name that resolves outside the target directory aborts the whole install;
                    // the IOException is caught below and becomes a false result.
                    if (!isEntryInside(dex, zipEntryName)) {
                        throw new IOException("invalid zip entry: " + zipEntryName);
                    }
                    Utility.unzipAndWriteOneFile(zipFile, entry, dex.getAbsolutePath());
                } else if (zipEntryName.endsWith(".so")) {
                    if (!isEntryInside(lib, zipEntryName)) {
                        throw new IOException("invalid zip entry: " + zipEntryName);
                    }
                    Utility.unzipAndWriteOneFile(zipFile, entry, lib.getAbsolutePath());
                }
            }

            //try optimize
            File[] dexes = dex.listFiles();
            if (dexes != null) {
                for (File file : dexes) {
                    File optimizedDir = PushSdkFileUtils.getOdexDir(tinkerApplicationLike.getApplication());
                    if (!optimizedDir.exists()) {
                        optimizedDir.mkdirs();
                    }
                    String optimizedPath = SharePatchFileUtil.optimizedPathFor(file, optimizedDir);
                    TinkerLog.i(TAG, "dex opt:" + optimizedPath);
                    // Loading with an output path writes the optimized form into the odex
                    // directory ahead of use; the DexFile itself is closed straight away.
                    DexFile dexFile = DexFile.loadDex(file.getAbsolutePath(), optimizedPath, 0);
                    try {
                        dexFile.close();
                    } catch (IOException e) {
                        Log.i(TAG, "close dex error", e);
                    }
                }
            }
            result = true;

        } catch (Throwable e) {
            // Any Throwable, including errors from loadDex, leaves result false.
            e.printStackTrace();
        } finally {
            if (fileLock != null) {
                try {
                    fileLock.close();
                } catch (IOException e) {
                    Log.i(TAG, "releaseInfoLock error", e);
                }
            }
            if (zipFile != null) {
                try {
                    zipFile.close();
                } catch (Throwable e) {

                }
            }
        }
        return result;
    }

    /**
     * Compares canonical paths, so ".." segments and symbolic links are resolved first. Example:
     * with base /files/sdk/dex, "a/x.dex" becomes /files/sdk/dex/a/x.dex and passes, while
     * "../lib/x.dex" becomes /files/sdk/lib/x.dex and fails. Appending the separator keeps a
     * sibling such as /files/sdk/dex2 from matching the prefix, and an entry that resolves to the
     * base itself also fails.
     */
    private static boolean isEntryInside(File baseDir, String entryName) throws IOException {
        String basePath = baseDir.getCanonicalPath();
        String entryPath = new File(baseDir, entryName).getCanonicalPath();
        return entryPath.startsWith(basePath + File.separator);
    }

    /**
     * Does nothing before install; the overload below takes the Application directly and works
     * without it.
     */
    public static void deleteDynamicSdk() {
        if (tinkerApplicationLike != null) {
            SharePatchFileUtil.deleteDir(PushSdkFileUtils.getSdkDir(tinkerApplicationLike.getApplication()));
        }
    }

    public static void deleteDynamicSdk(Application application) {
        if (application != null) {
            SharePatchFileUtil.deleteDir(PushSdkFileUtils.getSdkDir(application));
        }
    }

    /**
     * Any Throwable raised while reading the loader's static flags, such as the class failing to
     * load, is reported as not loaded.
     */
    public static boolean isSdkLoaded() {
        try {
            return PushSdkLoadResult.dexLoaded && PushSdkLoadResult.libraryLoaded;
        } catch (Throwable thr) {
            return false;
        }
    }

    /**
     * Records the sdk and lib md5 values with loading enabled, replacing the info file under its
     * lock.
     */
    public static void setLoadSdk(String sdkMd5, String libMd5) {
        String sdkDirectoryFullPath = PushSdkFileUtils.getSdkDir(tinkerApplicationLike.getApplication()).getAbsolutePath();
        File sdkInfoFile = PushSdkFileUtils.getSdkInfoFile(sdkDirectoryFullPath);
        File sdkInfoLockFile = SharePatchFileUtil.getPatchInfoLockFile(sdkDirectoryFullPath);

        PushSdkInfo myPushSdkInfo = new PushSdkInfo(sdkMd5, libMd5, true);
        PushSdkInfo.writeSdkInfoWithLock(sdkInfoFile, myPushSdkInfo, sdkInfoLockFile);

    }

    /**
     * Keeps the stored md5 values and only sets enable to false; when no info can be loaded, the
     * info file is deleted instead.
     */
    public static void disableLoadSdk() {
        String sdkDirectoryFullPath = PushSdkFileUtils.getSdkDir(tinkerApplicationLike.getApplication()).getAbsolutePath();
        File sdkInfoLockFile = SharePatchFileUtil.getPatchInfoLockFile(sdkDirectoryFullPath);
        File sdkInfoFile = PushSdkFileUtils.getSdkInfoFile(sdkDirectoryFullPath);
        PushSdkInfo myPushSdkInfo = PushSdkInfo.loadSdkInfo(sdkInfoFile, sdkInfoLockFile);
        if (myPushSdkInfo != null) {
            myPushSdkInfo.enable = false;
            PushSdkInfo.writeSdkInfoWithLock(sdkInfoFile, myPushSdkInfo, sdkInfoLockFile);
        } else {
            SharePatchFileUtil.safeDeleteFile(sdkInfoFile);
        }
    }
}

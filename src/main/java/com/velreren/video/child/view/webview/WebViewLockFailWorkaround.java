/*
 * On Android P and later, checks whether the WebView data directory's lock file can be locked, and
 * if it is held, deletes and recreates it. getLockFile builds the path from a directory suffix
 * read by reflection. checkLockable tries a non-blocking exclusive lock, and deleteFile retries
 * deletion for up to DELETE_FILE_TIMEOUT milliseconds. The fixed flag with double-checked locking
 * makes the check run once for the shared INSTANCE, even across threads and even when deletion
 * times out.
 */
package com.velreren.video.child.view.webview;

import android.app.Application;
import android.content.Context;
import android.os.Build;

import java.io.File;
import java.io.IOException;
import java.io.RandomAccessFile;
import java.lang.reflect.Field;
import java.nio.channels.FileLock;
import java.nio.channels.OverlappingFileLockException;

import logging.DebugLog;

public class WebViewLockFailWorkaround {

    private static final String TAG = "WebViewLockWorkaround";
    private static final String EXCLUSIVE_LOCK_FILE = "webview_data.lock";
    /**
     * Milliseconds that deleteFile keeps retrying before it gives up.
     */
    private static final int DELETE_FILE_TIMEOUT = 2000;

    public static final WebViewLockFailWorkaround INSTANCE = new WebViewLockFailWorkaround();

    private volatile boolean fixed = false;

    public void workaround(Context context) {
        // Application.getProcessName, used below, exists only from API 28, which is Android P.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.P) {
            if (context == null) {
                DebugLog.log(TAG, "skip WebView workaround since Context is null");
                return;
            }
            DebugLog.logJoined(TAG, "start WebView workaround on ", Application.getProcessName());
            if (!fixed) {
                synchronized (this) {
                    if (!fixed) { // 多次检查：只是为了修复一次
                        File lockFile = getLockFile(context);
                        // A file that cannot be locked, or whose locking attempt throws, is
                        // treated as occupied.
                        if (!checkLockable(lockFile)) {
                            DebugLog.log(TAG, "LockFile is occupied. try delete...");
                            if (deleteFile(lockFile)) {
                                createFile(lockFile);
                                DebugLog.log(TAG, "LockFile is lockable now");
                            }
                        } else {
                            DebugLog.log(TAG, "LockFile is free");
                        }
                        // Set even after a failed deletion, so the workaround is not attempted
                        // again for this instance.
                        fixed = true;
                    }
                }
            }
        }
    }

    /**
     * tryLock returns null when another process holds the lock and throws
     * OverlappingFileLockException when this JVM already holds it; both give false. Opening in rw
     * mode creates a missing file, and any lock obtained is released immediately.
     */
    private boolean checkLockable(File lockFile) {
        try (RandomAccessFile randomAccessFile = new RandomAccessFile(lockFile, "rw")) {
            FileLock lock = randomAccessFile.getChannel().tryLock();
            boolean result = lock != null;
            if (lock != null) {
                lock.close();
            }
            return result;
        } catch (IOException | OverlappingFileLockException e) {
            e.printStackTrace();
            return false;
        }
    }

    private void createFile(File file) {
        try {
            if (!file.exists()) {
                file.createNewFile();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Retries delete in a tight loop without sleeping. A file that has disappeared between
     * attempts also counts as deleted. Returns false once 2000 ms of failures have passed.
     */
    private boolean deleteFile(File file) {
        long startTime = System.currentTimeMillis();
        while (!file.delete()) {// 如果删除失败，就一直尝试
            if (!file.exists()) {
                DebugLog.log(TAG, "delete success");
                return true;
            }
            if (System.currentTimeMillis() - startTime >= DELETE_FILE_TIMEOUT) {
                DebugLog.log(TAG, "delete failed with timeout");
                return false;
            }
        }
        DebugLog.log(TAG, "delete success");
        return true;
    }

    /**
     * getDir adds the app_ prefix, so the file lives in app_webview, or in app_webview_remote when
     * the suffix is remote.
     */
    private File getLockFile(Context context) {
        String suffix = getWebViewDataDirectorySuffixSafe();
        File lockFile = new File(context.getDir(suffix == null ? "webview" : ("webview_" + suffix), Context.MODE_PRIVATE), EXCLUSIVE_LOCK_FILE);
        DebugLog.logJoined(TAG, "lock file ", lockFile.getAbsolutePath());
        return lockFile;
    }

    /**
     * Looks up the static field through a reflective call to Class.getDeclaredField. Any failure
     * returns null, which selects the default webview directory.
     */
    private static String getWebViewDataDirectorySuffixSafe() {
        try {
            Class<?> webViewFactoryClass = Class.forName("android.webkit.WebViewFactory");
            Field mProviderInstanceField = (Field) Class.class.getDeclaredMethod("getDeclaredField", String.class).invoke(webViewFactoryClass, "sDataDirectorySuffix");
            mProviderInstanceField.setAccessible(true);
            return (String) mProviderInstanceField.get(null);
        } catch (Throwable t) {
            return null;
        }
    }
}

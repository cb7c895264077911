/*
 * Opens the WebView data directory's lock file for read-write and tries a non-blocking lock on it.
 * A granted lock is released at once and the file is left in place. A null lock, or any error
 * while trying, leads to deleting the file and recreating it empty, but only if the delete
 * succeeded. Every error is logged and nothing is thrown to the caller.
 */
package app.cupid;

import android.content.Context;

import logging.Logger2;

import java.io.File;
import java.io.RandomAccessFile;
import java.nio.channels.FileLock;

/**
 * @description 检查 WebView 数据目录锁文件，无法获取锁时删除并重建该文件
 */
public class WebViewLockFile {

    private static void createLockFile(File lockFile, boolean isFileDeleted) {
        try {
            // The file is recreated only when the delete succeeded and nothing has reappeared at
            // the path since.
            if (isFileDeleted && !lockFile.exists()) {
                lockFile.createNewFile();
            }
        } catch (Exception e) {
            Logger2.d("MultiProgressWebViewLock", "MultiProgressWebViewLock createFile" + e.toString());
        }
    }

    public static void recoverLockFile(Context context) {
        try {
            // The path is <app data dir>/app_webview/webview_data.lock. Context.getDataDir
            // requires API level 24.
            String filePath = context.getDataDir().getAbsolutePath() + "/app_webview/webview_data.lock";
            File WebViewDataDirLockFile = new File(filePath);
            // When there is no lock file there is nothing to check, so the method returns.
            if (!WebViewDataDirLockFile.exists()) {
                return;
            }

            try (RandomAccessFile raf = new RandomAccessFile(WebViewDataDirLockFile, "rw")) {
                // tryLock returns null when another process holds the lock. It throws if this
                // process already holds one, which leads to the catch below.
                FileLock lock = raf.getChannel().tryLock();
                if (lock != null) {
                    lock.close();
                } else {
                    boolean isFileDeleted = WebViewDataDirLockFile.delete();
                    createLockFile(WebViewDataDirLockFile, isFileDeleted);
                }
            } catch (Exception e) {
                Logger2.d("MultiProgressWebViewLock", "MultiProgressWebViewLock tryLockOrRecreateFile" + e.toString());
                // Deletion is attempted only if the file still exists; otherwise no recreate
                // happens.
                boolean isFileDeleted = WebViewDataDirLockFile.exists() ? WebViewDataDirLockFile.delete() : false;
                createLockFile(WebViewDataDirLockFile, isFileDeleted);
            }
        } catch (Exception e) {
            Logger2.d("MultiProgressWebViewLock", "MultiProgressWebViewLock tryLockOrRecreateFile fail" + e.toString());
        }
    }
}

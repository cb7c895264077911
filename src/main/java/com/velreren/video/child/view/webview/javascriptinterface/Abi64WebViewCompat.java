/*
 * Clears the WebView's Chromium preferences and its GPU cache directory once, only on Android SDK
 * 26 or 27 with a 64-bit ABI, then saves a flag in PrefsStore so later runs skip the work.
 * checkNeedCompat gates both public entry points. registerListener queues listeners while the
 * cleanup is still pending and calls them at once otherwise. obliterate does the cleanup, calls
 * the queued listeners and then stores the flag. The static listener list is the state these two
 * methods share.
 */
package com.velreren.video.child.view.webview.javascriptinterface;

import android.content.Context;
import android.os.Build;

import utils.DeviceUtils;

import java.io.File;
import java.util.concurrent.CopyOnWriteArrayList;

import app.mode.PrefsStore;

import app.globals.AppContext;

import logging.Logger2;

public class Abi64WebViewCompat {

    /**
     * PrefsStore key for the done flag; once it is true, checkNeedCompat returns false on every
     * later call.
     */
    private static final String ABI_64_WEBVIEW_COMPAT = "ABI_64_WEBVIEW_COMPAT";
    private static final String APP_WEB_VIEW_DIR_NAME = "app_webview";
    private static final String GPU_CACHE_DIR_NAME = "GPUCache";
    private static final String CHROMIUM_PREFS_NAME = "WebViewChromiumPrefs";
    public static boolean isCompatFinished = false;

    /**
     * Created lazily by registerListener and stays null if every listener registered while no
     * cleanup was pending; copy-on-write iteration works on a snapshot, so an add during
     * obliterate's loop does not throw.
     */
    private static CopyOnWriteArrayList<ABICompatListener> listenerList;

    /**
     * 检测是否需要兼容处理：安卓8.x版本、64位且尚未处理过
     */
    private static boolean checkNeedCompat() {
        int version = Build.VERSION.SDK_INT;
        // Only API levels 26 and 27 go on to the ABI and flag checks.
        if (version != 26 && version != 27) {
            return false;
        }
        Context context = AppContext.getContext();
        return context != null && DeviceUtils.is64BitAbi()
                && !PrefsStore.getBoolean(context, ABI_64_WEBVIEW_COMPAT, false);
    }

    /**
     * 递归删除文件或目录
     */
    private static void deleteRecursive(File fileOrDirectory) {
        // Children are removed before the directory itself because File.delete fails on a
        // non-empty directory; listFiles returns null on an I/O error, which skips the children.
        if (fileOrDirectory.isDirectory()) {
            File[] files = fileOrDirectory.listFiles();
            if (files != null) {
                for (File child : files) {
                    deleteRecursive(child);
                }
            }
        }
        // The delete result is only logged, so a file that cannot be removed does not stop the
        // rest of the cleanup.
        printInfo("delete isSuccessDelete: " + fileOrDirectory.delete() + " fileName: " + fileOrDirectory);
    }

    public interface ABICompatListener {
        void onCompat();
    }

    /**
     * 清除WebView的Chromium偏好与GPUCache目录，通知已注册的监听器，并记录已处理
     */
    public static void obliterate() {
        if (!checkNeedCompat()) {
            return;
        }

        try {
            // apply writes the cleared preferences asynchronously, so the clear may not be on disk
            // yet when the method returns.
            AppContext.getContext().getSharedPreferences(CHROMIUM_PREFS_NAME, Context.MODE_PRIVATE).edit().clear().apply();
            // getDataDir needs API 24, and this line is reached only on 26 or 27.
            String fileName = AppContext.getContext().getDataDir()
                    + File.separator
                    + APP_WEB_VIEW_DIR_NAME
                    + File.separator
                    + GPU_CACHE_DIR_NAME;
            deleteRecursive(new File(fileName));
            if (listenerList != null) {
                for (ABICompatListener listener : listenerList) {
                    listener.onCompat();
                }
            }

            // The flag is saved after the listeners run, so an exception thrown earlier leaves it
            // unset and the next call runs the cleanup again.
            PrefsStore.put(AppContext.getContext(), ABI_64_WEBVIEW_COMPAT, Boolean.TRUE);

        } catch (Exception exception) {
            printInfo(exception.getMessage());
        }
    }

    private static void printInfo(String message) {
        Logger2.info("Abi64WebViewCompat", message);
    }

    /**
     * 注册监听器，无需兼容处理时立即回调
     */
    public static void registerListener(ABICompatListener listener) {
        if (listener == null) {
            return;
        }

        // With no cleanup pending, the listener fires right away and is not stored, so obliterate
        // will not call it again.
        if (!checkNeedCompat()) {
            listener.onCompat();
            return;
        }
        if (listenerList == null) {
            listenerList = new CopyOnWriteArrayList<>();
        }
        listenerList.add(listener);
    }
}

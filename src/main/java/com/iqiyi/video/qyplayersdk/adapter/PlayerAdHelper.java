package com.iqiyi.video.qyplayersdk.adapter;

import android.app.Activity;
import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;

import app.util6.FileDownloader2;
import com.iqiyi.video.qyplayersdk.module.download.DownloadCallback;

import java.io.File;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

import org.teldetix.video.utils.PlayerDownloadAppUtils;
import org.velreren.android.corejar.model.cupid.CupidToAppStoreParams;

/**
 * The player ads' way into the app download flow: an ad's app is downloaded (or its page opened)
 * through PlayerDownloadAppUtils.
 */
public final class PlayerAdHelper {

    private PlayerAdHelper() {
    }

    public static void downloadAppRecomment(Context context, CupidToAppStoreParams params) {
        PlayerDownloadAppUtils.downloadAppRecomment(context, params);
    }

    /**
     * As above; the download flow here asks nothing back from an activity, so the activity and
     * request code only matter to callers that wait for a result.
     */
    public static void downloadAppRecomment(Context context, CupidToAppStoreParams params, Activity activity, int requestCode) {
        PlayerDownloadAppUtils.downloadAppRecomment(activity != null ? activity : context, params);
    }

    /** Downloads the apk at url as fileName, shown under the given notification id. */
    public static void doDownloadApp(String fileName, String url, int notifyId) {
        PlayerDownloadAppUtils.doDownloadApp(fileName, url, notifyId);
    }

    /** Ad files (pause and overlay ad audio) are fetched one after another on this thread. */
    private static ExecutorService sFileDownloadExecutor;

    /**
     * Downloads the file at url to the full file path path in the background (through the app's
     * file downloader, two tries) and reports start, completion or failure to the callback on the
     * main thread, each with the url. bizType names the ad business (36: ad audio); the app's file
     * downloader keeps no per-business queues, so it is only logged by the callers.
     */
    public static void downloadFile(Context context, final String url, final String path, int bizType,
                                    final DownloadCallback callback) {
        if (TextUtils.isEmpty(url) || TextUtils.isEmpty(path)) {
            return;
        }
        final Handler mainHandler = new Handler(Looper.getMainLooper());
        synchronized (PlayerAdHelper.class) {
            if (sFileDownloadExecutor == null) {
                sFileDownloadExecutor = Executors.newSingleThreadExecutor();
            }
        }
        sFileDownloadExecutor.execute(new Runnable() {
            @Override
            public void run() {
                if (callback != null) {
                    mainHandler.post(new Runnable() {
                        @Override
                        public void run() {
                            callback.onStart(url);
                        }
                    });
                }
                File file = new File(path);
                String dir = file.getParent() != null ? file.getParent() : "";
                final int result = FileDownloader2.download(url, dir, file.getName(), 2);
                if (callback != null) {
                    mainHandler.post(new Runnable() {
                        @Override
                        public void run() {
                            if (result == 0) {
                                callback.onComplete(url);
                            } else {
                                callback.onError(url, String.valueOf(result), "file download failed: " + path);
                            }
                        }
                    });
                }
            }
        });
    }
}

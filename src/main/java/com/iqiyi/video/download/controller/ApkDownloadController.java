/*
 * Drives APK downloads on top of a generic downloader. init registers an inner listener and asks
 * the downloader to load its tasks. From then on the listener keeps mDownloadList in step and
 * passes events to the notifier set through setNotifyDownloadStatus. Add, update and start
 * requests go to the downloader after null and empty checks, and stopAndClear detaches the
 * listener and empties the list.
 */
package com.iqiyi.video.download.controller;

import android.content.Context;

import com.iqiyi.video.download.downloader.IVideoDownloader;
import com.iqiyi.video.download.task.apk.INotifyRemoteProcessDownloadStatus;

import java.util.ArrayList;
import java.util.List;

import app.network4.NetworkTypeUtils;
import com.velreren.plugin.qimo.NetworkStatus;
import logging.Logger2;
import org.velreren.video.module.download.exbean.DownloadAPK;

public class ApkDownloadController extends IDownloadController<DownloadAPK> {
    /**
     * Public so the inner listener can use it through a static import.
     */
    public static final String TAG = "ApkDownloadController";

    INotifyRemoteProcessDownloadStatus mNotifyDownloadStatus;
    private boolean isInit = false;

    public ApkDownloadController(IVideoDownloader<DownloadAPK> downloader , Context context) {
        super(context, downloader);
    }

    public void init(){
        Logger2.log(TAG, (Object) "ApkDownloadController-->init");
        if (mDownloader != null) {
            // The listener is registered before load(false) is called, so it is already attached
            // for the load callbacks that fill mDownloadList.
            mDownloaderListener = new ApkDownloadController$InnerListener(this);
            mDownloader.registerListener(mDownloaderListener);
            mDownloader.load(false);
        }
    }

    public void addDownloadTask(DownloadAPK apk) {
        Logger2.log(TAG, (Object) "addDownloadTask-->");
        if (apk == null) {
            Logger2.log(TAG, (Object) "addDownloadTask-->mDownloadApk is null!");
            return;
        }
        // A single task is wrapped in a one-element list because the downloader's add call takes a
        // list; an unsuccessful add shows up only as a missing success log line.
        List<DownloadAPK> tasks = new ArrayList<DownloadAPK>();
        Logger2.log(TAG, (Object) ("addDownloadTask-->mDownloadApk:" + apk));
        if (mDownloader != null) {
            tasks.add(apk);
            boolean result = mDownloader.addDownloadTasks(tasks);
            if (result) {
                Logger2.log(TAG, (Object) "addDownloadTask-->add DownloadTask Success!!");
            }
        } else {
            Logger2.log(TAG, (Object) "addDownloadTask-->mAPKDownloader is null!");
        }
    }

    public void addDownloadTask(List<DownloadAPK> tasks) {
        Logger2.log(TAG, (Object) "addDownloadTasks-->");
        if (tasks == null || tasks.size() == 0) {
            Logger2.log(TAG, (Object) "addDownloadTasks-->mDownloadApks is null or size==0!!");
            return;
        }
        if (mDownloader != null) {
            // The caller's list is handed over as is; a false result is neither logged nor
            // reported.
            boolean result = mDownloader.addDownloadTasks(tasks);
            if (result) {
                Logger2.log(TAG, (Object) "addDownloadTasks-->add DownloadTask Success!!");
            }
        } else {
            Logger2.log(TAG, (Object) "addDownloadTasks-->mAPKDownloader is null!!");
        }
    }

    public void updateDownloadTasks(List<DownloadAPK> tasks) {
        Logger2.log(TAG, (Object) "updateDownloadTasks-->");
        if (tasks == null || tasks.size() == 0) {
            Logger2.log(TAG, (Object) "updateDownloadTasks-->mDownloadApks is null or size==0!!");
            return;
        }
        if (mDownloader != null) {
            // Tasks are passed with type -1 and the result is ignored; with a null downloader the
            // request is dropped without a log line.
            mDownloader.updateDownloadTasks(tasks,-1);
        }
    }


    /**
     * Starts apk (or, without one, the next waiting task) when a downloader is set and a network is
     * up; APKs have no mobile-network rule here.
     */
    @Override
    public void checkAndDownload(DownloadAPK apk, boolean needToast) {
        if (mDownloader == null) {
            Logger2.log(TAG, (Object) "checkAndDownload-->mAPKDownloader is null!");
        } else if (NetworkTypeUtils.getNetworkStatus(mContext) == NetworkStatus.OFF) {
            Logger2.log(TAG, (Object) "checkAndDownload-->no network, do not download!");
        } else if (apk == null) {
            // Without a task the downloader chooses what to start; with one, that task is started
            // by its id.
            mDownloader.startDownload();
        } else {
            mDownloader.startDownload(apk.getId());
        }
    }

    public void setNotifyDownloadStatus(INotifyRemoteProcessDownloadStatus l) {
        this.mNotifyDownloadStatus = l;
    }

    public INotifyRemoteProcessDownloadStatus getNotifyDownlaodStatus() {
        return mNotifyDownloadStatus;
    }

    @Override
    public void stopAndClear() {
        if (mDownloader != null) {
            // Removes the same listener instance that init registered. Clearing happens only when
            // a downloader exists, so with none the list is left as it is.
            mDownloader.unregisterListener(mDownloaderListener);
            mDownloadList.clear();
        }
    }
}

/*
 * Receives download events for APK tasks from the downloader and forwards them to the controller's
 * remote-process notifier. The controller creates it in init, registers it on its downloader, and
 * this class reads the controller's package-level fields directly. Events that change the task set
 * (load, add, delete, update, pause-all, prepare) first refresh the controller's cached task list
 * from the downloader, while single-task events only forward the task. Every forward is skipped
 * when no notifier has been set, and the network and finish-all callbacks do nothing.
 */
package com.iqiyi.video.download.controller;

import static com.iqiyi.video.download.controller.ApkDownloadController.TAG;

import com.iqiyi.video.download.video.engine.downloader.IVideoDownloaderListener;

import java.util.List;

import logging.Logger2;
import org.velreren.video.module.download.exbean.ActionType;
import org.velreren.video.module.download.exbean.DownloadAPK;

class ApkDownloadController$InnerListener implements IVideoDownloaderListener<DownloadAPK> {
    /**
     * Owning controller. Its mDownloader, mDownloadList, mContext and mNotifyDownloadStatus fields
     * are read, and one is replaced, from here, so this class has to stay in the same package.
     */
    final ApkDownloadController controller;

    ApkDownloadController$InnerListener(ApkDownloadController controller) {
        this.controller = controller;
    }

    /**
     * Replaces the controller's task list with the downloader's current full list instead of
     * patching it, so after each event the cached list matches whatever the downloader holds.
     */
    private void onDownloadDataSetChanged() {
        this.controller.mDownloadList = this.controller.mDownloader.getAllDownloadTask();
    }

    @Override
    public void onLoad() {
        Logger2.log(TAG, (Object) "onLoad...");
        // A null downloader means there is nothing to list, so the event is dropped before the
        // refresh would call into it.
        if (controller.mDownloader == null) {
            Logger2.log(TAG, (Object) "onLoad-->mAPKDownloader is null!");
            return;
        }
        onDownloadDataSetChanged();
        // Load sends the whole refreshed list, not a delta.
        if (controller.mNotifyDownloadStatus != null) {
            controller.mNotifyDownloadStatus.notifyDownlaodStatus(controller.mContext, ActionType.ONLOAD,
                    controller.mDownloadList);
        }
    }

    @Override
    public void onAdd(List<DownloadAPK> tasks) {
        Logger2.log(TAG, (Object) "onAdd...");
        if (controller.mDownloader == null) {
            Logger2.log(TAG, (Object) "onAdd-->mAPKDownloader is null!");
            return;
        }
        onDownloadDataSetChanged();
        // Unlike onLoad, the notifier gets only the added tasks; the full list is refreshed just
        // for the controller's own use.
        if (controller.mNotifyDownloadStatus != null) {
            controller.mNotifyDownloadStatus.notifyDownlaodStatus(controller.mContext, ActionType.ONADD, tasks);
        }
    }

    @Override
    public void onDelete(List<DownloadAPK> tasks, int status) {
        Logger2.log(TAG, (Object) "onDelete...");
        // A null or empty delete batch returns before the refresh, leaving both the cached list
        // and the notifier untouched; the status argument is not used.
        if (tasks == null || tasks.size() == 0) {
            Logger2.log(TAG, (Object) "onDelete-->tasks ==null or size==0");
            return;
        }
        onDownloadDataSetChanged();
        if (controller.mNotifyDownloadStatus != null) {
            controller.mNotifyDownloadStatus.notifyDownlaodStatus(controller.mContext, ActionType.ONDELETE, tasks);
        }
    }

    @Override
    public void onUpdate(List<DownloadAPK> tasks, int type) {
        Logger2.log(TAG, (Object) "onUpdate...");
        // As in onDelete, an empty batch changes nothing, and the type argument is not passed on.
        if (tasks == null || tasks.size() == 0) {
            Logger2.log(TAG, (Object) "onUpdate-->tasks==null or size==0!!");
            return;
        }
        onDownloadDataSetChanged();
        if (controller.mNotifyDownloadStatus != null) {
            controller.mNotifyDownloadStatus.notifyDownlaodStatus(controller.mContext, ActionType.ONUPDATE, tasks);
        }
    }

    @Override
    public void onStart(DownloadAPK task) {
        Logger2.log(TAG, (Object) "onStart...");
        if (task == null) {
            Logger2.log(TAG, (Object) "onStart-->task is null!");
            return;
        }
        Logger2.log(TAG, (Object) ("onStart:-->task:" + task));
        // Single-task events use the per-task notifyDownloadStatus, while batch events use the
        // list form notifyDownlaodStatus. The two names differ only in spelling, so take care to
        // pick the right one when adding an event.
        if (controller.mNotifyDownloadStatus != null) {
            controller.mNotifyDownloadStatus.notifyDownloadStatus(controller.mContext, ActionType.ONSTART, task);
        }
    }

    @Override
    public void onPause(DownloadAPK task) {
        Logger2.log(TAG, (Object) "onPause...");
        if (task == null) {
            Logger2.log(TAG, (Object) "onPause-->task is null!");
            return;
        }
        Logger2.log(TAG, (Object) ("onPuase:--task:" + task));
        if (controller.mNotifyDownloadStatus != null) {
            controller.mNotifyDownloadStatus.notifyDownloadStatus(controller.mContext, ActionType.ONPAUSE, task);
        }
    }

    @Override
    public void onPauseAll() {
        // Pause-all sends the full refreshed list rather than only the paused tasks.
        onDownloadDataSetChanged();
        if (controller.mNotifyDownloadStatus != null) {
            controller.mNotifyDownloadStatus.notifyDownlaodStatus(
                    controller.mContext, ActionType.ONPAUSEALL, controller.mDownloadList);
        }
    }

    @Override
    public void onNoDowningTask() {
        Logger2.log(TAG, (Object) "onNoDownloadingTAsk...");
    }

    @Override
    public void onDownloading(DownloadAPK task) {
        Logger2.log(TAG, (Object) "onDownloading...");
        if (task == null) {
            Logger2.log(TAG, (Object) "onDownloading-->task is null!");
            return;
        }
        if (controller.mNotifyDownloadStatus != null) {
            controller.mNotifyDownloadStatus.notifyDownloadStatus(controller.mContext, ActionType.ONDOWNLOADING, task);
        }
    }

    @Override
    public void onComplete(DownloadAPK task) {
        Logger2.log(TAG, (Object) "onComplete...");
        if (task == null) {
            Logger2.log(TAG, (Object) "onComplete-->task is null");
            return;
        }
        if (controller.mNotifyDownloadStatus != null) {
            controller.mNotifyDownloadStatus.notifyDownloadStatus(controller.mContext, ActionType.ONCOMPLETE, task);
        }
    }

    @Override
    public void onFinishAll() {
    }

    @Override
    public void onError(DownloadAPK task) {
        Logger2.log(TAG, (Object) "onError...");
        if (task == null) {
            Logger2.log(TAG, (Object) "onError-->task is null");
            return;
        }
        if (controller.mNotifyDownloadStatus != null) {
            controller.mNotifyDownloadStatus.notifyDownloadStatus(controller.mContext, ActionType.ONERROR, task);
        }
    }

    @Override
    public void onMountedSdCard() {
        if (controller.mNotifyDownloadStatus != null) {
            // SD-card events carry no task, so null is sent as the task argument.
            controller.mNotifyDownloadStatus.notifyDownloadStatus(controller.mContext, ActionType.ONMOUNTSDCARD, null);
        }
    }

    @Override
    public void onUnmountedSdCard(boolean hasDownloadingTask) {
        // hasDownloadingTask is not forwarded; the notifier gets the same null-task call whether
        // or not tasks were running.
        if (controller.mNotifyDownloadStatus != null) {
            controller.mNotifyDownloadStatus.notifyDownloadStatus(controller.mContext, ActionType.ONUNMOUNTSDCARD, null);
        }
    }

    /**
     * Network-state callbacks do nothing for APK tasks; the controller's checkAndDownload only
     * tests whether any network is up.
     */
    @Override
    public void onNoNetwork() {
    }

    @Override
    public void onNetworkNotWifi() {
    }

    @Override
    public void onNetworkNotWifiBeforePause() {
    }

    @Override
    public void onNoNetworkBeforePause() {
    }

    @Override
    public void onNetworkWifi() {
    }

    @Override
    public void onPrepare() {
        // Prepare refreshes the list and reports it under ONPAUSEALL, so receivers see it exactly
        // as they would a pause-all.
        onDownloadDataSetChanged();
        if (controller.mNotifyDownloadStatus != null) {
            controller.mNotifyDownloadStatus.notifyDownlaodStatus(controller.mContext, ActionType.ONPAUSEALL, controller.mDownloadList);
        }
    }

    @Override
    public void onSDFull(DownloadAPK task) {
        // Only logged; no notification goes out for a full card.
        Logger2.log(TAG, (Object) "onSDFull...apk 的sd卡 逻辑在appstore中处理");
    }
}

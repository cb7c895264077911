package com.iqiyi.video.download;

import java.util.List;

/**
 * 下载器的事件监听：任务的加载、增删改，单个任务的开始、暂停、下载中、完成、出错，
 * 全部暂停/完成，以及网络和存储卡的变化
 *
 * @param <B> 下载任务的类型（视频、APK、文件...）
 */
public interface IQiyiDownloaderListener<B> {
    void onLoad();

    void onAdd(List<B> tasks);

    void onDelete(List<B> tasks, int status);

    void onUpdate(List<B> tasks, int type);

    void onStart(B task);

    void onPause(B task);

    void onPauseAll();

    void onNoDowningTask();

    void onDownloading(B task);

    void onComplete(B task);

    void onFinishAll();

    void onError(B task);

    void onMountedSdCard();

    void onUnmountedSdCard(boolean hasDownloadingTask);

    void onNoNetwork();

    void onNetworkNotWifi();

    void onNetworkWifi();

    void onPrepare();

    void onSDFull(B task);
}

package com.iqiyi.video.download.video.engine.downloader;

import com.iqiyi.video.download.IQiyiDownloaderListener;

/**
 * What a video downloader tells its listeners: the downloader events, and the two network
 * changes it reports before it pauses its tasks for them.
 */
public interface IVideoDownloaderListener<B> extends IQiyiDownloaderListener<B> {

    /** The network changed to mobile; the running tasks are about to be paused. */
    void onNetworkNotWifiBeforePause();

    /** The network is gone; the running tasks are about to be paused. */
    void onNoNetworkBeforePause();
}

package com.iqiyi.video.download.video.engine.downloadcenter;

import com.iqiyi.video.download.downloader.IVideoDownloader;

/**
 * Holds the download service's downloaders, one for each kind of task, and runs them together:
 * loads their tasks, tells them of network and storage changes, and stops them on exit.
 */
public interface IVideoDownloadCenter {

    /** Puts the downloader in charge of tasks of the given class, replacing any earlier one. */
    <B> void addDownloader(Class<B> taskClass, IVideoDownloader<B> downloader);

    /** Loads the downloaders' tasks; a second call does not load them again. */
    void init();

    /** Stops every downloader's running tasks. */
    void exit();

    /** Starts listening to network and storage changes. */
    void registerReceiver();

    void unregisterReceiver();
}

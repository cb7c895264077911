package com.iqiyi.video.download.video.engine.task.runnable;

import com.iqiyi.video.download.engine.task.runnable.XRetryRunnable;

import org.velreren.video.module.download.exbean.DownloadInfo;

/**
 * A video task's work that is retried until it is done or cancelled.
 */
public abstract class XVideoInfiniteRetryRunnable<B extends DownloadInfo> extends XRetryRunnable<B> {

    protected XVideoInfiniteRetryRunnable() {
        super(-1);
    }
}

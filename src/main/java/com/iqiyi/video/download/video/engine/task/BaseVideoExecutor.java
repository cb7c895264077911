package com.iqiyi.video.download.video.engine.task;

import com.iqiyi.video.download.engine.task.XBaseTaskExecutor;

import org.velreren.video.module.download.exbean.DownloadInfo;

/**
 * A task executor for a video download (a DownloadInfo): start, pause, abort, end and progress
 * as XBaseTaskExecutor runs them.
 */
public abstract class BaseVideoExecutor<B extends DownloadInfo> extends XBaseTaskExecutor<B> {

    protected BaseVideoExecutor(B bean) {
        super(bean);
    }

    protected BaseVideoExecutor(B bean, int status) {
        super(bean, status);
    }
}

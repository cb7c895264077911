package com.iqiyi.video.download.video.engine.task;

import com.iqiyi.video.download.engine.task.TaskBean;

import org.velreren.video.module.download.exbean.DownloadInfo;

/**
 * A video task manager's queue entry: the task's id and status and, once created, its executor.
 */
public class VideoTaskBean<B extends DownloadInfo> extends TaskBean<B> {

    public VideoTaskBean(String id, int status) {
        super(id, status);
    }
}

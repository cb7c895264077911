/*
 * Factory contract that turns a string key into a download executor and into a task bean, both
 * typed to the same DownloadInfo subtype B.
 */
package com.iqiyi.video.download.video.engine.taskmgr;

import com.iqiyi.video.download.video.engine.task.BaseVideoExecutor;
import com.iqiyi.video.download.video.engine.task.VideoTaskBean;

import org.velreren.video.module.download.exbean.DownloadInfo;

public interface IVideoTaskCreator<B extends DownloadInfo> {
    BaseVideoExecutor<B> createDownloadTask(String key);

    VideoTaskBean<B> createTaskBean(String key);
}

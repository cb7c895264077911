/*
 * Builds, from one string, the executor that runs a download task and the bean holding its data.
 */
package com.iqiyi.video.download.engine.taskmgr;

import com.iqiyi.video.download.engine.task.TaskBean;
import com.iqiyi.video.download.engine.task.XBaseTaskExecutor;

import org.velreren.video.module.download.exbean.AudioAuthDialog;

public interface IDownloadTaskCreator<B extends AudioAuthDialog> {
    XBaseTaskExecutor<B> createDownloadTask(String str);

    TaskBean<B> createTaskBean(String str);
}

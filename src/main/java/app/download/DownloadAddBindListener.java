package app.download;

import org.velreren.video.module.api.download.BindCallback;

import logging.Logger2;

/**
 * Resumes a pending add once the download service is bound. On failure it only logs, so the task's
 * callback receives nothing.
 */
class DownloadAddBindListener implements BindCallback
{
    final DownloadAddBindTask bindTask;

    DownloadAddBindListener(DownloadAddBindTask task)
    {
        bindTask = task;
    }

    public void bindFail(String error)
    {
        Logger2.info("DownloadAddBiz", "paopao>>bindFail");
    }

    public void bindSuccess()
    {
        Logger2.info("DownloadAddBiz", "paopao>>bindSuccess");
        DownloadAddHelper.addTasksDirect(bindTask.list, bindTask.callback);
    }
}

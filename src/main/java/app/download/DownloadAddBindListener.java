package app.download;

import org.velreren.video.module.api.download.BindCallback;

import logging.Logger2;

/**
 * Resumes a pending add once the download service is bound. On failure the task's callback is
 * told through addCancel.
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
        if (bindTask.callback != null)
            bindTask.callback.addCancel();
    }

    public void bindSuccess()
    {
        Logger2.info("DownloadAddBiz", "paopao>>bindSuccess");
        DownloadAddHelper.addTasksDirect(bindTask.list, bindTask.callback);
    }
}

package com.velreren.video.child.download.module;

import java.util.List;

import logging.DebugLog;
import org.velreren.video.module.api.download.IAddDownloadTaskCallback;
import org.velreren.video.module.download.exbean._SSD;

/**
 * Turns the queue's answer into the add outcome: a null task list is a cancel, any other list a
 * success.
 */
class AddTaskSuccessAdapter implements IAddDownloadTaskSuccessCallback {

    private final IAddDownloadTaskCallback mCallback;

    AddTaskSuccessAdapter(IAddDownloadTaskCallback callback) {
        this.mCallback = callback;
    }

    @Override
    public void callback(List<_SSD> tasks) {
        if (mCallback == null) {
            return;
        }
        if (tasks == null) {
            DebugLog.d("DownloadAddBiz", "add download task failed, cancel");
            mCallback.addCancel();
        } else {
            mCallback.addSuccess(tasks);
        }
    }
}

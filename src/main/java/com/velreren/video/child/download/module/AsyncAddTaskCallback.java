package com.velreren.video.child.download.module;

import java.util.List;

import logging.DebugLog;
import org.velreren.video.module.download.exbean._SSD;
import org.velreren.video.module.icommunication.Callback;

/**
 * The download service's answer to an asynchronous add: the added tasks go on to the success
 * callback; a failure is passed on as a null task list.
 */
class AsyncAddTaskCallback extends Callback<List<_SSD>> {

    private final IAddDownloadTaskSuccessCallback mCallback;

    AsyncAddTaskCallback(IAddDownloadTaskSuccessCallback callback) {
        this.mCallback = callback;
    }

    @Override
    public void onSuccess(List<_SSD> tasks) {
        if (mCallback != null) {
            mCallback.callback(tasks);
        }
    }

    @Override
    public void onFail(Object error) {
        DebugLog.d("DownloadAddBiz", "add download task failed");
        if (mCallback != null) {
            mCallback.callback(null);
        }
    }
}

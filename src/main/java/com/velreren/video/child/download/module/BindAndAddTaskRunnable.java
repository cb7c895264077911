package com.velreren.video.child.download.module;

import android.app.Activity;

import com.velreren.video.child.download.ipc.DrameNiaCenter;

import java.util.List;

import logging.DebugLog;
import org.velreren.video.module.api.download.BindCallback;
import org.velreren.video.module.api.download.IAddDownloadTaskCallback;
import org.velreren.video.module.download.exbean._SD;

/**
 * Binds the download service (without keeping it alive) and then adds the held tasks. When the
 * bind fails the callback is told through addCancel.
 */
class BindAndAddTaskRunnable implements Runnable {

    private final Activity mActivity;
    private final List<_SD> mList;
    private final IAddDownloadTaskCallback mCallback;

    BindAndAddTaskRunnable(Activity activity, List<_SD> list, IAddDownloadTaskCallback callback) {
        this.mActivity = activity;
        this.mList = list;
        this.mCallback = callback;
    }

    @Override
    public void run() {
        DrameNiaCenter.getInstance().bindRemoteDownloadService(mActivity, false, new BindCallback() {
            @Override
            public void bindSuccess() {
                DebugLog.d("DownloadAddBiz", "paopao>>bindSuccess");
                DownloadAddBiz.addDownloadTaskAfterBind(mList, mCallback);
            }

            @Override
            public void bindFail(String error) {
                DebugLog.d("DownloadAddBiz", "paopao>>bindFail");
                if (mCallback != null) {
                    mCallback.addCancel();
                }
            }
        });
    }
}

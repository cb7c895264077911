package com.velreren.video.child.history;

import android.content.Context;

import logging.DebugLog;

/**
 * Step 2 of the cloud record sync, after the clear-all delete: whether the delete went through or not, the
 * sync goes on with its next steps without checking deletes again (failed deletes stay pending).
 */
class DeleteAllSyncCallback implements HistoryController.IDeleteRCCall {
    private final Context context;
    private final HistoryController.IDataCall dataCallBack;

    DeleteAllSyncCallback(Context context, HistoryController.IDataCall dataCallBack) {
        this.context = context;
        this.dataCallBack = dataCallBack;
    }

    @Override
    public void onDeleteSuccess() {
        DebugLog.d(PlayRecordUtils.TAG, "getCloudRC # DeleteAllSyncCallback success");
        PlayRecordUtils.getCloudRC(context, false, dataCallBack);
    }

    @Override
    public void onDeleteError(String msg, int retrycount) {
        DebugLog.d(PlayRecordUtils.TAG, "getCloudRC # DeleteAllSyncCallback error: " + msg);
        PlayRecordUtils.getCloudRC(context, false, dataCallBack);
    }
}

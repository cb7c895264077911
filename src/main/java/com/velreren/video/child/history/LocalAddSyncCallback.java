package com.velreren.video.child.history;

import android.content.Context;

import logging.DebugLog;

/**
 * Step 1 of the cloud record sync: once the pending uploads are up, the sync goes on with its
 * next step; a failed upload ends the sync with the error.
 */
class LocalAddSyncCallback implements HistoryController.IUploadRCCall {
    private final Context context;
    private final HistoryController.IDataCall dataCallBack;

    LocalAddSyncCallback(Context context, HistoryController.IDataCall dataCallBack) {
        this.context = context;
        this.dataCallBack = dataCallBack;
    }

    @Override
    public void onUploadSuccess() {
        DebugLog.d(PlayRecordUtils.TAG, "getCloudRC # local adds uploaded");
        PlayRecordUtils.getCloudRC(context, true, dataCallBack);
    }

    @Override
    public void onUploadError(String msg, int retrycount) {
        DebugLog.d(PlayRecordUtils.TAG, "getCloudRC # upload failed: " + msg);
        if (dataCallBack != null) {
            dataCallBack.onError(msg);
        }
    }
}

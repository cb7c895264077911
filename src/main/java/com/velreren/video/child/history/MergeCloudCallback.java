package com.velreren.video.child.history;

import android.content.Context;

import logging.DebugLog;

/**
 * Step 3 of the cloud record sync: a merge marks the account's records as merged and the sync goes
 * on to fetch them; a failed merge ends the sync with the error.
 */
class MergeCloudCallback implements HistoryController.IMergeRCCall {
    private final Context context;
    private final HistoryController.IDataCall dataCallBack;

    MergeCloudCallback(Context context, HistoryController.IDataCall dataCallBack) {
        this.context = context;
        this.dataCallBack = dataCallBack;
    }

    @Override
    public void onMergeSuccess() {
        DebugLog.d(PlayRecordUtils.TAG, "getCloudRC # merged");
        HistoryController.setRCHasMerged(context, true);
        PlayRecordUtils.getCloudRC(context, false, dataCallBack);
    }

    @Override
    public void onMergeError(String msg) {
        DebugLog.d(PlayRecordUtils.TAG, "getCloudRC # merge failed: " + msg);
        if (dataCallBack != null) {
            dataCallBack.onError(msg);
        }
    }
}

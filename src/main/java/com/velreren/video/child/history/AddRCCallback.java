package com.velreren.video.child.history;

import android.content.Context;

import logging.DebugLog;

/**
 * Upload of newly added records. Uploaded records have left the pending list already; on an
 * error they stay pending and go up with the next sync (network back, login).
 */
class AddRCCallback implements HistoryController.IUploadRCCall {
    private final Context context;

    AddRCCallback(Context context) {
        this.context = context;
    }

    @Override
    public void onUploadSuccess() {
        DebugLog.d(HistoryController.TAG, "addPlayRecord # uploaded");
    }

    @Override
    public void onUploadError(String msg, int retrycount) {
        DebugLog.d(HistoryController.TAG, "addPlayRecord # upload failed, kept pending: " + msg + " / "
                + HistoryController.getAddedRCToSync(context));
    }
}

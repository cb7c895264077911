package com.velreren.video.child.history;

import android.content.Context;

import logging.DebugLog;

/**
 * Cloud delete of removed records. Sent deletes have left the pending list already; on an error
 * they stay pending and go out with the next sync (network back, login, logout).
 */
class BackKeyListener implements HistoryController.IDeleteRCCall {
    private final Context context;

    BackKeyListener(Context context) {
        this.context = context;
    }

    @Override
    public void onDeleteSuccess() {
        DebugLog.d(HistoryController.TAG, "deletePlayRecord # deleted");
    }

    @Override
    public void onDeleteError(String msg, int retrycount) {
        DebugLog.d(HistoryController.TAG, "deletePlayRecord # delete failed, kept pending: " + msg + " / "
                + HistoryController.getDeletedRCToSync(context));
    }
}

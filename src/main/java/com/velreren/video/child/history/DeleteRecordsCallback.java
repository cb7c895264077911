package com.velreren.video.child.history;

import android.content.Context;

import logging.DebugLog;
import org.velreren.net.Request;
import org.velreren.net.callback.IHttpCallback;
import org.velreren.net.exception.HttpException;
import org.velreren.video.module.playrecord.exbean.RC;

/**
 * Answer of a cloud record delete: on code A00000 the sent deletes leave the pending delete list
 * (all of it for a clear-all); otherwise the request is dropped and the caller hears the error
 * with the retries it has left.
 */
class DeleteRecordsCallback implements IHttpCallback<PlayRecordOperationParser.RCOperationResp> {
    private final int deleteAll;
    private final Context context;
    private final String rcsToDelete;
    private final HistoryController.IDeleteRCCall callback;
    private final int retry;
    private final Request request;

    DeleteRecordsCallback(int deleteAll, Context context, String rcsToDelete, HistoryController.IDeleteRCCall callback,
                          int retry, Request request) {
        this.deleteAll = deleteAll;
        this.context = context;
        this.rcsToDelete = rcsToDelete;
        this.callback = callback;
        this.retry = retry;
        this.request = request;
    }

    @Override
    public void onResponse(PlayRecordOperationParser.RCOperationResp response) {
        DebugLog.d(PlayRecordUtils.TAG, "deleteCloudRC # " + response);
        if (response != null && "A00000".equals(response.code)) {
            if (deleteAll == 1) {
                HistoryController.clearDeletedRCToSync(context);
            } else {
                for (RC.DeletedItemToSync item : HistoryController.parseDeleteRCStr(rcsToDelete)) {
                    HistoryController.deleteDeletedRCToSync(context, item);
                }
            }
            if (callback != null) {
                callback.onDeleteSuccess();
            }
        } else {
            fail(response == null ? "empty response" : response.msg);
        }
    }

    @Override
    public void onErrorResponse(HttpException exception) {
        fail(exception == null ? "" : exception.getMessage());
    }

    private void fail(String msg) {
        PlayRecordUtils.cancelRequest(request);
        if (callback != null) {
            callback.onDeleteError(msg, retry);
        }
    }
}

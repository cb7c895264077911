package com.velreren.video.child.history;

import android.content.Context;

import java.util.List;

import logging.DebugLog;
import org.velreren.net.Request;
import org.velreren.net.callback.IHttpCallback;
import org.velreren.net.exception.HttpException;
import org.velreren.video.module.playrecord.exbean.RC;

/**
 * Answer of a record upload: on code A00000 the uploaded records leave the pending upload list;
 * otherwise the request is dropped and the caller hears the error with the retries it has left.
 */
class UploadCloudCallback implements IHttpCallback<PlayRecordOperationParser.RCOperationResp> {
    private final Context context;
    private final List<RC.AddedItemToSync> uploaded;
    private final HistoryController.IUploadRCCall callback;
    private final int retry;
    private final Request request;

    UploadCloudCallback(Context context, List<RC.AddedItemToSync> uploaded, HistoryController.IUploadRCCall callback,
                        int retry, Request request) {
        this.context = context;
        this.uploaded = uploaded;
        this.callback = callback;
        this.retry = retry;
        this.request = request;
    }

    @Override
    public void onResponse(PlayRecordOperationParser.RCOperationResp response) {
        DebugLog.d(PlayRecordUtils.TAG, "uploadRCToCloud # " + response);
        if (response != null && "A00000".equals(response.code)) {
            HistoryController.deleteAddedRCToSync(context, uploaded);
            if (callback != null) {
                callback.onUploadSuccess();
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
            callback.onUploadError(msg, retry);
        }
    }
}

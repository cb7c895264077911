package com.velreren.video.child.history;

import logging.DebugLog;
import org.velreren.net.Request;
import org.velreren.net.callback.IHttpCallback;
import org.velreren.net.exception.HttpException;

/**
 * Answer of the merge of the device's records into the account's: code A00000 is a merge.
 */
class MergeResultCallback implements IHttpCallback<PlayRecordOperationParser.RCOperationResp> {
    private final HistoryController.IMergeRCCall callback;
    private final Request request;

    MergeResultCallback(HistoryController.IMergeRCCall callback, Request request) {
        this.callback = callback;
        this.request = request;
    }

    @Override
    public void onResponse(PlayRecordOperationParser.RCOperationResp response) {
        DebugLog.d(PlayRecordUtils.TAG, "mergeCloudRC # " + response);
        if (response != null && "A00000".equals(response.code)) {
            if (callback != null) {
                callback.onMergeSuccess();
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
            callback.onMergeError(msg);
        }
    }
}

package com.velreren.video.child.history;

import com.velreren.video.child.httpmanager.IRequestCallBack;

import logging.DebugLog;
import org.velreren.video.module.playrecord.exbean.RC;

/**
 * Answer of the cloud record list download: code A00000 hands the parsed records on.
 */
class DownloadDataCallback implements IRequestCallBack<PlayRecordDataParser.RCDataResp> {
    private final HistoryController.IDataCall<RC> callback;

    DownloadDataCallback(HistoryController.IDataCall<RC> callback) {
        this.callback = callback;
    }

    @Override
    public void onSuccess(int key, PlayRecordDataParser.RCDataResp result) {
        DebugLog.d(PlayRecordUtils.TAG, "downloadCloudRC # " + result);
        if (callback == null) {
            return;
        }
        if (result != null && "A00000".equals(result.code)) {
            callback.onSuccess(result.rcList);
        } else {
            callback.onError(result == null ? "empty response" : result.msg);
        }
    }

    @Override
    public void onFail(int key, Object error) {
        DebugLog.d(PlayRecordUtils.TAG, "downloadCloudRC # fail " + error);
        if (callback != null) {
            callback.onError(String.valueOf(error));
        }
    }
}

package com.velreren.video.child.history;

import java.util.List;

import logging.DebugLog;
import org.velreren.video.module.playrecord.exbean.RC;

/**
 * Step 4 of the cloud record sync: hands the fetched records (or the error) to the sync's caller.
 */
class DownloadCloudCallback implements HistoryController.IDataCall<RC> {
    private final HistoryController.IDataCall dataCallBack;

    DownloadCloudCallback(HistoryController.IDataCall dataCallBack) {
        this.dataCallBack = dataCallBack;
    }

    @Override
    public void onSuccess(List<RC> dataList) {
        DebugLog.d(PlayRecordUtils.TAG, "getCloudRC # fetched " + (dataList == null ? 0 : dataList.size()));
        if (dataCallBack != null) {
            dataCallBack.onSuccess(dataList);
        }
    }

    @Override
    public void onError(String errorInfo) {
        if (dataCallBack != null) {
            dataCallBack.onError(errorInfo);
        }
    }
}

package com.velreren.video.child.collection.model.source.remote;

import android.content.Context;

import logging.DebugLog;
import org.velreren.video.module.collection.exbean.QidanInfor;

/**
 * Collection sync, pending clear-all sent: the sync goes on with its next step; a failed clear ends it
 * with an error (the clear stays pending).
 */
class SyncClearCollectionCallBack implements CollectionRemoteDataSource.IDeleteCallBack {
    private final Context context;
    private final CollectionRemoteDataSource.IDataCallBack<QidanInfor> callBack;

    SyncClearCollectionCallBack(Context context, CollectionRemoteDataSource.IDataCallBack<QidanInfor> callBack) {
        this.context = context;
        this.callBack = callBack;
    }

    @Override
    public void onSuccess() {
        DebugLog.log(CollectionRemoteDataSource.TAG, "SyncClearCollectionCallBack # success");

        CollectionRemoteDataSource.getCloudCollection(context, callBack);
    }

    @Override
    public void onError() {
        DebugLog.log(CollectionRemoteDataSource.TAG, "SyncClearCollectionCallBack # error");
        if (callBack != null) {
            callBack.onError(false);
        }
    }
}

package com.velreren.video.child.collection.model.source.remote;

import android.content.Context;

import logging.DebugLog;
import org.velreren.video.module.collection.exbean.QidanInfor;

/**
 * Collection sync, pending deletes sent: the sync goes on with its next step; a failed delete ends it
 * with an error (the deletes stay pending).
 */
class SyncDeleteCollectionCallBack implements CollectionRemoteDataSource.IDeleteCallBack {
    private final Context context;
    private final CollectionRemoteDataSource.IDataCallBack<QidanInfor> callBack;

    SyncDeleteCollectionCallBack(Context context, CollectionRemoteDataSource.IDataCallBack<QidanInfor> callBack) {
        this.context = context;
        this.callBack = callBack;
    }

    @Override
    public void onSuccess() {
        DebugLog.log(CollectionRemoteDataSource.TAG, "SyncDeleteCollectionCallBack # success");

        CollectionRemoteDataSource.getCloudCollection(context, callBack);
    }

    @Override
    public void onError() {
        DebugLog.log(CollectionRemoteDataSource.TAG, "SyncDeleteCollectionCallBack # error");
        if (callBack != null) {
            callBack.onError(false);
        }
    }
}

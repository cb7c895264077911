package com.velreren.video.child.collection.model.source.remote;

import android.content.Context;

import logging.DebugLog;
import org.velreren.video.module.collection.exbean.QidanInfor;

/**
 * Collection sync, pending adds uploaded: the sync goes on with its next step; a failed upload ends it
 * with an error (the adds stay pending).
 */
class SyncAddCollectionCallBack implements CollectionRemoteDataSource.IAddCollectionCall {
    private final Context context;
    private final CollectionRemoteDataSource.IDataCallBack<QidanInfor> callBack;

    SyncAddCollectionCallBack(Context context, CollectionRemoteDataSource.IDataCallBack<QidanInfor> callBack) {
        this.context = context;
        this.callBack = callBack;
    }

    @Override
    public void onFavoritesSuccess() {
        DebugLog.log(CollectionRemoteDataSource.TAG, "SyncAddCollectionCallBack # success");

        CollectionRemoteDataSource.getCloudCollection(context, callBack);
    }

    @Override
    public void onFavoritesError() {
        DebugLog.log(CollectionRemoteDataSource.TAG, "SyncAddCollectionCallBack # error");
        if (callBack != null) {
            callBack.onError(false);
        }
    }
}

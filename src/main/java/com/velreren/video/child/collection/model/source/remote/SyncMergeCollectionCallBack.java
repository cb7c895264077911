package com.velreren.video.child.collection.model.source.remote;

import android.content.Context;

import com.velreren.video.child.collection.model.source.local.CollectionController;

import logging.DebugLog;
import org.velreren.video.module.collection.exbean.QidanInfor;

/**
 * Collection sync, device collection merged into the account's: marks the merge done and goes on to
 * fetch the list; a failed merge ends the sync with an error.
 */
class SyncMergeCollectionCallBack implements CollectionRemoteDataSource.IMergeCallback {
    private final Context context;
    private final CollectionRemoteDataSource.IDataCallBack<QidanInfor> callBack;

    SyncMergeCollectionCallBack(Context context, CollectionRemoteDataSource.IDataCallBack<QidanInfor> callBack) {
        this.context = context;
        this.callBack = callBack;
    }

    @Override
    public void onSuccess() {
        DebugLog.log(CollectionRemoteDataSource.TAG, "SyncMergeCollectionCallBack # success");
        CollectionController.setCollectionHasMerged(context, true);
        CollectionRemoteDataSource.getCloudCollection(context, callBack);
    }

    @Override
    public void onError() {
        DebugLog.log(CollectionRemoteDataSource.TAG, "SyncMergeCollectionCallBack # error");
        if (callBack != null) {
            callBack.onError(false);
        }
    }
}

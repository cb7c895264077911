package com.velreren.video.child.collection.model.source.remote;

import com.velreren.video.child.httpmanager.IRequestCallBack;

import logging.DebugLog;
import org.velreren.android.video.controllerlayer.IfaceDataTaskFactory;
import org.velreren.video.module.collection.exbean.QidanInfor;

/**
 * Answer of the merge of the device's collection into the account's: code A00000 is a merge.
 */
class MergeCollectionRequestCallBack implements IRequestCallBack<Object> {
    private final CollectionRemoteDataSource.IMergeCallback callBack;

    MergeCollectionRequestCallBack(CollectionRemoteDataSource.IMergeCallback callBack) {
        this.callBack = callBack;
    }

    @Override
    public void onSuccess(int key, Object result) {
        QidanInfor.BackData data = IfaceDataTaskFactory.mIfaceHandleQianNew.paras(result == null ? null : result.toString());
        DebugLog.log(CollectionRemoteDataSource.TAG, "MergeCollectionRequestCallBack # " + (data == null ? null : data.code));
        if (data != null && "A00000".equals(data.code)) {

            if (callBack != null) {
                callBack.onSuccess();
            }
        } else if (callBack != null) {
            callBack.onError();
        }
    }

    @Override
    public void onFail(int key, Object error) {
        DebugLog.log(CollectionRemoteDataSource.TAG, "MergeCollectionRequestCallBack # fail " + error);
        if (callBack != null) {
            callBack.onError();
        }
    }
}

package com.velreren.video.child.collection.model.source.remote;

import com.velreren.video.child.collection.model.source.local.CollectionController;
import com.velreren.video.child.config.CartoonGlobalContext;
import com.velreren.video.child.httpmanager.IRequestCallBack;

import logging.DebugLog;
import org.velreren.android.video.controllerlayer.IfaceDataTaskFactory;
import org.velreren.basecore.utils.SharedPreferencesFactory;
import org.velreren.video.module.collection.exbean.QidanInfor;

/**
 * Answer of the cloud clear of the collection: on code A00000 the pending clear-all flag is dropped;
 * otherwise it stays set for the next sync.
 */
class ClearCollectionRequestCallBack implements IRequestCallBack<Object> {
    private final CollectionRemoteDataSource.IDeleteCallBack callBack;

    ClearCollectionRequestCallBack(CollectionRemoteDataSource.IDeleteCallBack callBack) {
        this.callBack = callBack;
    }

    @Override
    public void onSuccess(int key, Object result) {
        QidanInfor.BackData data = IfaceDataTaskFactory.mIfaceHandleQianNew.paras(result == null ? null : result.toString());
        DebugLog.log(CollectionRemoteDataSource.TAG, "ClearCollectionRequestCallBack # " + (data == null ? null : data.code));
        if (data != null && "A00000".equals(data.code)) {
            SharedPreferencesFactory.set(CartoonGlobalContext.getAppContext(),
                    CollectionController.KEY_SP_DELETED_ALL_COLLECTION, false);
            if (callBack != null) {
                callBack.onSuccess();
            }
        } else if (callBack != null) {
            callBack.onError();
        }
    }

    @Override
    public void onFail(int key, Object error) {
        DebugLog.log(CollectionRemoteDataSource.TAG, "ClearCollectionRequestCallBack # fail " + error);
        if (callBack != null) {
            callBack.onError();
        }
    }
}

package com.velreren.video.child.collection.model.source.remote;

import com.velreren.video.child.collection.model.source.local.CollectionController;
import com.velreren.video.child.httpmanager.IRequestCallBack;

import java.util.ArrayList;
import java.util.List;

import logging.DebugLog;
import org.velreren.android.video.controllerlayer.ControllerManager;
import org.velreren.android.video.controllerlayer.IfaceDataTaskFactory;
import org.velreren.video.module.collection.exbean.QidanInfor;

/**
 * Answer of the cloud delete of the pending collection deletes (the whole pending store is sent): on
 * code A00000 they leave the pending store (4); otherwise they stay for the next sync.
 */
class DeleteCollectionCallBack implements IRequestCallBack<Object> {
    private final CollectionRemoteDataSource.IDeleteCallBack callBack;
    private final List<QidanInfor.DeletedCollectionToSync> sentDeletes;

    DeleteCollectionCallBack(CollectionRemoteDataSource.IDeleteCallBack callBack) {
        this.callBack = callBack;
        this.sentDeletes = new ArrayList<>(
                ControllerManager.getDataCacheController().<QidanInfor.DeletedCollectionToSync>getAll(4));
    }

    @Override
    public void onSuccess(int key, Object result) {
        QidanInfor.BackData data = IfaceDataTaskFactory.mIfaceHandleQianNew.paras(result == null ? null : result.toString());
        DebugLog.log(CollectionRemoteDataSource.TAG, "DeleteCollectionCallBack # " + (data == null ? null : data.code));
        if (data != null && "A00000".equals(data.code)) {
            CollectionController.getInstance().deleteDeletedCollectionToSync(sentDeletes);
            if (callBack != null) {
                callBack.onSuccess();
            }
        } else if (callBack != null) {
            callBack.onError();
        }
    }

    @Override
    public void onFail(int key, Object error) {
        DebugLog.log(CollectionRemoteDataSource.TAG, "DeleteCollectionCallBack # fail " + error);
        if (callBack != null) {
            callBack.onError();
        }
    }
}

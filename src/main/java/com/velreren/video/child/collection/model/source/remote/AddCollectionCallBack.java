package com.velreren.video.child.collection.model.source.remote;

import com.velreren.video.child.collection.model.source.local.CollectionController;
import com.velreren.video.child.httpmanager.IRequestCallBack;

import java.util.List;

import logging.DebugLog;
import org.velreren.android.video.controllerlayer.ControllerManager;
import org.velreren.android.video.controllerlayer.IfaceDataTaskFactory;
import org.velreren.video.module.collection.exbean.QidanInfor;

/**
 * Answer of the upload of the pending collection adds (the whole pending store is sent): on code A00000
 * they leave the pending store (3); otherwise they stay for the next sync.
 */
class AddCollectionCallBack implements IRequestCallBack<Object> {
    private final CollectionRemoteDataSource.IAddCollectionCall callBack;
    private final List<QidanInfor.AddedCollectionToSync> sentAdds;

    AddCollectionCallBack(CollectionRemoteDataSource.IAddCollectionCall callBack) {
        this.callBack = callBack;
        this.sentAdds = ControllerManager.getDataCacheController().<QidanInfor.AddedCollectionToSync>getAll(3);
    }

    @Override
    public void onSuccess(int key, Object result) {
        QidanInfor.BackData data = IfaceDataTaskFactory.mIfaceHandleQianNew.paras(result == null ? null : result.toString());
        DebugLog.log(CollectionRemoteDataSource.TAG, "AddCollectionCallBack # " + (data == null ? null : data.code));
        if (data != null && "A00000".equals(data.code)) {
            CollectionController.getInstance().deleteAddedCollectionToSync(sentAdds);
            if (callBack != null) {
                callBack.onFavoritesSuccess();
            }
        } else if (callBack != null) {
            callBack.onFavoritesError();
        }
    }

    @Override
    public void onFail(int key, Object error) {
        DebugLog.log(CollectionRemoteDataSource.TAG, "AddCollectionCallBack # fail " + error);
        if (callBack != null) {
            callBack.onFavoritesError();
        }
    }
}

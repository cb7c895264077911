package com.velreren.video.child.collection.model.source.remote;

import com.velreren.video.child.config.CartoonGlobalContext;
import com.velreren.video.child.httpmanager.IRequestCallBack;

import java.util.ArrayList;

import logging.DebugLog;
import org.velreren.android.video.controllerlayer.IfaceDataTaskFactory;
import org.velreren.video.module.collection.exbean.QidanInfor;

/**
 * Answer of the collection list fetch: on code A00000 the parsed items (none when the reply has no
 * list) go to the caller; otherwise the caller hears an error.
 */
class FetchCollectionRequestCallBack implements IRequestCallBack<Object> {
    private final CollectionRemoteDataSource.IDataCallBack<QidanInfor> callBack;

    FetchCollectionRequestCallBack(CollectionRemoteDataSource.IDataCallBack<QidanInfor> callBack) {
        this.callBack = callBack;
    }

    @Override
    public void onSuccess(int key, Object result) {
        Object parsed = IfaceDataTaskFactory.mIfaceHandleQianNew.parasCollectionList(CartoonGlobalContext.getAppContext(),
                result == null ? null : result.toString());
        QidanInfor.BackData data = parsed instanceof QidanInfor.BackData ? (QidanInfor.BackData) parsed : null;
        DebugLog.log(CollectionRemoteDataSource.TAG, "getCloudCollection # " + (data == null ? null : data.code));
        if (callBack == null) {
            return;
        }
        if (data != null && "A00000".equals(data.code)) {
            callBack.onSuccess(data.list == null ? new ArrayList<QidanInfor>() : data.list);
        } else {
            callBack.onError(false);
        }
    }

    @Override
    public void onFail(int key, Object error) {
        DebugLog.log(CollectionRemoteDataSource.TAG, "getCloudCollection # fail " + error);
        if (callBack != null) {
            callBack.onError(false);
        }
    }
}

package com.velreren.video.child.collection.model;

import com.velreren.video.child.collection.model.source.remote.CollectionRemoteDataSource;

import java.util.List;

import org.velreren.video.module.icommunication.Callback;
import org.velreren.video.module.collection.exbean.QidanInfor;

/**
 * Hands the cloud favourites (action 202 of {@link CollectionModule}) to the module caller's
 * callback as its success data; an error goes as a failure carrying whether it was the last page.
 */
class AddRCCallback<V> implements CollectionRemoteDataSource.IDataCallBack<QidanInfor> {

    private final CollectionModule module;
    private final Callback<V> callback;

    AddRCCallback(CollectionModule module, Callback<V> callback) {
        this.module = module;
        this.callback = callback;
    }

    @SuppressWarnings("unchecked")
    @Override
    public void onSuccess(List<QidanInfor> data) {
        if (callback != null) {
            callback.onSuccess((V) data);
        }
    }

    @Override
    public void onError(boolean lastPage) {
        if (callback != null) {
            callback.onFail(lastPage);
        }
    }
}

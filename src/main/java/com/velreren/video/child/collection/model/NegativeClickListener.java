package com.velreren.video.child.collection.model;

import com.velreren.video.child.collection.model.source.remote.CollectionRemoteDataSource;

import org.velreren.video.module.icommunication.Callback;

/**
 * Hands the result of deleting favourites (action 201 of {@link CollectionModule}) to the module
 * caller's callback: success with no data, or a failure. A null callback hears nothing.
 */
class NegativeClickListener<V> implements CollectionRemoteDataSource.IDeleteCallBack {

    private final CollectionModule module;
    private final Callback<V> callback;

    NegativeClickListener(CollectionModule module, Callback<V> callback) {
        this.module = module;
        this.callback = callback;
    }

    @Override
    public void onSuccess() {
        if (callback != null) {
            callback.onSuccess(null);
        }
    }

    @Override
    public void onError() {
        if (callback != null) {
            callback.onFail(null);
        }
    }
}

package com.velreren.video.child.collection.model;

import com.velreren.video.child.collection.model.source.remote.CollectionRemoteDataSource;

import org.velreren.video.module.icommunication.Callback;

/**
 * Hands the result of adding favourites (action 200 of {@link CollectionModule}) to the module
 * caller's callback: success with no data, or a failure. A null callback hears nothing.
 */
class ClubRequestCallback<V> implements CollectionRemoteDataSource.IAddCollectionCall {

    private final CollectionModule module;
    private final Callback<V> callback;

    ClubRequestCallback(CollectionModule module, Callback<V> callback) {
        this.module = module;
        this.callback = callback;
    }

    @Override
    public void onFavoritesSuccess() {
        if (callback != null) {
            callback.onSuccess(null);
        }
    }

    @Override
    public void onFavoritesError() {
        if (callback != null) {
            callback.onFail(null);
        }
    }
}

package org.velreren.android.coreplayer.utils;

import org.velreren.video.module.icommunication.Callback;

import logging.Logger2;

/**
 * The collection module's answer to the player's add collection request: logged.
 */
class AddCollectionCallback extends Callback<Object> {

    @Override
    public void onSuccess(Object data) {
        Logger2.d("PlayerCollectionUtils", "add collection success");
    }

    @Override
    public void onFail(Object data) {
        Logger2.d("PlayerCollectionUtils", "add collection failed: ", data);
    }
}

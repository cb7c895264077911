package org.velreren.android.coreplayer.utils;

import org.velreren.video.module.icommunication.Callback;

import logging.Logger2;

/**
 * The collection module's answer to the player's cancel collection request: logged.
 */
class CancelCollectionCallback extends Callback<Object> {

    @Override
    public void onSuccess(Object data) {
        Logger2.d("PlayerCollectionUtils", "cancel collection success");
    }

    @Override
    public void onFail(Object data) {
        Logger2.d("PlayerCollectionUtils", "cancel collection failed: ", data);
    }
}

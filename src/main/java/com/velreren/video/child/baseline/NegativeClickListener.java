package com.velreren.video.child.baseline;

import org.velreren.video.module.icommunication.Callback;

import logging.Logger2;

/**
 * Result of removing the playing video from the collection; the player shows its own state, so
 * the result is only logged.
 */
class NegativeClickListener extends Callback<Object> {

    @Override
    public void onSuccess(Object data) {
        Logger2.d("CartoonFavorUtils", "cancel collection success");
    }

    @Override
    public void onFail(Object data) {
        Logger2.d("CartoonFavorUtils", "cancel collection failed: ", data);
    }
}

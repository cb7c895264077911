package com.velreren.video.child.baseline;

import org.velreren.video.module.icommunication.Callback;

import logging.Logger2;

/**
 * Result of adding the playing video to the collection; the player shows its own state, so the
 * result is only logged.
 */
class ClubRequestCallback extends Callback<Object> {

    @Override
    public void onSuccess(Object data) {
        Logger2.d("CartoonFavorUtils", "add collection success");
    }

    @Override
    public void onFail(Object data) {
        Logger2.d("CartoonFavorUtils", "add collection failed: ", data);
    }
}

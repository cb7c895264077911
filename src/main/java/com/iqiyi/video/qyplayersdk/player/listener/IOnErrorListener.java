package com.iqiyi.video.qyplayersdk.player.listener;

import app.merch.PlayerError;
import app.merch.PlayerErrorV2;

/**
 * Told of playback errors: the classic error, the V2 error after the SDK's own handling, and the
 * V2 error that no interceptor took over.
 */
public interface IOnErrorListener {

    void onError(PlayerError error);

    void onErrorV2(PlayerErrorV2 error);

    /** By default handled like any other V2 error. */
    default void onErrorV2WithoutIntercept(PlayerErrorV2 error) {
        onErrorV2(error);
    }
}

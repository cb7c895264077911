package com.iqiyi.video.qyplayersdk.contentbuy;

import app.merch.PlayerError;
import app.merch.PlayerErrorV2;

/**
 * The host's handler for paid content that the player hands its trial end and its errors to;
 * T is the host's business controller behind it.
 */
public interface IContentBuy<T> {
    void clearBuyInfo();

    T getBizController();

    void onTrialWatchingEnd();

    /**
     * @return true when the handler took care of the error, so the player shows nothing of its own
     */
    boolean onErrorCallback(PlayerError playerError, boolean isProcessed);

    /**
     * @return true when the handler took care of the error, so the player shows nothing of its own
     */
    boolean onErrorV2Callback(PlayerErrorV2 playerErrorV2, boolean isProcessed);

    void release();
}

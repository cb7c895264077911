package com.iqiyi.video.qyplayersdk.request.subscribe;

/**
 * Results of the subscribe/collect requests that {@link SubscribeRequestController} sends, each
 * with the request type: the current status, subscribe done, cancel done, or failure.
 */
public interface SubscribeListener {
    void onCheckStatusSuccess(int type, int status);

    void onRequestSubscribeSuccess(int type);

    void onCancelSubscribeSuccess(int type);

    void onFail(int type);
}

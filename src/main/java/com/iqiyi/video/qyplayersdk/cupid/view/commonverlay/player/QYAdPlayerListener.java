/*
 * Callbacks the ad player relays from the video view to its owner.
 */
package com.iqiyi.video.qyplayersdk.cupid.view.commonverlay.player;

public interface QYAdPlayerListener {
    void onPrepared();
    void onMovieStart();
    void onCompletion();
    void onError(String error);
}

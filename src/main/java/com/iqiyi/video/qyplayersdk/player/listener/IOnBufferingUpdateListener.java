package com.iqiyi.video.qyplayersdk.player.listener;

/**
 * Told when the player starts (true) and stops (false) buffering.
 */
public interface IOnBufferingUpdateListener {
    void onBufferingUpdate(boolean isBufferingStart);
}

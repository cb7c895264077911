package com.iqiyi.video.qyplayersdk.player.listener;

/**
 * Told the play position, in milliseconds, as the video plays.
 */
public interface IVideoProgressListener {
    void onProgressChanged(long playPosition);
}

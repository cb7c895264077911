/*
 * Wraps a standard Android buffering listener so it can be registered where the player expects its
 * own buffering callback, forwarding each percent value unchanged.
 */
package com.video.qiyi.sdk.v2.adapter;

import android.media.MediaPlayer;

import com.video.qiyi.sdk.v2.player.AbsQYVideoPlayer;

public class OnBufferingUpdateListenerAdapter implements AbsQYVideoPlayer.OnBufferingUpdateListener {

    private final MediaPlayer.OnBufferingUpdateListener bufferingUpdateListener;

    public OnBufferingUpdateListenerAdapter(MediaPlayer.OnBufferingUpdateListener bufferingUpdateListener) {
        this.bufferingUpdateListener = bufferingUpdateListener;
    }

    @Override
    public void onBufferingUpdate(int percent) {
        if (bufferingUpdateListener != null) {
            // No MediaPlayer instance exists on this path, so null is passed as the player
            // argument.
            bufferingUpdateListener.onBufferingUpdate(null, percent);
        }
    }
}

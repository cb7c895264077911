/*
 * Adapts a standard Android video-size listener to the player's size callback, forwarding width
 * and height unchanged, for example 1280 and 720 stay 1280 and 720.
 */
package com.video.qiyi.sdk.v2.adapter;

import android.media.MediaPlayer;

import com.video.qiyi.sdk.v2.player.AbsQYVideoPlayer;

public class OnVideoSizeChangedListenerAdapter implements AbsQYVideoPlayer.OnVideoSizeChangedListener {

    private final MediaPlayer.OnVideoSizeChangedListener videoSizeChangedListener;

    public OnVideoSizeChangedListenerAdapter(MediaPlayer.OnVideoSizeChangedListener videoSizeChangedListener) {
        this.videoSizeChangedListener = videoSizeChangedListener;
    }

    @Override
    public void onVideoSizeChanged(int width, int height) {
        if (videoSizeChangedListener != null) {
            // The MediaPlayer argument is null, so only the two dimensions carry information.
            videoSizeChangedListener.onVideoSizeChanged(null, width, height);
        }
    }
}

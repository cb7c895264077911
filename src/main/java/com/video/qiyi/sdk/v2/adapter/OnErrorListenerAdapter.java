/*
 * Adapts a standard Android error listener to the player's error callback, passing the what and
 * extra codes straight through.
 */
package com.video.qiyi.sdk.v2.adapter;

import android.media.MediaPlayer;

import com.video.qiyi.sdk.v2.player.AbsQYVideoPlayer;

public class OnErrorListenerAdapter implements AbsQYVideoPlayer.OnErrorListener {

    private final MediaPlayer.OnErrorListener errorListener;

    public OnErrorListenerAdapter(MediaPlayer.OnErrorListener errorListener) {
        this.errorListener = errorListener;
    }

    @Override
    public boolean onError(int what, int extra) {
        // Returns false when no listener is wrapped; otherwise returns the listener's result, with
        // null as the MediaPlayer.
        return errorListener != null && errorListener.onError(null, what, extra);
    }
}

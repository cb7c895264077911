/*
 * Adapts a standard Android info listener to the player's info callback, passing what and extra
 * through unchanged.
 */
package com.video.qiyi.sdk.v2.adapter;

import android.media.MediaPlayer;

import com.video.qiyi.sdk.v2.player.AbsQYVideoPlayer;

public class OnInfoListenerAdapter implements AbsQYVideoPlayer.OnInfoListener {

    private final MediaPlayer.OnInfoListener infoListener;

    public OnInfoListenerAdapter(MediaPlayer.OnInfoListener infoListener) {
        this.infoListener = infoListener;
    }

    @Override
    public boolean onInfo(int what, int extra) {
        // Returns false when no listener is wrapped; otherwise returns the listener's result, with
        // null standing in for the MediaPlayer.
        return infoListener != null && infoListener.onInfo(null, what, extra);
    }
}

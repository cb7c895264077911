/*
 * Adapts a standard Android seek-complete listener to the player's seek callback; a null wrapped
 * listener makes the callback do nothing.
 */
package com.video.qiyi.sdk.v2.adapter;

import android.media.MediaPlayer;

import com.video.qiyi.sdk.v2.player.AbsQYVideoPlayer;

public class OnSeekCompleteListenerAdapter implements AbsQYVideoPlayer.OnSeekCompleteListener {

    private final MediaPlayer.OnSeekCompleteListener seekCompleteListener;

    public OnSeekCompleteListenerAdapter(MediaPlayer.OnSeekCompleteListener seekCompleteListener) {
        this.seekCompleteListener = seekCompleteListener;
    }

    @Override
    public void onSeekComplete() {
        if (seekCompleteListener != null) {
            // Null is passed as the MediaPlayer argument, so the wrapped listener must not rely on
            // it.
            seekCompleteListener.onSeekComplete(null);
        }
    }
}

/*
 * Bridges the player's argument-free prepared callback to a standard Android prepared listener,
 * doing nothing when none was given.
 */
package com.video.qiyi.sdk.v2.adapter;

import android.media.MediaPlayer;

import com.video.qiyi.sdk.v2.player.AbsQYVideoPlayer;

public class OnPreparedListenerAdapter implements AbsQYVideoPlayer.OnPreparedListener {

    private final MediaPlayer.OnPreparedListener preparedListener;

    public OnPreparedListenerAdapter(MediaPlayer.OnPreparedListener preparedListener) {
        this.preparedListener = preparedListener;
    }

    @Override
    public void onPrepared() {
        if (preparedListener != null) {
            // The Android listener gets null because no MediaPlayer object exists on this path.
            preparedListener.onPrepared(null);
        }
    }
}

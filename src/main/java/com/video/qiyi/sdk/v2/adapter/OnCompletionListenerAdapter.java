/*
 * Bridges the player's argument-free completion callback to a standard Android completion
 * listener; a null wrapped listener turns the callback into a no-op.
 */
package com.video.qiyi.sdk.v2.adapter;

import android.media.MediaPlayer;

import com.video.qiyi.sdk.v2.player.AbsQYVideoPlayer;

public class OnCompletionListenerAdapter implements AbsQYVideoPlayer.OnCompletionListener {

    private final MediaPlayer.OnCompletionListener completionListener;

    public OnCompletionListenerAdapter(MediaPlayer.OnCompletionListener completionListener) {
        this.completionListener = completionListener;
    }

    @Override
    public void onCompletion() {
        if (completionListener != null) {
            // The Android listener receives null as its MediaPlayer argument.
            completionListener.onCompletion(null);
        }
    }
}

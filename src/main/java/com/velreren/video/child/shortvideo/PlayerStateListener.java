package com.velreren.video.child.shortvideo;

import android.view.View;

import com.iqiyi.video.qyplayersdk.player.listener.IPlayStateListener;

/** The template player's state: the play icon shows while it is paused or stopped. */
class PlayerStateListener implements IPlayStateListener {
    final UGCRecordActivity activity;

    PlayerStateListener(UGCRecordActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onPlaying() {
        activity.album_play_icon.setVisibility(View.GONE);
    }

    @Override
    public void onPaused() {
        activity.album_play_icon.setVisibility(View.VISIBLE);
    }

    @Override
    public void onStopped() {
        activity.album_play_icon.setVisibility(View.VISIBLE);
    }
}

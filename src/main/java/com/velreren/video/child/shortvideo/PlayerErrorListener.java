package com.velreren.video.child.shortvideo;

import android.view.View;

import com.iqiyi.video.qyplayersdk.player.listener.IOnErrorListener;

import app.merch.PlayerError;
import app.merch.PlayerErrorV2;
import logging.Logger2;

/** The template player failed: its cover and play icon show again, so it can be retried. */
class PlayerErrorListener implements IOnErrorListener {
    final UGCRecordActivity activity;

    PlayerErrorListener(UGCRecordActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onError(PlayerError error) {
        Logger2.info("same_screen", "template player error " + error);
        showCover();
    }

    @Override
    public void onErrorV2(PlayerErrorV2 error) {
        Logger2.info("same_screen", "template player error " + error);
        showCover();
    }

    private void showCover() {
        activity.iv_same_screen_play.setVisibility(View.VISIBLE);
        activity.album_play_icon.setVisibility(View.VISIBLE);
    }
}

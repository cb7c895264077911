package com.velreren.video.child.shortvideo;

import android.view.View;

import com.iqiyi.video.qyplayersdk.player.listener.IOnMovieStartListener;

/** The template video started: its cover, play icon and the loading view go away. */
class PlayerMovieStartListener implements IOnMovieStartListener {
    final UGCRecordActivity activity;

    PlayerMovieStartListener(UGCRecordActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onMovieStart() {
        activity.iv_same_screen_play.setVisibility(View.GONE);
        activity.album_play_icon.setVisibility(View.GONE);
        activity.loading_view.setVisibility(View.GONE);
    }
}

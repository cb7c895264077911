package com.velreren.video.child.shortvideo;

import android.view.View;

import com.iqiyi.video.qyplayersdk.player.listener.IPlayStateListener;
import com.velreren.video.child.R;

/** The play button shows pause while the preview plays and play while it is paused. */
class PlayStateListener implements IPlayStateListener {
    private final ShortVideoPlayActivity activity;

    PlayStateListener(ShortVideoPlayActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onPlaying() {
        activity.mPreview.setVisibility(View.GONE);
        activity.mPlay.setImageResource(R.drawable.ugc_preview_pause);
    }

    @Override
    public void onPaused() {
        activity.mPlay.setImageResource(R.drawable.ugc_preview_play);
    }

    @Override
    public void onStopped() {
        activity.mPreview.setVisibility(View.VISIBLE);
    }
}

package com.velreren.video.child.shortvideo;

import android.view.View;

import com.iqiyi.video.qyplayersdk.player.listener.IOnMovieStartListener;

/**
 * The recorded video's first frame is up: the cover goes away and the page checks the length,
 * which decides whether play and publish are offered.
 */
class MovieStartListener implements IOnMovieStartListener {
    private final ShortVideoPlayActivity activity;

    MovieStartListener(ShortVideoPlayActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onMovieStart() {
        activity.mPreview.setVisibility(View.GONE);
        activity.checkVideoDuration();
    }
}

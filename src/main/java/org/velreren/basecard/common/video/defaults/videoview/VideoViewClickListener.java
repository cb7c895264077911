package org.velreren.basecard.common.video.defaults.videoview;

import android.view.View;

/**
 * Click on a simple card video view: pauses a playing video or resumes a paused one
 * (SimpleCardVideoView.pausePlayback).
 */
class VideoViewClickListener implements View.OnClickListener {
    private final SimpleCardVideoView videoView;

    VideoViewClickListener(SimpleCardVideoView videoView) {
        this.videoView = videoView;
    }

    @Override
    public void onClick(View v) {
        videoView.pausePlayback(v);
    }
}

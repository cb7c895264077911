package com.velreren.video.child.shortvideo;

import android.media.MediaPlayer;

/** The dance video has played to its end: the dance's stars are shown. */
class UGCMbwCompletionListener implements MediaPlayer.OnCompletionListener {
    private final UGCMbwActivity activity;

    UGCMbwCompletionListener(UGCMbwActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onCompletion(MediaPlayer mp) {
        activity.showStartAnimation();
    }
}

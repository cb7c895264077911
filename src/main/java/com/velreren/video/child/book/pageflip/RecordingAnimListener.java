package com.velreren.video.child.book.pageflip;

import com.airbnb.lottie.LottieComposition;
import com.airbnb.lottie.OnCompositionLoadedListener;

/** The record button's "recording" animation, loaded: it loops while the child records. */
class RecordingAnimListener implements OnCompositionLoadedListener {
    final BookReadingActivity activity;
    final boolean hasAudio;

    RecordingAnimListener(BookReadingActivity activity, boolean hasAudio) {
        this.activity = activity;
        this.hasAudio = hasAudio;
    }

    @Override
    public void onCompositionLoaded(LottieComposition composition) {
        if (composition == null || activity.isFinishing()) {
            return;
        }
        activity.animRecordingStart.setComposition(composition);
        activity.animRecordingStart.loop(true);
        if (hasAudio) {
            activity.animRecordingStart.playAnimation();
        }
    }
}

package com.velreren.video.child.book.pageflip;

import com.airbnb.lottie.LottieComposition;
import com.airbnb.lottie.OnCompositionLoadedListener;

/** The record button's "tap to record" animation, loaded: it rests on its first frame. */
class RecordingAnimListener2 implements OnCompositionLoadedListener {
    final BookReadingActivity activity;
    final boolean hasAudio;

    RecordingAnimListener2(BookReadingActivity activity, boolean hasAudio) {
        this.activity = activity;
        this.hasAudio = hasAudio;
    }

    @Override
    public void onCompositionLoaded(LottieComposition composition) {
        if (composition == null || activity.isFinishing()) {
            return;
        }
        activity.animRecordingStart.setComposition(composition);
        activity.animRecordingStart.loop(false);
        activity.animRecordingStart.setProgress(0.0F);
        if (hasAudio) {
            activity.animRecordingStart.playAnimation();
        }
    }
}

package com.velreren.video.child.book.pageflip;

import android.view.View;
import android.view.animation.Animation;

/** Repeats the finger's swipe while the hint is up and hides the finger once it is dropped. */
class AnimationEndListener implements Animation.AnimationListener {
    final BookReadingActivity activity;

    AnimationEndListener(BookReadingActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onAnimationStart(Animation animation) {
    }

    @Override
    public void onAnimationEnd(Animation animation) {
        if (activity.fingerHintShowing) {
            activity.imgFingerGesture.startAnimation(activity.fingerAnimation);
        } else {
            activity.imgFingerGesture.setVisibility(View.GONE);
        }
    }

    @Override
    public void onAnimationRepeat(Animation animation) {
    }
}

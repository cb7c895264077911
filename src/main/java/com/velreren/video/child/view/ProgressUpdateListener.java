package com.velreren.video.child.view;

import android.animation.ValueAnimator;

/**
 * Feeds the animator's current value into the result view's progress and redraws it.
 */
public class ProgressUpdateListener implements ValueAnimator.AnimatorUpdateListener {

    private final ResultOkView view;

    public ProgressUpdateListener(ResultOkView view) {
        this.view = view;
    }

    @Override
    public void onAnimationUpdate(ValueAnimator animation) {
        view.progress = (float) animation.getAnimatedValue();
        view.invalidate();
    }
}

package org.velreren.basecard.common.video.view.impl;

import android.animation.ValueAnimator;
import android.view.View;
import android.widget.FrameLayout;

/**
 * Base of the window manager's animation steps: each frame puts the animated value into one field
 * of the moving video view's layout params and lays the view out again.
 */
abstract class WindowLayoutUpdateListener implements ValueAnimator.AnimatorUpdateListener {
    protected final CardVideoWindowManager manager;
    protected final FrameLayout.LayoutParams params;
    protected final View child;

    WindowLayoutUpdateListener(CardVideoWindowManager manager, FrameLayout.LayoutParams params, View child) {
        this.manager = manager;
        this.params = params;
        this.child = child;
    }

    @Override
    public void onAnimationUpdate(ValueAnimator animation) {
        apply((Integer) animation.getAnimatedValue());
        child.setLayoutParams(params);
    }

    protected abstract void apply(int value);
}

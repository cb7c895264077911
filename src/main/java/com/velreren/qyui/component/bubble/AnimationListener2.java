/*
 * Reacts to the start and end of the bubble scale animation. When showing, the content becomes
 * visible as the animation starts; when hiding, the content is hidden and the popup is really
 * dismissed once the animation ends.
 */
package com.velreren.qyui.component.bubble;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.view.View;

class AnimationListener2 extends AnimatorListenerAdapter {

    final AnimationRunnable runnable;

    AnimationListener2(AnimationRunnable runnable) {
        super();
        this.runnable = runnable;
    }

    @Override
    public void onAnimationEnd(Animator animation) {
        if (!runnable.show) {
            runnable.contentView.setVisibility(View.GONE);
            runnable.popup.dismissSafely();
        }
    }

    @Override
    public void onAnimationStart(Animator animation) {
        super.onAnimationStart(animation);
        if (runnable.show) {
            runnable.contentView.setVisibility(View.VISIBLE);
        }
    }

}

/*
 * Finishes each bubble scale animation. When a show starts, it makes the content view visible.
 * When a hide ends, it sets the view GONE and closes the window without starting another
 * animation.
 */
package org.velreren.basecore.widget.bubble;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.view.View;

class BubbleAnimationListener extends AnimatorListenerAdapter {

    final BubbleAnimationTask task;

    BubbleAnimationListener(BubbleAnimationTask task) {
        this.task = task;
    }

    @Override
    public void onAnimationEnd(Animator animator) {
        if (!task.show) {
            task.view.setVisibility(View.GONE);
            task.popupWindow.dismissQuietly();
        }
    }

    @Override
    public void onAnimationStart(Animator animation) {
        super.onAnimationStart(animation);
        if (task.show) {
            task.view.setVisibility(View.VISIBLE);
        }
    }
}

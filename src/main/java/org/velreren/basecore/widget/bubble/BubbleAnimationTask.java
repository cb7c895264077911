/*
 * Builds and starts the scale animation that shows or hides the bubble, and runs as a Runnable
 * posted on the content view. It reads the popup's shared AnimatorSet, translationY, duration and
 * interpolator. It puts the scale pivot at the arrow tip for the given gravity and hands
 * completion to BubbleAnimationListener.
 */
package org.velreren.basecore.widget.bubble;

import android.animation.AnimatorSet;
import android.animation.ObjectAnimator;
import android.view.Gravity;
import android.view.View;

class BubbleAnimationTask implements Runnable {

    final BubblePopupWindow popupWindow;
    final int gravity;
    final View view;
    final boolean show;

    BubbleAnimationTask(BubblePopupWindow popupWindow, int gravity, View view, boolean show) {
        this.popupWindow = popupWindow;
        this.gravity = gravity;
        this.view = view;
        this.show = show;
    }

    @Override
    public void run() {
        // Ignore if window had already been dismissed
        if (!popupWindow.isShowing() || null == popupWindow.animatorSet) {
            return;
        }

        int pivotX = 0, pivotY = 0;

        View bubble=popupWindow.bubbleLayout;

        // The pivot sits on the bubble edge that faces the anchor, moved along that edge by the
        // arrow offset, so the bubble grows out of its arrow. Example for BOTTOM: a bubble at
        // x=10, y=0 with arrow offset 40 gives pivot (50, 0). Any gravity not listed here,
        // including START and END, keeps pivot (0, 0).
        switch (gravity) {
            case Gravity.LEFT:
                pivotX = (int) (bubble.getX()+bubble.getMeasuredWidth());
                pivotY = (int) (bubble.getY() + popupWindow.bubbleLayout.getArrowOffset());
                break;
            case Gravity.RIGHT:
                pivotX = (int) bubble.getX();
                pivotY = (int) (bubble.getY() + popupWindow.bubbleLayout.getArrowOffset());
                break;
            case Gravity.TOP:
                pivotX = (int) (bubble.getX() + popupWindow.bubbleLayout.getArrowOffset());
                pivotY = (int) (bubble.getY() + bubble.getMeasuredHeight());
                break;
            case Gravity.BOTTOM:
                pivotX = (int) (bubble.getX() + popupWindow.bubbleLayout.getArrowOffset());
                pivotY = (int) (bubble.getY());
                break;
        }
        view.setPivotY(pivotY);
        view.setPivotX(pivotX);
        // There are three keyframes and the last repeats the target, so a show runs 0→1→1 and a
        // hide runs 1→0→0.
        ObjectAnimator scaleXAnimator = ObjectAnimator.ofFloat(view, "scaleX", show ? 0f : 1f, show ? 1f : 0f, show ? 1f : 0f);
        ObjectAnimator scaleYAnimator = ObjectAnimator.ofFloat(view, "scaleY", show ? 0f : 1f, show ? 1f : 0f, show ? 1f : 0f);
        AnimatorSet.Builder builder = popupWindow.animatorSet.play(scaleXAnimator).with(scaleYAnimator);
        // A non-zero translationY adds a slide and a fade to the same set, so they play together
        // with the scale.
        if (popupWindow.translationY != 0) {
            builder.with(ObjectAnimator.ofFloat(view, "translationY", show ? 0 : popupWindow.translationY, show ? popupWindow.translationY : -popupWindow.translationY));
            builder.with(ObjectAnimator.ofFloat(view, "alpha", show ? 0f : 1f, !show ? 0f : 1f));
        }

        // A duration of -1 selects the defaults: 800 ms to show and 200 ms to hide.
        if (popupWindow.duration != -1) {
            popupWindow.animatorSet.setDuration(popupWindow.duration);
        } else {
            popupWindow.animatorSet.setDuration(show ? 800 : 200);
        }

        if (popupWindow.interpolator != null) {
            popupWindow.animatorSet.setInterpolator(popupWindow.interpolator);
        }
        // A new listener is added on every run, and cancelAnimations clears the old ones before
        // the next show.
        popupWindow.animatorSet.addListener(new BubbleAnimationListener(this));
        popupWindow.animatorSet.start();
    }
}

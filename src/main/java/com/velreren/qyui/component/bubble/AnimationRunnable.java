/*
 * Builds and starts the show or hide animation for the popup's content view. The pivot is placed
 * at the bubble's arrow, so the content grows out of or shrinks into it. The popup's shared
 * AnimatorSet, offset and duration settings shape the animation, and AnimationListener2 then
 * toggles visibility and performs the final dismissal.
 */
package com.velreren.qyui.component.bubble;

import android.animation.AnimatorSet;
import android.animation.ObjectAnimator;
import android.view.Gravity;
import android.view.View;

class AnimationRunnable implements Runnable {

    final BubblePopupWindow popup;
    final int gravity;
    final View contentView;
    final boolean show;

    AnimationRunnable(BubblePopupWindow popup, int gravity, View contentView, boolean show) {
        this.popup = popup;
        this.gravity = gravity;
        this.contentView = contentView;
        this.show = show;
    }

    @Override
    public void run() {
        if (popup.isShowing() && popup.animator != null) {
            int pivotX;
            int pivotY;
            View anchorView = popup.bubbleLayout;
            // For LEFT, with the bubble at x=10 and 200 wide, pivotX is 210 and pivotY is its y
            // plus the arrow position; unknown gravities pivot at the top-left corner.
            switch (gravity) {
                case Gravity.LEFT:
                    pivotX = (int) (anchorView.getX() + anchorView.getMeasuredWidth());
                    pivotY = (int) (anchorView.getY() + popup.bubbleLayout.getArrowPosition());
                    break;
                case Gravity.RIGHT:
                    pivotX = (int) anchorView.getX();
                    pivotY = (int) (anchorView.getY() + popup.bubbleLayout.getArrowPosition());
                    break;
                case Gravity.TOP:
                    pivotX = (int) (anchorView.getX() + popup.bubbleLayout.getArrowPosition());
                    pivotY = (int) (anchorView.getY() + anchorView.getMeasuredHeight());
                    break;
                case Gravity.BOTTOM:
                    pivotX = (int) (anchorView.getX() + popup.bubbleLayout.getArrowPosition());
                    pivotY = (int) (anchorView.getY());
                    break;
                default:
                    pivotX = 0;
                    pivotY = 0;
            }
            contentView.setPivotY(pivotY);
            contentView.setPivotX(pivotX);

            // Three keyframes: a show runs 0, 1, 1 and a hide runs 1, 0, 0, so the scale reaches
            // its end value part-way and holds for the rest.
            AnimatorSet.Builder builder = popup.animator.play(ObjectAnimator.ofFloat(contentView, "scaleX", show ? 0 : 1, show ? 1 : 0, show ? 1 : 0))
                    .with(ObjectAnimator.ofFloat(contentView, "scaleY", show ? 0 : 1, show ? 1 : 0, show ? 1 : 0));

            // A non-zero offset adds a slide and a fade; a hide with offset 30 moves from 30 to
            // -30.
            if (popup.animationOffset != 0) {
                builder.with(ObjectAnimator.ofFloat(contentView, "translationY", show ? 0 : popup.animationOffset, show ? popup.animationOffset : -popup.animationOffset));
                builder.with(ObjectAnimator.ofFloat(contentView, "alpha", show ? 0 : 1, show ? 1 : 0));
            }
            // -1 means unset, which gives 800 ms for a show and 200 ms for a hide.
            if (popup.animationDuration != -1) {
                popup.animator.setDuration(popup.animationDuration);
            } else {
                popup.animator.setDuration(show ? 800 : 200);
            }
            popup.animator.addListener(new AnimationListener2(this));
            popup.animator.start();
        }
    }
}

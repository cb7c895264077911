/*
 * Posted by SendPackageAnimator.scheduleShow, it makes the close button visible, fades it in and
 * attaches a CloseClickListener, but does nothing if the button is missing or isActive is false.
 */
package com.iqiyi.valdetro.views;

import android.view.View;

class DelayedShowRunnable implements Runnable {
    final boolean animate;
    final SendPackageAnimator animator;
    DelayedShowRunnable(SendPackageAnimator animator, boolean animate) {
        this.animator = animator;
        this.animate = animate;
    }

    @Override
    public void run() {
        if (animator.closeButton == null) return;
        if (!animator.isActive()) return;
        animator.closeButton.setVisibility(View.VISIBLE);
        animator.fadeInImage();
        animator.closeButton.setOnClickListener(new CloseClickListener(this));
    }
}

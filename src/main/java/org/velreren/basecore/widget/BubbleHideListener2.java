package org.velreren.basecore.widget;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;

/**
 * Drives the animated dismissal of a {@link SubscribePopuWindows}: while the hide animation runs
 * the window is marked animating (so further dismiss calls do nothing), and when it ends the
 * window is closed for real.
 */
class BubbleHideListener2 extends AnimatorListenerAdapter {

    private final SubscribePopuWindows window;

    BubbleHideListener2(SubscribePopuWindows window) {
        this.window = window;
    }

    @Override
    public void onAnimationStart(Animator animation) {
        window.animating = true;
    }

    @Override
    public void onAnimationEnd(Animator animation) {
        window.animating = false;
        window.forceDismiss = true;
        window.dismiss();
        // The next dismissal animates again.
        window.forceDismiss = false;
    }
}

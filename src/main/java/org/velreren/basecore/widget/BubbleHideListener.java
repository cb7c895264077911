package org.velreren.basecore.widget;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.view.View;

/**
 * Ends a bubble's hide animation (scale and alpha down to 0, see
 * {@link PlayerAnimationUtils#hideBubble}): the view is made GONE, and its scale and alpha are put
 * back to 1 so the next show starts from a whole view.
 */
class BubbleHideListener extends AnimatorListenerAdapter {

    private final View view;

    BubbleHideListener(View view) {
        this.view = view;
    }

    @Override
    public void onAnimationEnd(Animator animation) {
        view.setVisibility(View.GONE);
        view.setScaleX(1f);
        view.setScaleY(1f);
        view.setAlpha(1f);
    }

    @Override
    public void onAnimationCancel(Animator animation) {
        onAnimationEnd(animation);
    }
}

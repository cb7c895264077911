package org.velreren.basecard.v3.widget;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.view.View;
import android.view.ViewGroup;

/**
 * When the action row has folded away, hides it and gives it back its own height for later use.
 */
class VoteAnimatorListener extends AnimatorListenerAdapter {
    private final VoteCardView cardView;

    VoteAnimatorListener(VoteCardView cardView) {
        this.cardView = cardView;
    }

    @Override
    public void onAnimationEnd(Animator animation) {
        cardView.setActionVisibility(View.GONE);
        if (cardView.actionLayout != null) {
            ViewGroup.LayoutParams lp = cardView.actionLayout.getLayoutParams();
            if (lp != null) {
                lp.height = ViewGroup.LayoutParams.WRAP_CONTENT;
                cardView.actionLayout.setLayoutParams(lp);
            }
        }
    }
}

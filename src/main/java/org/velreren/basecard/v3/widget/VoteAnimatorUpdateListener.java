package org.velreren.basecard.v3.widget;

import android.animation.ValueAnimator;
import android.view.ViewGroup;

/**
 * Folds the action row away after a vote: records the progress on the card and shrinks the row's
 * height from its height at the start to 0 as the progress goes from 0 to 1.
 */
class VoteAnimatorUpdateListener implements ValueAnimator.AnimatorUpdateListener {
    private final VoteCardView cardView;
    private int startHeight = -1;

    VoteAnimatorUpdateListener(VoteCardView cardView) {
        this.cardView = cardView;
    }

    @Override
    public void onAnimationUpdate(ValueAnimator animation) {
        float progress = (Float) animation.getAnimatedValue();
        cardView.expandProgress = progress;
        if (cardView.actionLayout == null) {
            return;
        }
        if (startHeight < 0) {
            startHeight = cardView.actionLayout.getHeight();
        }
        ViewGroup.LayoutParams lp = cardView.actionLayout.getLayoutParams();
        if (lp != null) {
            lp.height = (int) (startHeight * (1f - progress));
            cardView.actionLayout.setLayoutParams(lp);
        }
        if (progress >= 1f) {
            startHeight = -1;
        }
    }
}

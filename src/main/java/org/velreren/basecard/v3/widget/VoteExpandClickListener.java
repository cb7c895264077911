package org.velreren.basecard.v3.widget;

import android.view.View;

/** The expand row shows all options or folds them back. */
class VoteExpandClickListener implements View.OnClickListener {
    private final VoteCardView cardView;

    VoteExpandClickListener(VoteCardView cardView) {
        this.cardView = cardView;
    }

    @Override
    public void onClick(View v) {
        cardView.toggleExpand();
    }
}

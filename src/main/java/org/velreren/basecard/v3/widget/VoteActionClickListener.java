package org.velreren.basecard.v3.widget;

import android.view.View;

/** The vote button sends the chosen options. */
class VoteActionClickListener implements View.OnClickListener {
    private final VoteCardView cardView;

    VoteActionClickListener(VoteCardView cardView) {
        this.cardView = cardView;
    }

    @Override
    public void onClick(View v) {
        cardView.submitVote();
    }
}

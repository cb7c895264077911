package org.velreren.basecard.v3.widget;

import android.content.Context;
import android.support.v7.widget.LinearLayoutManager;

/**
 * Lays the vote options out in a column that does not scroll by itself: the card shows every row
 * and the page around it scrolls.
 */
class VoteLayoutManager extends LinearLayoutManager {
    VoteLayoutManager(VoteCardView cardView, Context context) {
        super(context, VERTICAL, false);
    }

    @Override
    public boolean canScrollVertically() {
        return false;
    }
}

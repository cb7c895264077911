package com.velreren.video.child.card.model;

import android.view.View;

import butterknife.internal.DebouncingOnClickListener;

/**
 * Click listener that CardSub50ViewHolder_ViewBinding sets on the tv_count view:
 * passes the click on to the CardSub50ViewHolder's onClick.
 */
class CardSub50CountClickListener extends DebouncingOnClickListener {
    final CardSub50ViewHolder_ViewBinding binding;
    final CardSub50ViewHolder target;

    CardSub50CountClickListener(CardSub50ViewHolder_ViewBinding binding, CardSub50ViewHolder target) {
        this.binding = binding;
        this.target = target;
    }

    @Override
    public void doClick(View view) {
        target.onClick(view);
    }
}

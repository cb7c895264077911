package com.velreren.video.child.card.model;

import android.view.View;

import butterknife.internal.DebouncingOnClickListener;

/**
 * Click listener that CardSub53ViewHolder_ViewBinding sets on the tv_same_screen view: passes the click on to
 * the CardSub53ViewHolder's onClick.
 */
class CardSub53SameScreenClickListener extends DebouncingOnClickListener {
    final CardSub53ViewHolder_ViewBinding binding;
    final CardSub53ViewHolder target;

    CardSub53SameScreenClickListener(CardSub53ViewHolder_ViewBinding binding, CardSub53ViewHolder target) {
        this.binding = binding;
        this.target = target;
    }

    @Override
    public void doClick(View view) {
        target.onClick(view);
    }
}

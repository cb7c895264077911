package com.velreren.video.child.book.viewholder;

import android.view.View;

import butterknife.internal.DebouncingOnClickListener;

/**
 * Click listener that CardSub60ViewHolder_ViewBinding sets on the rl_content view:
 * passes the click on to the CardSub60ViewHolder's onClick.
 */
class ContentClickListener extends DebouncingOnClickListener {
    final CardSub60ViewHolder_ViewBinding binding;
    final CardSub60ViewHolder target;

    ContentClickListener(CardSub60ViewHolder_ViewBinding binding, CardSub60ViewHolder target) {
        this.binding = binding;
        this.target = target;
    }

    @Override
    public void doClick(View view) {
        target.onClick(view);
    }
}

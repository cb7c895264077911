package com.velreren.video.child.card.model;

import android.view.View;

import butterknife.internal.DebouncingOnClickListener;

/**
 * Click listener that ShortVideoItemViewHolder_ViewBinding sets on the btn_same_screen view:
 * passes the click on to the ShortVideoItemViewHolder's onClick.
 */
class ShortVideoSameScreenClickListener extends DebouncingOnClickListener {
    final ShortVideoItemViewHolder_ViewBinding binding;
    final ShortVideoItemViewHolder target;

    ShortVideoSameScreenClickListener(ShortVideoItemViewHolder_ViewBinding binding, ShortVideoItemViewHolder target) {
        this.binding = binding;
        this.target = target;
    }

    @Override
    public void doClick(View view) {
        target.onClick(view);
    }
}

package com.velreren.video.child.card.model;

import android.view.View;

import butterknife.internal.DebouncingOnClickListener;

/**
 * Click listener that ShortVideoItemViewHolder_ViewBinding sets on the iv_item view: passes the
 * click on to the ShortVideoItemViewHolder's onClick.
 */
class ShortVideoItemClickListener extends DebouncingOnClickListener {
    final ShortVideoItemViewHolder_ViewBinding binding;
    final ShortVideoItemViewHolder target;

    ShortVideoItemClickListener(ShortVideoItemViewHolder_ViewBinding binding, ShortVideoItemViewHolder target) {
        this.binding = binding;
        this.target = target;
    }

    @Override
    public void doClick(View view) {
        target.onClick(view);
    }
}

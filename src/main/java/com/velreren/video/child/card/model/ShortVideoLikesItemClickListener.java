package com.velreren.video.child.card.model;

import android.view.View;

import butterknife.internal.DebouncingOnClickListener;

/**
 * Click listener that ShortVideoLikesItemViewHolder_ViewBinding sets on the iv_item view: passes
 * the click on to the ShortVideoLikesItemViewHolder's onClick.
 */
class ShortVideoLikesItemClickListener extends DebouncingOnClickListener {
    final ShortVideoLikesItemViewHolder_ViewBinding binding;
    final ShortVideoLikesItemViewHolder target;

    ShortVideoLikesItemClickListener(ShortVideoLikesItemViewHolder_ViewBinding binding, ShortVideoLikesItemViewHolder target) {
        this.binding = binding;
        this.target = target;
    }

    @Override
    public void doClick(View view) {
        target.onClick(view);
    }
}

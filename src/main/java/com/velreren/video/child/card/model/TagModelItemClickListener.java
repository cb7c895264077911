package com.velreren.video.child.card.model;

import android.view.View;

import butterknife.internal.DebouncingOnClickListener;

/**
 * Click listener that TagModelViewHolder_ViewBinding sets on the tag_item view: passes the click
 * on to the TagModelViewHolder's onClick.
 */
class TagModelItemClickListener extends DebouncingOnClickListener {
    final TagModelViewHolder_ViewBinding binding;
    final TagModelViewHolder target;

    TagModelItemClickListener(TagModelViewHolder_ViewBinding binding, TagModelViewHolder target) {
        this.binding = binding;
        this.target = target;
    }

    @Override
    public void doClick(View view) {
        target.onClick(view);
    }
}

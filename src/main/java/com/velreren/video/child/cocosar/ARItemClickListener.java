package com.velreren.video.child.cocosar;

import android.view.View;

import butterknife.internal.DebouncingOnClickListener;

/**
 * Click listener that ARListAdapter$ItemViewHolder_ViewBinding sets on the ar_item view: passes
 * the click on to the item holder's onClick.
 */
class ARItemClickListener extends DebouncingOnClickListener {
    final ARListAdapter$ItemViewHolder_ViewBinding binding;
    final ARListAdapter.ItemViewHolder holder;

    ARItemClickListener(ARListAdapter$ItemViewHolder_ViewBinding binding, ARListAdapter.ItemViewHolder holder) {
        this.binding = binding;
        this.holder = holder;
    }

    @Override
    public void doClick(View view) {
        holder.onClick(view);
    }
}

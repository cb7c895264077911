package com.velreren.video.child.adapter;

import android.view.View;

import butterknife.internal.DebouncingOnClickListener;

/**
 * Click listener that UserCtrAdapter$ItemViewHolder_ViewBinding sets on the add_view_container view:
 * passes the click on to the item holder's onClick.
 */
class ExitCancelListener extends DebouncingOnClickListener {
    final UserCtrAdapter$ItemViewHolder_ViewBinding binding;
    final UserCtrAdapter.ItemViewHolder target;

    ExitCancelListener(UserCtrAdapter$ItemViewHolder_ViewBinding binding, UserCtrAdapter.ItemViewHolder target) {
        this.binding = binding;
        this.target = target;
    }

    @Override
    public void doClick(View view) {
        target.onClick(view);
    }
}

package com.velreren.video.child.card.model;

import android.view.View;

import butterknife.internal.DebouncingOnClickListener;

/**
 * Click listener that UploadViewHolder_ViewBinding sets on the share_corner view: passes the click on to the
 * UploadViewHolder's onClick.
 */
class ShareClickListener extends DebouncingOnClickListener {
    final UploadViewHolder_ViewBinding<?> binding;
    final UploadViewHolder target;

    ShareClickListener(UploadViewHolder_ViewBinding<?> binding, UploadViewHolder target) {
        this.binding = binding;
        this.target = target;
    }

    @Override
    public void doClick(View view) {
        target.onClick(view);
    }
}

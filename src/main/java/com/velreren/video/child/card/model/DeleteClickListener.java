package com.velreren.video.child.card.model;

import android.view.View;

import butterknife.internal.DebouncingOnClickListener;

/**
 * Click listener that UploadViewHolder_ViewBinding sets on the delete_button view: passes the click on to the
 * UploadViewHolder's onClick.
 */
class DeleteClickListener extends DebouncingOnClickListener {
    final UploadViewHolder_ViewBinding<?> binding;
    final UploadViewHolder target;

    DeleteClickListener(UploadViewHolder_ViewBinding<?> binding, UploadViewHolder target) {
        this.binding = binding;
        this.target = target;
    }

    @Override
    public void doClick(View view) {
        target.onClick(view);
    }
}

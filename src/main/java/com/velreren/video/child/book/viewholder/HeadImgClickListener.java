package com.velreren.video.child.book.viewholder;

import android.view.View;

import butterknife.internal.DebouncingOnClickListener;

/**
 * Click listener that PublishIdentityViewHolder_ViewBinding sets on the head_img view:
 * passes the click on to the PublishIdentityViewHolder's onClick.
 */
class HeadImgClickListener extends DebouncingOnClickListener {
    final PublishIdentityViewHolder_ViewBinding binding;
    final PublishIdentityViewHolder target;

    HeadImgClickListener(PublishIdentityViewHolder_ViewBinding binding, PublishIdentityViewHolder target) {
        this.binding = binding;
        this.target = target;
    }

    @Override
    public void doClick(View view) {
        target.onClick(view);
    }
}

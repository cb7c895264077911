package com.velreren.video.child.viewholder;

import android.view.View;

import butterknife.internal.DebouncingOnClickListener;

/**
 * Click listener that NormalViewHolder_ViewBinding sets on the user_child_age view: passes the click on to the
 * NormalViewHolder's onClick.
 */
class ModifyIconCallback extends DebouncingOnClickListener {
    final NormalViewHolder_ViewBinding binding;
    final NormalViewHolder target;

    ModifyIconCallback(NormalViewHolder_ViewBinding binding, NormalViewHolder target) {
        this.binding = binding;
        this.target = target;
    }

    @Override
    public void doClick(View view) {
        target.onClick(view);
    }
}

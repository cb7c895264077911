package com.velreren.video.child.activity;

import android.view.View;

import butterknife.internal.DebouncingOnClickListener;

/**
 * Click listener that VipTryUseActivity_ViewBinding sets on the btn_close view:
 * passes the click on to the VipTryUseActivity's onClick.
 */
class CloseClickListener extends DebouncingOnClickListener {
    final VipTryUseActivity_ViewBinding binding;
    final VipTryUseActivity target;

    CloseClickListener(VipTryUseActivity_ViewBinding binding, VipTryUseActivity target) {
        this.binding = binding;
        this.target = target;
    }

    @Override
    public void doClick(View view) {
        target.onClick(view);
    }
}

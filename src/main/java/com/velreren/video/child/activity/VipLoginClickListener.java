package com.velreren.video.child.activity;

import android.view.View;

import butterknife.internal.DebouncingOnClickListener;

/**
 * Click listener that VipTryUseActivity_ViewBinding sets on the vip_login view:
 * passes the click on to the VipTryUseActivity's onClick.
 */
class VipLoginClickListener extends DebouncingOnClickListener {
    final VipTryUseActivity_ViewBinding binding;
    final VipTryUseActivity target;

    VipLoginClickListener(VipTryUseActivity_ViewBinding binding, VipTryUseActivity target) {
        this.binding = binding;
        this.target = target;
    }

    @Override
    public void doClick(View view) {
        target.onClick(view);
    }
}

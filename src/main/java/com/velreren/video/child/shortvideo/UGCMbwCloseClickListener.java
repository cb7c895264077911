package com.velreren.video.child.shortvideo;

import android.view.View;

import butterknife.internal.DebouncingOnClickListener;

/**
 * Click listener that UGCMbwActivity_ViewBinding sets on the ugc_mbw_close view: passes the click
 * on to the UGCMbwActivity's onClick.
 */
class UGCMbwCloseClickListener extends DebouncingOnClickListener {
    final UGCMbwActivity_ViewBinding binding;
    final UGCMbwActivity target;

    UGCMbwCloseClickListener(UGCMbwActivity_ViewBinding binding, UGCMbwActivity target) {
        this.binding = binding;
        this.target = target;
    }

    @Override
    public void doClick(View view) {
        target.onClick(view);
    }
}

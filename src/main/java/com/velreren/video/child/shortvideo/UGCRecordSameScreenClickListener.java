package com.velreren.video.child.shortvideo;

import android.view.View;

import butterknife.internal.DebouncingOnClickListener;

/**
 * Click listener that UGCRecordActivity_ViewBinding sets on rl_same_screen_play (the same-screen template's player): passes the click on to
 * the UGCRecordActivity's onClick.
 */
class UGCRecordSameScreenClickListener extends DebouncingOnClickListener {
    final UGCRecordActivity_ViewBinding binding;
    final UGCRecordActivity target;

    UGCRecordSameScreenClickListener(UGCRecordActivity_ViewBinding binding, UGCRecordActivity target) {
        this.binding = binding;
        this.target = target;
    }

    @Override
    public void doClick(View view) {
        target.onClick(view);
    }
}

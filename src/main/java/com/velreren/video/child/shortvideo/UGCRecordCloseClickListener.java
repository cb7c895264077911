package com.velreren.video.child.shortvideo;

import android.view.View;

import butterknife.internal.DebouncingOnClickListener;

/**
 * Click listener that UGCRecordActivity_ViewBinding sets on ugc_record_close (close): passes the click on to
 * the UGCRecordActivity's onClick.
 */
class UGCRecordCloseClickListener extends DebouncingOnClickListener {
    final UGCRecordActivity_ViewBinding binding;
    final UGCRecordActivity target;

    UGCRecordCloseClickListener(UGCRecordActivity_ViewBinding binding, UGCRecordActivity target) {
        this.binding = binding;
        this.target = target;
    }

    @Override
    public void doClick(View view) {
        target.onClick(view);
    }
}

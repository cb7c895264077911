package com.velreren.video.child.shortvideo.view;

import android.view.View;

import butterknife.internal.DebouncingOnClickListener;

/**
 * Click listener that UGCToolsView_ViewBinding sets on ugc_beauty_cancel (no beauty): passes the click on to the
 * UGCToolsView's onClick.
 */
class BeautyCancelClickListener extends DebouncingOnClickListener {
    final UGCToolsView_ViewBinding binding;
    final UGCToolsView target;

    BeautyCancelClickListener(UGCToolsView_ViewBinding binding, UGCToolsView target) {
        this.binding = binding;
        this.target = target;
    }

    @Override
    public void doClick(View view) {
        target.onClick(view);
    }
}

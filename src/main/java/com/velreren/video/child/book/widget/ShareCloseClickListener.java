package com.velreren.video.child.book.widget;

import android.view.View;

import butterknife.internal.DebouncingOnClickListener;

/**
 * Click listener that WXShareDialog_ViewBinding sets on the btn_share_close view:
 * passes the click on to the WXShareDialog's onViewClicked.
 */
class ShareCloseClickListener extends DebouncingOnClickListener {
    final WXShareDialog_ViewBinding binding;
    final WXShareDialog target;

    ShareCloseClickListener(WXShareDialog_ViewBinding binding, WXShareDialog target) {
        this.binding = binding;
        this.target = target;
    }

    @Override
    public void doClick(View view) {
        target.onViewClicked(view);
    }
}

package org.velreren.basecard.common.video.view.impl;

import android.view.View;
import android.widget.FrameLayout;

/**
 * Tiny window appearing: moves the video view's left edge to the tiny window's place.
 */
class H5WebViewClient extends WindowLayoutUpdateListener {
    H5WebViewClient(CardVideoWindowManager manager, FrameLayout.LayoutParams params, View child) {
        super(manager, params, child);
    }

    @Override
    protected void apply(int value) {
        params.leftMargin = value;
    }
}

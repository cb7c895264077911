package org.velreren.basecard.common.video.view.impl;

import android.view.View;
import android.widget.FrameLayout;

/**
 * Tiny window appearing: shrinks the video view's width to the tiny window's.
 */
class TinyWidthUpdateListener extends WindowLayoutUpdateListener {
    TinyWidthUpdateListener(CardVideoWindowManager manager, FrameLayout.LayoutParams params, View child) {
        super(manager, params, child);
    }

    @Override
    protected void apply(int value) {
        params.width = value;
    }
}

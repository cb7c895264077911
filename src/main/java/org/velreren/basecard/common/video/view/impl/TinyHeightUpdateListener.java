package org.velreren.basecard.common.video.view.impl;

import android.view.View;
import android.widget.FrameLayout;

/**
 * Tiny window appearing: shrinks the video view's height to the tiny window's.
 */
class TinyHeightUpdateListener extends WindowLayoutUpdateListener {
    TinyHeightUpdateListener(CardVideoWindowManager manager, FrameLayout.LayoutParams params, View child) {
        super(manager, params, child);
    }

    @Override
    protected void apply(int value) {
        params.height = value;
    }
}

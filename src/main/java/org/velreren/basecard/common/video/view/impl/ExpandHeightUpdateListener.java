package org.velreren.basecard.common.video.view.impl;

import android.view.View;
import android.widget.FrameLayout;

/**
 * Tiny window expanding: grows the video view to a 16:9 height of the screen's width.
 */
class ExpandHeightUpdateListener extends WindowLayoutUpdateListener {
    ExpandHeightUpdateListener(CardVideoWindowManager manager, FrameLayout.LayoutParams params, View child) {
        super(manager, params, child);
    }

    @Override
    protected void apply(int value) {
        params.height = value;
    }
}

package org.velreren.basecard.common.video.view.impl;

import android.view.View;
import android.widget.FrameLayout;

/**
 * Tiny window expanding: grows the video view to the screen's width.
 */
class CloseClickListener extends WindowLayoutUpdateListener {
    CloseClickListener(CardVideoWindowManager manager, FrameLayout.LayoutParams params, View child) {
        super(manager, params, child);
    }

    @Override
    protected void apply(int value) {
        params.width = value;
    }
}

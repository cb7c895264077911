package org.velreren.basecard.common.video.view.impl;

import android.view.View;
import android.widget.FrameLayout;

/**
 * Tiny window expanding: moves the video view's top up to the screen's top.
 */
class UnlockClickListener extends WindowLayoutUpdateListener {
    UnlockClickListener(CardVideoWindowManager manager, FrameLayout.LayoutParams params, View child) {
        super(manager, params, child);
    }

    @Override
    protected void apply(int value) {
        params.topMargin = value;
    }
}

package org.velreren.basecard.common.video.view.impl;

import android.view.View;
import android.widget.FrameLayout;

/**
 * Tiny window appearing: moves the video view's top down to the tiny window's place.
 */
class PrivilegeCallback extends WindowLayoutUpdateListener {
    PrivilegeCallback(CardVideoWindowManager manager, FrameLayout.LayoutParams params, View child) {
        super(manager, params, child);
    }

    @Override
    protected void apply(int value) {
        params.topMargin = value;
    }
}

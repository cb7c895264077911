package org.velreren.android.resource;

import com.velreren.video.child.R;

/**
 * Layouts inflated by the player's small views, read through the app's R.
 */
public final class LayoutRes {
    public static final int live_seekbar_tips = R.layout.live_seekbar_tips;
    public static final int switch_view = R.layout.switch_view;

    private LayoutRes() {
    }
}

package org.velreren.android.resource;

import com.velreren.video.child.R;

/**
 * Dimensions read by the player's small views, through the app's R.
 */
public final class DimenRes {
    public static final int live_tips_width = R.dimen.live_tips_width;

    private DimenRes() {
    }
}

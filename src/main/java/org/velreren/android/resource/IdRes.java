package org.velreren.android.resource;

import com.velreren.video.child.R;

/**
 * View ids looked up by the player's small views, read through the app's R.
 */
public final class IdRes {
    public static final int tips_layout = R.id.tips_layout;
    public static final int tips_text = R.id.tips_text;
    public static final int switch_container = R.id.switch_container;
    public static final int switch_thumb = R.id.switch_thumb;

    private IdRes() {
    }
}

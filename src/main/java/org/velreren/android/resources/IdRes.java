package org.velreren.android.resources;

import com.velreren.video.child.R;

/**
 * View ids looked up by the loading view, read through the app's R.
 */
public final class IdRes {
    public static final int loading_progress = R.id.loading_progress;
    public static final int loading_text = R.id.loading_text;
    public static final int loading_icon = R.id.loading_icon;

    private IdRes() {
    }
}

package org.velreren.android.resources;

import com.velreren.video.child.R;

/**
 * Drawables used by the cartoon views, read through the app's R.
 */
public final class DrawableRes {
    public static final int qiyi_sdk_player_3d_succecc = R.drawable.qiyi_sdk_player_3d_succecc;
    public static final int qiyi_sdk_player_3d_error = R.drawable.qiyi_sdk_player_3d_error;
    public static final int qiyi_sdk_player_3d_tips_icon = R.drawable.qiyi_sdk_player_3d_tips_icon;

    private DrawableRes() {
    }
}

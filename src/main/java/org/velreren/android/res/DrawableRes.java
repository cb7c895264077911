package org.velreren.android.res;

/**
 * Resources of the player's download, comment and chart panels, each the app's R drawable of the same name.
 */
public final class DrawableRes {

    public static final int batch_download_disabled = com.velreren.video.child.R.drawable.batch_download_disabled;
    public static final int batch_download_enabled = com.velreren.video.child.R.drawable.batch_download_enabled;
    public static final int color_selected = com.velreren.video.child.R.drawable.color_selected;
    public static final int color_unselected = com.velreren.video.child.R.drawable.color_unselected;
    public static final int download_button_disabled = com.velreren.video.child.R.drawable.download_button_disabled;
    public static final int download_button_normal = com.velreren.video.child.R.drawable.download_button_normal;
    public static final int panel_bg = com.velreren.video.child.R.drawable.panel_bg;
    public static final int recommend_placeholder = com.velreren.video.child.R.drawable.recommend_placeholder;
    public static final int spitslot_face_tab_icon = com.velreren.video.child.R.drawable.spitslot_face_tab_icon;
    public static final int start_button_bg = com.velreren.video.child.R.drawable.start_button_bg;
    public static final int start_button_disabled_bg = com.velreren.video.child.R.drawable.start_button_disabled_bg;
    public static final int viewpoint_placeholder = com.velreren.video.child.R.drawable.viewpoint_placeholder;
}

package org.velreren.android.res;

/**
 * Resources of the player's download, comment and chart panels, each the app's R color of the same name.
 */
public final class ColorRes {

    public static final int operation_bg = com.velreren.video.child.R.color.operation_bg;
    public static final int player_pie_left_color = com.velreren.video.child.R.color.player_pie_left_color;
    public static final int player_pie_right_color = com.velreren.video.child.R.color.player_pie_right_color;
    public static final int player_pie_text_color = com.velreren.video.child.R.color.player_pie_text_color;
    public static final int rate_normal = com.velreren.video.child.R.color.rate_normal;
    public static final int rate_selected = com.velreren.video.child.R.color.rate_selected;
    public static final int status_highlight = com.velreren.video.child.R.color.status_highlight;
    public static final int tip_highlight = com.velreren.video.child.R.color.tip_highlight;
}

package org.velreren.android.res;

/**
 * Resources of the player's download, comment and chart panels, each the app's R string of the same name.
 */
public final class StringRes {

    public static final int already_downloaded_tip = com.velreren.video.child.R.string.already_downloaded_tip;
    public static final int batch_download_confirm = com.velreren.video.child.R.string.batch_download_confirm;
    public static final int dialog_cancel = com.velreren.video.child.R.string.dialog_cancel;
    public static final int dialog_confirm = com.velreren.video.child.R.string.dialog_confirm;
    public static final int download_added_hint = com.velreren.video.child.R.string.download_added_hint;
    public static final int download_added_tip = com.velreren.video.child.R.string.download_added_tip;
    public static final int download_added_vip_tip = com.velreren.video.child.R.string.download_added_vip_tip;
    public static final int download_status_join_vip = com.velreren.video.child.R.string.download_status_join_vip;
    public static final int download_status_vip = com.velreren.video.child.R.string.download_status_vip;
    public static final int download_vip_tip = com.velreren.video.child.R.string.download_vip_tip;
    public static final int mobile_network_dialog_message = com.velreren.video.child.R.string.mobile_network_dialog_message;
    public static final int mobile_network_dialog_title = com.velreren.video.child.R.string.mobile_network_dialog_title;
    public static final int player_pie_center_text = com.velreren.video.child.R.string.player_pie_center_text;
    public static final int player_pie_left_label = com.velreren.video.child.R.string.player_pie_left_label;
    public static final int player_pie_right_label = com.velreren.video.child.R.string.player_pie_right_label;
    public static final int recommend_episode_format = com.velreren.video.child.R.string.recommend_episode_format;
    public static final int stat_landscape_label = com.velreren.video.child.R.string.stat_landscape_label;
    public static final int vip_download_dialog_message = com.velreren.video.child.R.string.vip_download_dialog_message;
    public static final int vip_speed_disabled = com.velreren.video.child.R.string.vip_speed_disabled;
    public static final int vip_speed_enabled = com.velreren.video.child.R.string.vip_speed_enabled;
}

package res2;

/**
 * Drawables of the player's rate introduction panel, each the app's R drawable of the same name.
 */
public final class DrawableIds {

    public static final int player_high_report_ad_qyplayer_corner_bg = com.velreren.video.child.R.drawable.player_high_report_ad_qyplayer_corner_bg;
    public static final int player_logo_vertical_item_selected_topleft_bg = com.velreren.video.child.R.drawable.player_logo_vertical_item_selected_topleft_bg;
    public static final int player_logo_vertical_item_unselected_topleft_bg = com.velreren.video.child.R.drawable.player_logo_vertical_item_unselected_topleft_bg;
}

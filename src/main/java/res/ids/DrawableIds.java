package res.ids;

/**
 * Drawables of the player's mask layers, each the app's R drawable of the same name.
 */
public final class DrawableIds {

    public static final int MINI_MODE_BACKGROUND = com.velreren.video.child.R.drawable.MINI_MODE_BACKGROUND;
    public static final int arrowIcon = com.velreren.video.child.R.drawable.arrowIcon;
    public static final int bottom_title_arrow = com.velreren.video.child.R.drawable.bottom_title_arrow;
    public static final int cast_btn_casting = com.velreren.video.child.R.drawable.cast_btn_casting;
    public static final int cast_btn_normal = com.velreren.video.child.R.drawable.cast_btn_normal;
    public static final int cast_icon = com.velreren.video.child.R.drawable.cast_icon;
    public static final int common_layer_bg = com.velreren.video.child.R.drawable.common_layer_bg;
    public static final int dlan_icon = com.velreren.video.child.R.drawable.dlan_icon;
    public static final int explain_icon = com.velreren.video.child.R.drawable.explain_icon;
    public static final int feedback_done_icon = com.velreren.video.child.R.drawable.feedback_done_icon;
    public static final int playerBackground = com.velreren.video.child.R.drawable.playerBackground;
    public static final int player_qy_backgroundcolor = com.velreren.video.child.R.drawable.player_qy_backgroundcolor;
    public static final int player_qy_comonvip_intercept_white_arrow = com.velreren.video.child.R.drawable.player_qy_comonvip_intercept_white_arrow;
    public static final int refreshIcon = com.velreren.video.child.R.drawable.refreshIcon;
    public static final int refreshSelectedIcon = com.velreren.video.child.R.drawable.refreshSelectedIcon;
    public static final int sub_head_left_icon = com.velreren.video.child.R.drawable.sub_head_left_icon;
    public static final int sub_head_right_icon = com.velreren.video.child.R.drawable.sub_head_right_icon;
    public static final int vip_tip_image_bg = com.velreren.video.child.R.drawable.vip_tip_image_bg;
}

package vipres;

/**
 * View ids of the VIP privilege adapters, code and agreement views, each the app's R id of the same name.
 */
public final class Ids {

    public static final int agree1_layout = com.velreren.video.child.R.id.agree1_layout;
    public static final int agree2_layout = com.velreren.video.child.R.id.agree2_layout;
    public static final int agree3_layout = com.velreren.video.child.R.id.agree3_layout;
    public static final int agree_btn = com.velreren.video.child.R.id.agree_btn;
    public static final int agree_close = com.velreren.video.child.R.id.agree_close;
    public static final int agree_rl = com.velreren.video.child.R.id.agree_rl;
    public static final int agree_title = com.velreren.video.child.R.id.agree_title;
    public static final int agree_title1 = com.velreren.video.child.R.id.agree_title1;
    public static final int agree_title2 = com.velreren.video.child.R.id.agree_title2;
    public static final int divide_line = com.velreren.video.child.R.id.divide_line;
    public static final int left_icon = com.velreren.video.child.R.id.left_icon;
    public static final int left_title = com.velreren.video.child.R.id.left_title;
    public static final int p_vcode_editors = com.velreren.video.child.R.id.p_vcode_editors;
    public static final int p_vcode_hint_text = com.velreren.video.child.R.id.p_vcode_hint_text;
    public static final int p_vcode_image = com.velreren.video.child.R.id.p_vcode_image;
    public static final int p_vcode_refresh = com.velreren.video.child.R.id.p_vcode_refresh;
    public static final int p_vcode_refresh_text = com.velreren.video.child.R.id.p_vcode_refresh_text;
    public static final int picon = com.velreren.video.child.R.id.picon;
    public static final int pre_select_img = com.velreren.video.child.R.id.pre_select_img;
    public static final int pre_select_item = com.velreren.video.child.R.id.pre_select_item;
    public static final int ptitle = com.velreren.video.child.R.id.ptitle;
    public static final int right_title = com.velreren.video.child.R.id.right_title;
    public static final int root_layout = com.velreren.video.child.R.id.root_layout;
    public static final int title = com.velreren.video.child.R.id.title;
}

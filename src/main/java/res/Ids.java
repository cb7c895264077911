package res;

/**
 * View ids of the VIP coupon, points and privilege views and the IP full-screen player, each the app's R id of the same name.
 */
public final class Ids {

    public static final int act_desc2 = com.velreren.video.child.R.id.act_desc2;
    public static final int act_info_btn = com.velreren.video.child.R.id.act_info_btn;
    public static final int act_switch = com.velreren.video.child.R.id.act_switch;
    public static final int act_title = com.velreren.video.child.R.id.act_title;
    public static final int add = com.velreren.video.child.R.id.add;
    public static final int backpannel = com.velreren.video.child.R.id.backpannel;
    public static final int btn_back = com.velreren.video.child.R.id.btn_back;
    public static final int card_view = com.velreren.video.child.R.id.card_view;
    public static final int couponlist = com.velreren.video.child.R.id.couponlist;
    public static final int divider_line = com.velreren.video.child.R.id.divider_line;
    public static final int episodeVideoSlot = com.velreren.video.child.R.id.episodeVideoSlot;
    public static final int exchangedialog = com.velreren.video.child.R.id.exchangedialog;
    public static final int focusImg = com.velreren.video.child.R.id.focusImg;
    public static final int gradient = com.velreren.video.child.R.id.gradient;
    public static final int left_title = com.velreren.video.child.R.id.left_title;
    public static final int list_empty_layout = com.velreren.video.child.R.id.list_empty_layout;
    public static final int loading_view = com.velreren.video.child.R.id.loading_view;
    public static final int loop_reward = com.velreren.video.child.R.id.loop_reward;
    public static final int main_title = com.velreren.video.child.R.id.main_title;
    public static final int markRecyleview = com.velreren.video.child.R.id.markRecyleview;
    public static final int pGridView = com.velreren.video.child.R.id.pGridView;
    public static final int p_vipcoupon_success_btn = com.velreren.video.child.R.id.p_vipcoupon_success_btn;
    public static final int p_vipcoupon_success_message = com.velreren.video.child.R.id.p_vipcoupon_success_message;
    public static final int phoneEmptyText = com.velreren.video.child.R.id.phoneEmptyText;
    public static final int phoneRightImg = com.velreren.video.child.R.id.phoneRightImg;
    public static final int phoneTitle = com.velreren.video.child.R.id.phoneTitle;
    public static final int phoneTopBack = com.velreren.video.child.R.id.phoneTopBack;
    public static final int play_btn = com.velreren.video.child.R.id.play_btn;
    public static final int purchaseTipBack = com.velreren.video.child.R.id.purchaseTipBack;
    public static final int purchaseTipLayout = com.velreren.video.child.R.id.purchaseTipLayout;
    public static final int purchaseTipTitle = com.velreren.video.child.R.id.purchaseTipTitle;
    public static final int right_title = com.velreren.video.child.R.id.right_title;
    public static final int role_expand = com.velreren.video.child.R.id.role_expand;
    public static final int root_layout = com.velreren.video.child.R.id.root_layout;
    public static final int roundedIcon = com.velreren.video.child.R.id.roundedIcon;
    public static final int sub_title = com.velreren.video.child.R.id.sub_title;
    public static final int tk_empty_layout = com.velreren.video.child.R.id.tk_empty_layout;
    public static final int tv_reward11 = com.velreren.video.child.R.id.tv_reward11;
    public static final int tv_reward12 = com.velreren.video.child.R.id.tv_reward12;
    public static final int tv_reward21 = com.velreren.video.child.R.id.tv_reward21;
    public static final int tv_reward22 = com.velreren.video.child.R.id.tv_reward22;
    public static final int use_coupon = com.velreren.video.child.R.id.use_coupon;
    public static final int videoContainer = com.velreren.video.child.R.id.videoContainer;
}

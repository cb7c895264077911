package resource;

/**
 * View ids the club and medal view bindings bind, each the app's R id of the same name.
 */
public final class ResourceIds {

    public static final int action_time = com.velreren.video.child.R.id.action_time;
    public static final int active_info_layout = com.velreren.video.child.R.id.active_info_layout;
    public static final int barrier_reply_comment_bottom = com.velreren.video.child.R.id.barrier_reply_comment_bottom;
    public static final int barrier_text_bottom = com.velreren.video.child.R.id.barrier_text_bottom;
    public static final int barrier_user_comment_bottom = com.velreren.video.child.R.id.barrier_user_comment_bottom;
    public static final int browse_attention = com.velreren.video.child.R.id.browse_attention;
    public static final int btn_status = com.velreren.video.child.R.id.btn_status;
    public static final int comment_button = com.velreren.video.child.R.id.comment_button;
    public static final int comment_like_icon = com.velreren.video.child.R.id.comment_like_icon;
    public static final int descp = com.velreren.video.child.R.id.descp;
    public static final int divide_line = com.velreren.video.child.R.id.divide_line;
    public static final int empty_rl = com.velreren.video.child.R.id.empty_rl;
    public static final int follow_status_view = com.velreren.video.child.R.id.follow_status_view;
    public static final int fresco_back_icon = com.velreren.video.child.R.id.fresco_back_icon;
    public static final int fresco_share_icon = com.velreren.video.child.R.id.fresco_share_icon;
    public static final int fv_activity_pic = com.velreren.video.child.R.id.fv_activity_pic;
    public static final int iv_reply_comment_picture = com.velreren.video.child.R.id.iv_reply_comment_picture;
    public static final int iv_user_comment_picture = com.velreren.video.child.R.id.iv_user_comment_picture;
    public static final int ll_activity_title = com.velreren.video.child.R.id.ll_activity_title;
    public static final int look_mine_medal = com.velreren.video.child.R.id.look_mine_medal;
    public static final int medal_empty = com.velreren.video.child.R.id.medal_empty;
    public static final int medal_look_mine = com.velreren.video.child.R.id.medal_look_mine;
    public static final int medal_wall_list = com.velreren.video.child.R.id.medal_wall_list;
    public static final int partic = com.velreren.video.child.R.id.partic;
    public static final int preview_img = com.velreren.video.child.R.id.preview_img;
    public static final int reply_comment = com.velreren.video.child.R.id.reply_comment;
    public static final int rl_activity_title = com.velreren.video.child.R.id.rl_activity_title;
    public static final int root_rl = com.velreren.video.child.R.id.root_rl;
    public static final int rv_activity_pic = com.velreren.video.child.R.id.rv_activity_pic;
    public static final int share_layout = com.velreren.video.child.R.id.share_layout;
    public static final int state_img = com.velreren.video.child.R.id.state_img;
    public static final int title = com.velreren.video.child.R.id.title;
    public static final int tv_activity_name = com.velreren.video.child.R.id.tv_activity_name;
    public static final int tv_participates = com.velreren.video.child.R.id.tv_participates;
    public static final int tv_works = com.velreren.video.child.R.id.tv_works;
    public static final int user_action = com.velreren.video.child.R.id.user_action;
    public static final int user_comment = com.velreren.video.child.R.id.user_comment;
    public static final int user_img = com.velreren.video.child.R.id.user_img;
    public static final int user_name = com.velreren.video.child.R.id.user_name;
    public static final int video_btn = com.velreren.video.child.R.id.video_btn;
    public static final int vip_flag = com.velreren.video.child.R.id.vip_flag;
    public static final int works_container = com.velreren.video.child.R.id.works_container;
    public static final int works_img = com.velreren.video.child.R.id.works_img;
}

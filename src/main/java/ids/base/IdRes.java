package ids.base;

/**
 * View ids of the pay pages, dialogs and empty view, each the app's R id of the same name.
 */
public final class IdRes {

    public static final int TITLE_ICON = com.velreren.video.child.R.id.TITLE_ICON;
    public static final int TITLE_TEXT = com.velreren.video.child.R.id.TITLE_TEXT;
    public static final int actionButtonId = com.velreren.video.child.R.id.actionButtonId;
    public static final int button_bar = com.velreren.video.child.R.id.button_bar;
    public static final int container = com.velreren.video.child.R.id.container;
    public static final int controlView = com.velreren.video.child.R.id.controlView;
    public static final int divider_bottom = com.velreren.video.child.R.id.divider_bottom;
    public static final int divider_top = com.velreren.video.child.R.id.divider_top;
    public static final int empty_image = com.velreren.video.child.R.id.empty_image;
    public static final int empty_text = com.velreren.video.child.R.id.empty_text;
    public static final int foldContainer = com.velreren.video.child.R.id.foldContainer;
    public static final int foldHeader = com.velreren.video.child.R.id.foldHeader;
    public static final int lottie_loading = com.velreren.video.child.R.id.lottie_loading;
    public static final int lottie_view = com.velreren.video.child.R.id.lottie_view;
    public static final int payTypeItem = com.velreren.video.child.R.id.payTypeItem;
    public static final int pb_progress = com.velreren.video.child.R.id.pb_progress;
    public static final int rootViewId = com.velreren.video.child.R.id.rootViewId;
    public static final int tv_message = com.velreren.video.child.R.id.tv_message;
    public static final int tv_negative = com.velreren.video.child.R.id.tv_negative;
    public static final int tv_positive = com.velreren.video.child.R.id.tv_positive;
    public static final int tv_prompt = com.velreren.video.child.R.id.tv_prompt;
    public static final int tv_title = com.velreren.video.child.R.id.tv_title;
}

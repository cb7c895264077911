package ids.base;

/**
 * Layouts of the pay pages, app dialog and empty view, each the app's R layout of the same name.
 */
public final class LayoutRes {

    public static final int commonPayLayout = com.velreren.video.child.R.layout.commonPayLayout;
    public static final int dialog_alert = com.velreren.video.child.R.layout.dialog_alert;
    public static final int dialog_loading = com.velreren.video.child.R.layout.dialog_loading;
    public static final int dialog_loading_default = com.velreren.video.child.R.layout.dialog_loading_default;
    public static final int dialog_loading_lottie = com.velreren.video.child.R.layout.dialog_loading_lottie;
    public static final int dialog_loading_progress = com.velreren.video.child.R.layout.dialog_loading_progress;
    public static final int h5Pay = com.velreren.video.child.R.layout.h5Pay;
    public static final int vip_empty_view = com.velreren.video.child.R.layout.vip_empty_view;
}

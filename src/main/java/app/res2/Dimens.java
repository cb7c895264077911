package app.res2;

/**
 * Player and widget sizes, each the app's R dimen of the same name.
 */
public final class Dimens {

    public static final int bottomShadowHeight = com.velreren.video.child.R.dimen.bottomShadowHeight;
    public static final int bottom_divider_height = com.velreren.video.child.R.dimen.bottom_divider_height;
    public static final int coverCornerRadius = com.velreren.video.child.R.dimen.coverCornerRadius;
    public static final int coverMinSize = com.velreren.video.child.R.dimen.coverMinSize;
    public static final int hideOffsetBottom = com.velreren.video.child.R.dimen.hideOffsetBottom;
    public static final int hideOffsetTop = com.velreren.video.child.R.dimen.hideOffsetTop;
    public static final int lockScreenSeekBarHeight = com.velreren.video.child.R.dimen.lockScreenSeekBarHeight;
    public static final int multiViewGap = com.velreren.video.child.R.dimen.multiViewGap;
    public static final int multiViewSpacing = com.velreren.video.child.R.dimen.multiViewSpacing;
    public static final int solvevia_height = com.velreren.video.child.R.dimen.solvevia_height;
    public static final int solvevia_height_full = com.velreren.video.child.R.dimen.solvevia_height_full;
    public static final int solvevia_margin_bottom = com.velreren.video.child.R.dimen.solvevia_margin_bottom;
    public static final int solvevia_margin_bottom_full = com.velreren.video.child.R.dimen.solvevia_margin_bottom_full;
    public static final int solvevia_margin_left = com.velreren.video.child.R.dimen.solvevia_margin_left;
    public static final int solvevia_margin_left_full = com.velreren.video.child.R.dimen.solvevia_margin_left_full;
    public static final int solvevia_padding = com.velreren.video.child.R.dimen.solvevia_padding;
    public static final int solvevia_padding_full = com.velreren.video.child.R.dimen.solvevia_padding_full;
    public static final int statusBarHeight = com.velreren.video.child.R.dimen.statusBarHeight;
    public static final int tip_margin_bottom_large = com.velreren.video.child.R.dimen.tip_margin_bottom_large;
    public static final int tip_margin_top_large = com.velreren.video.child.R.dimen.tip_margin_top_large;
    public static final int topBackgroundHeight = com.velreren.video.child.R.dimen.topBackgroundHeight;
    public static final int trial_operator_height_big = com.velreren.video.child.R.dimen.trial_operator_height_big;
    public static final int trial_operator_height_small = com.velreren.video.child.R.dimen.trial_operator_height_small;
    public static final int trial_operator_margin_bottom = com.velreren.video.child.R.dimen.trial_operator_margin_bottom;
    public static final int trial_operator_margin_bottom_small = com.velreren.video.child.R.dimen.trial_operator_margin_bottom_small;
    public static final int trial_operator_side_padding_big = com.velreren.video.child.R.dimen.trial_operator_side_padding_big;
    public static final int trial_operator_side_padding_small = com.velreren.video.child.R.dimen.trial_operator_side_padding_small;
    public static final int trial_operator_text_big = com.velreren.video.child.R.dimen.trial_operator_text_big;
    public static final int trial_operator_text_padding_big = com.velreren.video.child.R.dimen.trial_operator_text_padding_big;
    public static final int trial_operator_text_padding_small = com.velreren.video.child.R.dimen.trial_operator_text_padding_small;
    public static final int trial_operator_text_small = com.velreren.video.child.R.dimen.trial_operator_text_small;
}

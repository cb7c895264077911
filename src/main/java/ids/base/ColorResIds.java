package ids.base;

/**
 * Colours of the cashier pages and pay dialogs, each the app's R color of the same name.
 */
public final class ColorResIds {

    public static final int colorDivider = com.velreren.video.child.R.color.colorDivider;
    public static final int colorDividerDark = com.velreren.video.child.R.color.colorDividerDark;
    public static final int colorLabel = com.velreren.video.child.R.color.colorLabel;
    public static final int colorLabelAlt = com.velreren.video.child.R.color.colorLabelAlt;
    public static final int colorPrimary = com.velreren.video.child.R.color.colorPrimary;
    public static final int colorSecondary = com.velreren.video.child.R.color.colorSecondary;
    public static final int dialogNegativeText = com.velreren.video.child.R.color.dialogNegativeText;
    public static final int dividerDark = com.velreren.video.child.R.color.dividerDark;
    public static final int dividerLight = com.velreren.video.child.R.color.dividerLight;
    public static final int pageBackgroundColor = com.velreren.video.child.R.color.pageBackgroundColor;
    public static final int page_background = com.velreren.video.child.R.color.page_background;
    public static final int window_background = com.velreren.video.child.R.color.window_background;
}

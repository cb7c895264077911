package commonres;

/**
 * Sizes of the club template cards (text sizes, button sizes and top margins), each the app's R
 * dimen of the same name.
 */
public final class DimenRes {

    public static final int dimenBodySize = com.velreren.video.child.R.dimen.dimenBodySize;
    public static final int dimenButtonHeight = com.velreren.video.child.R.dimen.dimenButtonHeight;
    public static final int dimenCaptionSize = com.velreren.video.child.R.dimen.dimenCaptionSize;
    public static final int dimenLibraryTitleSize = com.velreren.video.child.R.dimen.dimenLibraryTitleSize;
    public static final int dimenPadButtonHeight = com.velreren.video.child.R.dimen.dimenPadButtonHeight;
    public static final int dimenPadButtonPadding = com.velreren.video.child.R.dimen.dimenPadButtonPadding;
    public static final int dimenSmallSize = com.velreren.video.child.R.dimen.dimenSmallSize;
    public static final int dimenSubTextSize = com.velreren.video.child.R.dimen.dimenSubTextSize;
    public static final int dimenTitleSize = com.velreren.video.child.R.dimen.dimenTitleSize;
    public static final int dimenTopMarginLarge = com.velreren.video.child.R.dimen.dimenTopMarginLarge;
    public static final int dimenTopMarginMedium = com.velreren.video.child.R.dimen.dimenTopMarginMedium;
    public static final int dimenTopMarginSmall = com.velreren.video.child.R.dimen.dimenTopMarginSmall;
    public static final int dimenTopMarginTiny = com.velreren.video.child.R.dimen.dimenTopMarginTiny;
}

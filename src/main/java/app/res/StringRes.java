package app.res;

/**
 * Texts of the club's prize address dialog, each the app's R string of the same name.
 */
public final class StringRes {

    public static final int deliveryInfoTitle = com.velreren.video.child.R.string.deliveryInfoTitle;
    public static final int infoIncompleteTip = com.velreren.video.child.R.string.infoIncompleteTip;
    public static final int cityEmptyTip = com.velreren.video.child.R.string.cityEmptyTip;
}

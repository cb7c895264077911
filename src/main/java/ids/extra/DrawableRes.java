package ids.extra;

/**
 * Drawables of the cashier's pay type list and QR code, each the app's R drawable of the same name.
 */
public final class DrawableRes {

    public static final int closeIconDark = com.velreren.video.child.R.drawable.closeIconDark;
    public static final int closeIconLight = com.velreren.video.child.R.drawable.closeIconLight;
    public static final int ic_close_dark = com.velreren.video.child.R.drawable.ic_close_dark;
    public static final int ic_close_light = com.velreren.video.child.R.drawable.ic_close_light;
    public static final int ic_qrcode_failed = com.velreren.video.child.R.drawable.ic_qrcode_failed;
    public static final int payTypeChecked = com.velreren.video.child.R.drawable.payTypeChecked;
    public static final int payTypeUnchecked = com.velreren.video.child.R.drawable.payTypeUnchecked;
}

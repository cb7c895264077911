package resources;

/**
 * Texts of the club lists, confirm dialog and VIP QR code view, each the app's R string of the same name.
 */
public final class StringRes {

    public static final int club_fan_empty = com.velreren.video.child.R.string.club_fan_empty;
    public static final int club_follow_empty = com.velreren.video.child.R.string.club_follow_empty;
    public static final int defaultTip = com.velreren.video.child.R.string.defaultTip;
    public static final int emojiUnsupported = com.velreren.video.child.R.string.emojiUnsupported;
    public static final int inputInvalid = com.velreren.video.child.R.string.inputInvalid;
    public static final int list_no_more = com.velreren.video.child.R.string.list_no_more;
    public static final int loadErrorTip = com.velreren.video.child.R.string.loadErrorTip;
    public static final int qrLoadFailedTip = com.velreren.video.child.R.string.qrLoadFailedTip;
}

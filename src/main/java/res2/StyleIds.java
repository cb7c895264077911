package res2;

/**
 * Styles of the buy/upgrade dialogs, each the app's R style of the same name.
 */
public final class StyleIds {

    public static final int dialogStyle = com.velreren.video.child.R.style.dialogStyle;
}

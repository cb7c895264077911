/*
 * Constants holding three string resource ids from R, named for a dialog's title, message and
 * button.
 */
package app.share3;

public final class ShareResIds {
    public static final int titleRes = R.string.share_enable_waller_dialog_title;
    public static final int messageRes = R.string.share_enable_waller_permission_tips;
    public static final int buttonRes = R.string.ok;
}

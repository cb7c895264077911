package app.resources2;

import com.velreren.video.child.R;

/**
 * Styles of the web container's sheets, read through the app's R.
 */
public final class StyleIds {

    /** Slide-in from the bottom, for sheets shown in a PopupWindow. */
    public static final int STYLE_SECONDARY = R.style.Animation_Design_BottomSheetDialog;

    private StyleIds() {
    }
}

package resource;

import com.velreren.video.child.R;

/**
 * Styles of the account pages, read through the app's R.
 */
public final class StyleIds {

    /** Dialog theme of the sheets that rise from the bottom (the avatar picker). */
    public static final int PBBottomSheetDialogTheme = R.style.PBBottomSheetDialogTheme;

    private StyleIds() {
    }
}

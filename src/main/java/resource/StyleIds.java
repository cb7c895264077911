package resource;

import com.velreren.video.child.R;

/**
 * Styles of the account pages, read through the app's R.
 */
public final class StyleIds {

    /** Dialog theme of the sheets that rise from the bottom (the avatar picker). */
    public static final int PBBottomSheetDialogTheme = R.style.PBBottomSheetDialogTheme;

    /** Theme of the profile page's nickname and signature edit dialog. */
    public static final int edit_dialog = R.style.edit_dialog;

    private StyleIds() {
    }
}

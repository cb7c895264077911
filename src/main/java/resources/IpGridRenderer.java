package resources;

import com.velreren.video.child.R;

/**
 * View ids of the web page's long-press sheet for an image, read through the app's R.
 */
public final class IpGridRenderer {

    /** The dimmed area around the sheet; a tap closes it. */
    public static final int OUTSIDE_AREA = R.id.webSaveOutside;

    public static final int SAVE_BUTTON = R.id.webSaveButton;

    public static final int SAVE_SEPARATOR = R.id.webSaveSeparator;

    public static final int SHARE_BUTTON = R.id.webShareButton;

    public static final int SHARE_SEPARATOR = R.id.webShareSeparator;

    public static final int CANCEL = R.id.webSaveCancel;

    private IpGridRenderer() {
    }
}

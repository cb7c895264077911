package app.resources2;

import com.velreren.video.child.R;

/**
 * Layouts of the web container's sheets, read through the app's R.
 */
public final class LayoutIds {

    /** The long-press sheet for an image (save, share, cancel). */
    public static final int LAYOUT_TERTIARY = R.layout.f_web_save_image_popup;

    private LayoutIds() {
    }
}

package payres;

import com.velreren.video.child.R;

/**
 * Strings of the pay web page, read through the app's R.
 */
public final class StringRes {

    /** Toast when the pay web page has no url or no web view to load it in. */
    public static final int web_load_fail = R.string.p_webview_error_message;

    /** Title shown while the page gives none. */
    public static final int default_web_title = R.string.p_web_tilte;

    private StringRes() {
    }
}

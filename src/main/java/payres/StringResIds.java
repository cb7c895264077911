package payres;

import com.velreren.video.child.R;

/**
 * Strings of the finance pay widgets, read through the app's R.
 */
public final class StringResIds {

    /** Label of the link that asks for a new SMS code once the countdown ends. */
    public static final int resendCode = R.string.resendCode;

    private StringResIds() {
    }
}

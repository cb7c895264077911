package m9;

import com.velreren.video.child.R;

/**
 * Default styles of the finance pay widgets, read through the app's R.
 */
public final class PayStyleableDefaults {

    /** Six unmasked boxes, used when a CodeInputLayout's XML sets nothing else. */
    public static final int codeInputDefault = R.style.FinanceCodeInputDefault;

    private PayStyleableDefaults() {
    }
}

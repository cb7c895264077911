package click;

import android.content.Context;

import app.ui.ClickThrottle;

/**
 * Click guard for ad buttons: a click that follows the previous one too closely (the app-wide
 * fast-click window) is to be ignored, so one tap does not run an action twice.
 */
public class ClickUtils {

    public static boolean shouldIgnoreClick(Context context) {
        return ClickThrottle.isFastClick();
    }
}

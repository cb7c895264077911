package utils;

import android.view.View;

import app.ui.ClickThrottle;

/**
 * Click helpers for views.
 */
public final class ClickUtils {

    private ClickUtils() {
    }

    /**
     * Wraps a click listener so that a click coming within the app's fast-click window of the
     * previous one (ClickThrottle, shared by all views) is dropped.
     */
    public static View.OnClickListener debounce(final View.OnClickListener listener) {
        return new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (!ClickThrottle.isFastClick()) {
                    listener.onClick(v);
                }
            }
        };
    }
}

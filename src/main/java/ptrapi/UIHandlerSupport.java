package ptrapi;

import android.view.View;

import org.velreren.basecore.widget.ptr.internal.PtrUIHandler;

/**
 * Shared answers for pull-to-refresh UI handlers.
 */
public final class UIHandlerSupport {

    private UIHandlerSupport() {
    }

    /**
     * Whether the handler follows the finger, so that it is moved before the refresh and load-more
     * handlers. A handler that is a view follows it only while it is shown; a plain handler always
     * follows it.
     */
    public static boolean canHandleTouch(PtrUIHandler handler) {
        if (handler == null) {
            return false;
        }
        if (handler instanceof View) {
            return ((View) handler).getVisibility() == View.VISIBLE;
        }
        return true;
    }
}

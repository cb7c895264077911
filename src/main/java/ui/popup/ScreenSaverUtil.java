/*
 * Dismisses the popup window held in a static field when it is showing, skips the dismiss call if
 * its Activity is gone, and then drops the reference.
 */
package ui.popup;

import android.app.Activity;
import android.content.Context;
import android.content.ContextWrapper;
import android.widget.PopupWindow;

import app.util6.AppUtil;

@Deprecated
public class ScreenSaverUtil {
    private static PopupWindow popupWindow;

    public static void dismissPopup() {
        if (popupWindow != null && popupWindow.isShowing()) {
            try {
                Context context = popupWindow.getContentView().getContext();
                // A content context that is not a ContextWrapper throws ClassCastException, which
                // the catch below prints; the finally block still clears the field.
                Context baseContext = ((ContextWrapper) context).getBaseContext();
                if (baseContext instanceof Activity) {
                    if (!AppUtil.isActivityGone((Activity) baseContext)) {
                        popupWindow.dismiss();
                    }
                } else {
                    popupWindow.dismiss();
                }
            } catch (Exception e) {
                e.printStackTrace();
            } finally {
                popupWindow = null;
            }
        }
    }
}

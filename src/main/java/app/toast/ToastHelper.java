/*
 * Static entry points that forward every toast request to one replaceable ShareToast. It is a
 * DefaultToaster until setDelegate installs another.
 */
package app.toast;

import android.content.Context;

import sharesdk.ShareToast;

public class ToastHelper {
    private static ShareToast delegate = new DefaultToaster();

    public static void showToastRes(Context context, int resId) {
        delegate.toastById(context, resId);
    }

    public static void showToastWithContext(Context context, String message) {
        delegate.toastTextInContext(context, message);
    }

    public static void showToast(String message) {
        delegate.toastText(message);
    }

    public static void setDelegate(ShareToast toaster) {
        // Null is ignored, so delegate is never null.
        if (toaster != null)
            delegate = toaster;
    }
}

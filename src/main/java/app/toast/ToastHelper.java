package app.toast;

import android.content.Context;

import app.toaster.AudioAuthDialog;

public class ToastHelper {
    /**
     * Defaults to DefaultToaster, so the static methods work before any delegate is set.
     */
    private static AudioAuthDialog delegate = new DefaultToaster();

    public static void showToastRes(Context context, int resId) {
        delegate.showToastRes(context, resId);
    }

    public static void showToastWithContext(Context context, String message) {
        delegate.showToastWithContext(context, message);
    }

    public static void showToast(String message) {
        delegate.showToast(message);
    }

    public static void setDelegate(AudioAuthDialog toaster) {
        // A null argument is ignored and keeps the current delegate instead of clearing it.
        if (toaster != null)
            delegate = toaster;
    }
}

package com.iqiyi.passportsdk.utils;

import android.app.Activity;
import android.content.DialogInterface;

/**
 * How the passport shows its messages: the host installs one (PassportBridge.dialogCallback) that
 * knows the app's dialogs and toasts. The logout, risk, tip and warning messages are shown through
 * the host's message dialog, error dialog and toast unless the host shows them its own way.
 */
public interface DialogCallback {

    void showMessageDialog(String msg);

    void showToast(String msg);

    void showErrorDialog(Activity activity, String message, DialogInterface.OnDismissListener listener);

    /** The guide to log in again after a forced logout, of reloginType. */
    void showGuideRelogin(String title, String content, String reloginType);

    /** The server's message that pushed this device's user out. */
    default void showLogoutDialog(String msg) {
        showMessageDialog(msg);
    }

    /** The auth check's message (code says why, authCookie whose session it was). */
    default void showDialog(String msg, String code, String authCookie) {
        showMessageDialog(msg);
    }

    /** A tip on a page; listener is told when it goes. */
    default void showTipDialog(Activity activity, String msg, DialogInterface.OnDismissListener listener) {
        showErrorDialog(activity, msg, listener);
    }

    /** A warning for the developer, such as an API called from the wrong process. */
    default void showWarning(String msg) {
        showToast(msg);
    }
}

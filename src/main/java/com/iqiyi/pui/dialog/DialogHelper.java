package com.iqiyi.pui.dialog;

import android.app.Activity;
import android.content.DialogInterface;
import android.view.View;

import org.velreren.android.video.ui.account.R;

import account.dialog.ConfirmDialog;

/**
 * Dialogs of the passport pages, over account.dialog.ConfirmDialog: one-button confirmations,
 * two-button choices, and message dialogs that name the error code and page.
 */
public final class DialogHelper {

    private DialogHelper() {
    }

    private static boolean gone(Activity activity) {
        return activity == null || activity.isFinishing();
    }

    /** message with an OK button; listener is told of the click after the dialog closes. */
    public static void showConfirmDialog(Activity activity, String message, View.OnClickListener listener) {
        if (!gone(activity)) {
            ConfirmDialog.show(activity, message, activity.getString(R.string.psdk_btn_OK), listener);
        }
    }

    /** message with a confirm (right) and a cancel (left) button. */
    public static void showConfirmDialog(Activity activity, String message, String confirmText,
                                         View.OnClickListener confirmListener, String cancelText,
                                         View.OnClickListener cancelListener) {
        if (!gone(activity)) {
            ConfirmDialog.createTwoButtonDialog(activity, message, cancelText, cancelListener, confirmText,
                    confirmListener);
        }
    }

    /** a text over two stacked choices and a cancel button (org account ConfirmDialog.showChoice). */
    public static void showChoiceDialog(Activity activity, String text, String choice1,
                                        View.OnClickListener listener1, String choice2,
                                        View.OnClickListener listener2) {
        if (!gone(activity)) {
            org.velreren.android.video.ui.account.dialog.ConfirmDialog.showChoice(activity, text, choice1, listener1,
                    choice2, listener2);
        }
    }

    /** title and message with a left and a right button. */
    public static void showTwoButtonDialog(Activity activity, String title, String message, String leftText,
                                           View.OnClickListener leftListener, String rightText,
                                           View.OnClickListener rightListener) {
        if (!gone(activity)) {
            ConfirmDialog.createTitledDialog(activity, title, message, leftText, leftListener, rightText,
                    rightListener);
        }
    }

    /** message with one button; listener is told when the dialog closes. */
    public static void showAlertDialog(Activity activity, String message, DialogInterface.OnDismissListener listener) {
        if (!gone(activity)) {
            ConfirmDialog.showAlertDialog(activity, message, listener);
        }
    }

    public static void showMessageDialog(Activity activity, String message, DialogInterface.OnDismissListener listener) {
        showAlertDialog(activity, message, listener);
    }

    /** message with its error code (may be null) on page rpage. */
    public static void showMessageDialog(Activity activity, String message, String code, String rpage) {
        if (!gone(activity)) {
            ConfirmDialog.showMessageDialog(activity, message, code, rpage);
        }
    }

    public static void showLoginErrorDialog(Activity activity, String message, String code, String rpage) {
        showMessageDialog(activity, message, code, rpage);
    }

    public static void showTipDialog(Activity activity, String message, String code, String rpage) {
        showMessageDialog(activity, message, code, rpage);
    }

    public static void showSingleButtonDialog(Activity activity, String message, String code, String rpage) {
        showMessageDialog(activity, message, code, rpage);
    }
}

package com.iqiyi.pui.dialog;

import android.app.Activity;
import android.content.DialogInterface;
import android.view.View;

import org.velreren.android.video.ui.account.R;
import org.velreren.android.video.ui.account.dialog.ConfirmDialog;

/**
 * The lite pages' message dialogs.
 */
public class PsdkDialogs {

    private PsdkDialogs() {
    }

    /** The message with one OK button, which runs the listener; the dialog only closes by it. */
    public static void showConfirm(Activity activity, String message, View.OnClickListener confirmListener) {
        ConfirmDialog.showConsumeBackKey(activity, message, activity.getString(R.string.psdk_btn_OK), confirmListener);
    }

    /** The message with an OK button; the listener hears the dialog close. */
    public static void showTips(Activity activity, String message, DialogInterface.OnDismissListener dismissListener) {
        ConfirmDialog.show(activity, message, dismissListener);
    }
}

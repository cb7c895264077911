/*
 * Shows a login-failure dialog that offers to open feedback. show sends a pingback and then builds
 * a dialog with a close button and a feedback button. Feedback packs the non-empty phone, a
 * positive login type and a non-empty error code into a bundle and opens the UI config's feedback
 * entry with it. Both buttons end in dismiss, which closes the dialog and clears the activity
 * reference.
 */
package org.velreren.android.video.ui.account.dialog;

import android.app.Activity;
import android.app.Dialog;
import android.content.DialogInterface;
import android.graphics.Typeface;
import android.os.Bundle;

import org.velreren.basecore.widget.dialog.AlertDialog2;

import app.passport2.PassportBridge;

import passport.util.PBUtils;
import passport.util.PingbackSender;

/**
 * 登录失败引导弹窗
 */
public class ErrorGuideDialog {

    private Activity activity;
    private Dialog dialog;

    public ErrorGuideDialog(Activity activity) {
        this.activity = activity;
    }


    /**
     * Maps a null or empty code to NET001, so "" becomes NET001 while "A12" is returned unchanged.
     */
    public static String getErrorCode(String code) {
        if (PBUtils.isNullOrEmpty(code)) {
            return "NET001";
        }
        return code;
    }

    private void jumpToFeedBack(String phone, int loginType, String errorCode) {

        Bundle bundle = new Bundle();

        if (!PBUtils.isNullOrEmpty(phone))
            bundle.putString("phone", phone);

        // The login type is sent as a decimal string, for example 3 becomes "3". Zero and negative
        // values are left out.
        if (loginType > 0)
            bundle.putString("loginType", loginType + "");

        if (!PBUtils.isNullOrEmpty(errorCode)) {
            bundle.putString("errorCode", errorCode);
        }
        PassportBridge.getConfigApi().getUiConfig().openFeedback(activity, bundle);

        dismiss();
    }

    private void dismiss() {
        if (dialog != null)
            dialog.dismiss();
        // After this the instance no longer holds the activity.
        activity = null;
    }

    public void show(final String phone, final int loginType, final String errorCode){

        PingbackSender.sendPingbackNoExtra("login_failure");

        dialog = new AlertDialog2.AlertDialog2Builder(activity)
                .setTitle("登录失败")
                .setMessage("您还可以反馈问题帮助我们改进登录服务")
                .setPositiveButton( "我知道了", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        dismiss();
                    }
                })
                .setNegativeButton( "反馈问题",  new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        // The feedback screen opens before the feedback pingback is sent.
                        jumpToFeedBack(phone, loginType, errorCode);
                        PingbackSender.sendPassportPingback("feedback", "login_failure");
                    }
                })
                .setNegativeTypeface(Typeface.DEFAULT).show();
    }
}

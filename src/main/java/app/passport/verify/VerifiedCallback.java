/*
 * Handles the result of the account verification sent by registerPhoneAccount. Each branch does
 * nothing for a dead activity and otherwise first clears the loading bar and keyboard.
 */
package app.passport.verify;

import com.iqiyi.passportsdk.login.LoginManager;
import app.util6.ToastUtils;
import com.iqiyi.pui.verify.PhoneUpSmsDirectActivity;

import app.passport.finger.SimpleCallback;

import account.dialog.ConfirmDialog;
import account.dialog.PassportDialogs;

import org.velreren.android.video.ui.account.R;
import org.velreren.android.video.ui.account.base.PBActivity;

class VerifiedCallback implements SimpleCallback {

    final PhoneVerifyHelper owner;
    final PBActivity activity;

    VerifiedCallback(PhoneVerifyHelper owner, PBActivity activity) {
        this.owner = owner;
        this.activity = activity;
    }

    @Override
    public void onSuccess() {
        if (!owner.isActivityAlive(activity)) {
            return;
        }
        owner.hideLoadingAndKeyboard(activity);
        // On success the pending verify-phone flag in LoginManager is cleared before the
        // completion dialog. VerifiedDismissListener ends the flow through finishVerifyFlow when
        // that dialog is dismissed.
        LoginManager.getInstance().setVerifyPhonePending(false);
        ConfirmDialog.showAlertDialog(activity,
                activity.getString(R.string.psdk_verification_phone_comple_text1),
                new VerifiedDismissListener(this));
    }

    @Override
    public void onFailed(String code, String msg) {
        if (!owner.isActivityAlive(activity)) {
            return;
        }
        owner.hideLoadingAndKeyboard(activity);
        // Failures show the sign-in-failed dialog, whose dismissal opens the login page or closes
        // the activity as finishOrOpenLogin decides. A network error closes only the direct SMS
        // activity.
        PassportDialogs.showSignInFailedDialog(activity, msg, alertDialog -> {
            owner.finishOrOpenLogin(activity);
        });
    }

    @Override
    public void onNetworkError() {
        if (owner.isActivityAlive(activity)) {
            owner.hideLoadingAndKeyboard(activity);
            ToastUtils.showToast(activity, R.string.psdk_net_err);
            if (activity instanceof PhoneUpSmsDirectActivity) {
                activity.finish();
            }
        }
    }
}

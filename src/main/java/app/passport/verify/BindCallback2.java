/*
 * Handles the outcome of a direct phone-binding request for an activity that PhoneVerifyHelper
 * started. Each branch first checks that the activity is alive and clears the loading bar and
 * keyboard. Success then ends the flow through finishVerifyFlow, while failures show a dialog or a
 * toast.
 */
package app.passport.verify;

import app.util6.ToastUtils;
import com.iqiyi.pui.verify.PhoneUpSmsDirectActivity;

import app.passport.finger.SimpleCallback;

import account.dialog.PassportDialogs;

import org.velreren.android.video.ui.account.R;
import org.velreren.android.video.ui.account.base.PBActivity;

class BindCallback2 implements SimpleCallback {

    final PhoneVerifyHelper owner;
    final PBActivity activity;

    BindCallback2(PhoneVerifyHelper owner, PBActivity activity) {
        this.owner = owner;
        this.activity = activity;
    }

    @Override
    public void onSuccess() {
        if (!owner.isActivityAlive(activity)) {
            return;
        }
        owner.hideLoadingAndKeyboard(activity);
        ToastUtils.showToast(activity, R.string.psdk_phone_my_account_bind_success);
        owner.finishVerifyFlow(activity);
    }

    @Override
    public void onFailed(String code, String msg) {
        if (!owner.isActivityAlive(activity)) {
            return;
        }
        owner.hideLoadingAndKeyboard(activity);
        // Code P00183 gets the error-message dialog, whose dismissal may open the login page. Any
        // other code gets the sign-in-failed dialog, which closes the activity only when it is a
        // PhoneUpSmsDirectActivity.
        if ("P00183".equals(code)) {
            PassportDialogs.showErrorMessage(activity, msg, dialog -> {
                owner.finishOrOpenLogin(activity);
            });
        } else {
            PassportDialogs.showSignInFailedDialog(activity, msg, dialog -> {
                if (activity instanceof PhoneUpSmsDirectActivity) {
                    activity.finish();
                }
            });
        }
    }

    @Override
    public void onNetworkError() {
        if (owner.isActivityAlive(activity)) {
            owner.hideLoadingAndKeyboard(activity);
            ToastUtils.showToast(activity, R.string.psdk_net_err);
            // Only the direct SMS activity is closed on a network error; other activities stay
            // open after the toast.
            if (activity instanceof PhoneUpSmsDirectActivity) {
                activity.finish();
            }
        }
    }
}

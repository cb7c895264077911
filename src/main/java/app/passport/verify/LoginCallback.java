/*
 * Handles the outcome of the bind-login request sent by loginWithPhoneCheck. It keeps the
 * request's account, password, phone, code and switch flag so that, on one server code, the same
 * values can be resent through verifyPhoneCode. Other outcomes clear the loading bar and end with
 * a toast, a dialog or a closed activity.
 */
package app.passport.verify;

import app.util6.ToastUtils;
import com.iqiyi.pui.verify.PhoneUpSmsDirectActivity;

import app.passport.finger.SimpleCallback;

import account.dialog.PassportDialogs;

import app.login2.AccountInfoHolder;

import org.velreren.android.video.ui.account.R;
import org.velreren.android.video.ui.account.base.PBActivity;

class LoginCallback implements SimpleCallback {

    final PhoneVerifyHelper owner;
    final PBActivity activity;
    final String account;
    final String password;
    final String phone;
    final String token;
    final boolean flag;

    LoginCallback(PhoneVerifyHelper owner, PBActivity activity,
                  String account, String password, String phone, String token, boolean flag) {
        this.owner = owner;
        this.activity = activity;
        this.account = account;
        this.password = password;
        this.phone = phone;
        this.token = token;
        this.flag = flag;
    }

    @Override
    public void onSuccess() {
        if (!owner.isActivityAlive(activity)) {
            return;
        }
        owner.hideLoadingAndKeyboard(activity);
        ToastUtils.showToastMessage(activity, "登录成功");
        // From the direct SMS activity, the activity held in AccountInfoHolder is finished too, so
        // both screens close after login.
        if (activity instanceof PhoneUpSmsDirectActivity) {
            if (AccountInfoHolder.getInstance().getActivity() instanceof PBActivity) {
                ((PBActivity) AccountInfoHolder.getInstance().getActivity()).finish();
            }
        }
        activity.finish();
    }

    @Override
    public void onFailed(String code, String msg) {
        // this error code falls back to the switch-login verification
        if ("P00705".equals(code)) {
            // There is no alive check or loading cleanup on this branch: verifyPhoneCode shows its
            // own waiting bar on the same activity, and token goes in as its verify code.
            owner.verifyPhoneCode(activity, account, password,
                    phone, token, flag);
        } else {
            if (!owner.isActivityAlive(activity)) {
                return;
            }
            owner.hideLoadingAndKeyboard(activity);
            // Dismissing the failure dialog either opens the login or player-verify page or closes
            // the activity, as finishOrOpenLogin decides.
            PassportDialogs.showSignInFailedDialog(activity, msg, dlg -> {
                owner.finishOrOpenLogin(activity);
            });
        }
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

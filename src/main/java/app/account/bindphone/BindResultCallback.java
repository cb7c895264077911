/*
 * Handles the outcome of the save-user-info request started by
 * PhoneBindFlow.requestPhoneBindWithCallback, and carries that request's phone, area code, page
 * name, email, action type and optional callback. On success it shows a toast and reports the
 * saved phone to AccountBridgeDelegate. On error code P00223 it either initialises the verify
 * center through VerifyInitCallback or goes straight to PhoneBindFlow.proceedToVerify. A network
 * error shows a retry toast, and any other failure shows an error dialog.
 */
package app.account.bindphone;

import account.phone.AccountBridgeDelegate;

import android.content.DialogInterface;

import com.iqiyi.passportsdk.login.LoginManager;
import app.util6.ToastUtils;
import com.iqiyi.pui.verify.PhoneUpSmsDirectActivity;

import app.passport.finger.RenvaNoManager;
import app.passport.finger.SimpleCallback;

import account.dialog.ConfirmDialog;

import passport.util.PingbackSender;
import passport.util.PBUtils;
import passport2.PassportApi;

import org.velreren.android.video.ui.account.R;
import org.velreren.android.video.ui.account.base.AccountBaseActivity;

class BindResultCallback implements SimpleCallback {
    final AccountBaseActivity activity;
    final String phone;
    final String areaCode;
    /**
     * Page name from requestPhoneBindWithCallback. It is sent with the failure and timeout
     * pingbacks and passed to the error dialogs.
     */
    final String pingbackParam;
    final String email;
    final int actionType;
    final callback.Callback2 callback;

    BindResultCallback(AccountBaseActivity activity, String phone, String areaCode, String pingbackParam, String email, int actionType, callback.Callback2 callback) {
        this.activity = activity;
        this.phone = phone;
        this.areaCode = areaCode;
        this.pingbackParam = pingbackParam;
        this.email = email;
        this.actionType = actionType;
        this.callback = callback;
    }

    @Override
    public void onFailed(String errCode, String errMessage) {
        PingbackSender.sendPsprtPingback(pingbackParam, false, errCode);
        if ("P00223".equals(errCode)) {
            // The verify center is initialised only when there is a non-empty check-env token. On
            // that path the loading bar stays up until VerifyInitCallback dismisses it.
            if (LoginManager.getInstance().getCheckEnvResult() != null && !PBUtils.isNullOrEmpty(LoginManager.getInstance().getCheckEnvResult().getToken())) {
                PassportApi.verifyCenterInit2(phone, areaCode, new VerifyInitCallback(BindResultCallback.this, errMessage, errCode));
            } else {
                activity.dismissLoadingBar();
                PhoneBindFlow.proceedToVerify(activity, phone, areaCode, email, actionType, callback);
            }
        } else {
            activity.dismissLoadingBar();
            ConfirmDialog.showErrorDialog(activity, errMessage, errCode, pingbackParam, new DialogInterface.OnDismissListener() {
                @Override
                public void onDismiss(DialogInterface dialog) {
                    // Only a PhoneUpSmsDirectActivity is closed when the dialog goes away; other
                    // activities stay on their page.
                    if (activity instanceof PhoneUpSmsDirectActivity) {
                        activity.finish();
                    }
                }
            });
        }
    }

    @Override
    public void onNetworkError() {
        activity.dismissLoadingBar();
        PingbackSender.sendPassportPingback("psprt_timeout", pingbackParam);
        ToastUtils.showToast(activity, R.string.psdk_tips_network_fail_and_try);
    }

    @Override
    public void onSuccess() {
        activity.dismissLoadingBar();
        // A uid of "1" picks the change-main-device message; any other value, null included, picks
        // the set-main-device one.
        if ("1".equals(RenvaNoManager.getInstance().getUid())) {
            ToastUtils.showToastMessage(activity, activity.getString(R.string.psdk_inspect_change_main_device_success));
        } else {
            ToastUtils.showToastMessage(activity, activity.getString(R.string.psdk_inspect_set_main_device_success));
        }
        AccountBridgeDelegate.getInstance().onSaveUserInfoSuccess(activity, phone, areaCode);
    }
}

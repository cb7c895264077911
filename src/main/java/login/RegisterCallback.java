/*
 * Receives the outcome of the registration confirm started by RegisterLoginHelper.confirmRegister.
 * On success it logs in with the stored login token. The listed error codes route to the
 * environment check, phone binding, login protection or another page, and any other error shows a
 * dialog whose dismissal may finish the activity.
 */
package login;

import com.iqiyi.passportsdk.login.LoginManager;
import app.util6.ToastUtils;

import app.passport.finger.SimpleCallback;

import account.dialog.ConfirmDialog;

import org.velreren.android.video.ui.account.R;
import org.velreren.android.video.ui.account.base.PBActivity;
import org.velreren.android.video.ui.account.util.PassportHelper;

class RegisterCallback implements SimpleCallback {

    final RegisterLoginHelper helper;
    final PBActivity          activity;

    RegisterCallback(RegisterLoginHelper registerLoginHelper, PBActivity pbActivity) {
        this.helper = registerLoginHelper;
        this.activity = pbActivity;
    }

    @Override
    public void onFailed(String errCode, String errMsg) {
        // Each outcome first dismisses the loading bar that confirmRegister showed.
        activity.dismissLoadingBar();

        if ("P00223".equals(errCode)) {
            // Hands off to the environment check result held by LoginManager, passing an empty
            // code and message.
            helper.handleRegisterCheck(activity, "", "", true);
        } else if ("P00807".equals(errCode)) {
            LoginManager.getInstance().setNeedBindPhone(true);
            LoginManager.getInstance().setPhoneBindChecked(false);
            activity.jumpToPageId(6000, false, false, null);
        } else if ("P00908".equals(errCode)) {
            PassportHelper.showLoginProtectPage(activity,
                    errMsg,
                    activity.getRpage());
        } else if ("P00801".equals(errCode)) {
            activity.jumpToPageId(6001, false, false, null);
        } else {
            // 弹框提示错误信息
            ConfirmDialog.showErrorDialog(activity, errCode, errMsg, "", new ConfirmDismissListener(this));
        }
    }

    @Override
    public void onNetworkError() {
        activity.dismissLoadingBar();
        ToastUtils.showToast(activity, R.string.psdk_tips_network_fail_and_try);
        helper.finishIfRegistered(activity);
    }

    @Override
    public void onSuccess() {
        activity.dismissLoadingBar();
        String lastLoginToken = LoginManager.getInstance().getLoginToken();
        helper.loginAndVerify(activity, true, lastLoginToken);
    }
}

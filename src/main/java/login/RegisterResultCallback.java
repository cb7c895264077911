/*
 * Handles the reply to the full login requested by RegisterLoginHelper.loginAndVerify. Each
 * outcome first checks that the activity is still alive and returns without touching it otherwise.
 * Live outcomes dismiss the loading bar; a failure sends a pingback and shows an error dialog
 * whose dismissal may finish the activity. A network error sends a pingback, shows a toast and may
 * finish. Success records the register flag, then finishes, opens the lite verify step or runs the
 * activity's post-login logic.
 */
package login;

import com.iqiyi.passportsdk.login.LoginManager;
import app.util6.ToastUtils;

import app.login2.AccountInfoHolder;
import app.passport.finger.SimpleCallback;

import account.dialog.ConfirmDialog;
import account.phone.AccountBridgeDelegate;

import org.velreren.android.video.ui.account.R;
import org.velreren.android.video.ui.account.base.PBActivity;
import org.velreren.android.video.ui.account.lite.LiteAccountActivity;

import passport.util.PBUtils;
import passport.util.PingbackSender;
import passport.util.LoginTypeProvider;

class RegisterResultCallback implements SimpleCallback {

    final RegisterLoginHelper helper;
    final PBActivity          activity;
    /**
     * The isRegisterLogin value given to loginAndVerify; it is stored in AccountInfoHolder on
     * success.
     */
    final boolean             registerFlag;

    RegisterResultCallback(RegisterLoginHelper registerLoginHelper,
            PBActivity pbActivity, boolean registerFlag) {
        this.helper = registerLoginHelper;
        this.activity = pbActivity;
        this.registerFlag = registerFlag;
    }

    @Override
    public void onFailed(String errCode, String errMsg) {
        if (!PBUtils.isActivityAlive(activity)) {
            return;
        }
        activity.dismissLoadingBar();
        PingbackSender.sendPsprtPingback(activity.getRpage(), false, errCode);
        ConfirmDialog.showErrorDialog(activity, errMsg, errCode, activity.getRpage(), new ResultDismissListener(this));
    }

    @Override
    public void onNetworkError() {
        if (!PBUtils.isActivityAlive(activity)) {
            return;
        }
        activity.dismissLoadingBar();
        PingbackSender.sendPassportPingback("psprt_timeout", activity.getRpage());
        ToastUtils.showToast(activity, R.string.psdk_tips_network_fail_and_try);
        helper.finishIfRegistered(activity);
    }

    @Override
    public void onSuccess() {
        if (!PBUtils.isActivityAlive(activity)) {
            return;
        }
        activity.dismissLoadingBar();
        LoginTypeProvider.logLoginType("RegisterLoginHelper--->");
        AccountInfoHolder.getInstance().setRegisterFlag(registerFlag);
        ToastUtils.showToast(activity, R.string.psdk_phone_my_account_reg_success);
        // Registration flows end here. finishIfRegistered re-reads the same flag, so the activity
        // does close.
        if (LoginManager.getInstance().isFromRegister()) {
            helper.finishIfRegistered(activity);
        } else {
            AccountBridgeDelegate accountDelegate = AccountBridgeDelegate.getInstance();
            // The lite verify step needs all five conditions: portrait mode, not degraded, a
            // LiteAccountActivity, a pending login in the account bridge, and shouldSkipVerify
            // false. If any one fails, doLogicAfterLoginSuccess runs instead.
            if (!activity.isLandscapeMode() && !activity.isDegrade() && activity instanceof LiteAccountActivity && accountDelegate.isLoginPending() && !AccountInfoHolder.getInstance().shouldSkipVerify()) {
                accountDelegate.showLiteVerify((LiteAccountActivity) activity);
            } else {
                activity.doLogicAfterLoginSuccess();
            }
        }
    }
}

package app.login.finger;

import account.dialog.PassportDialogs;
import app.login2.AccountInfoHolder;
import app.pingback6.LoginPingback;
import app.pingback6.LoginTrace;
import app.passport.smsverify.PadSecondVerifyDialog;
import app.util6.ToastUtils;
import com.iqiyi.passportsdk.login.LoginManager;
import com.iqiyi.passportsdk.thirdparty.ThirdPartyViewCallback;
import com.iqiyi.pui.util.PBUIHelper;
import org.velreren.android.video.ui.account.R;
import org.velreren.android.video.ui.account.base.PBActivity;
import org.velreren.android.video.ui.account.util.PassportHelper;
import passport.util.LoginTypeProvider;
import passport.util.PBUtils;

/**
 * 三方登录结果回调 (pad): the answers of a third-party login started from the pad's login dialog
 * or its second-verify dialog. With a verify callback set, success and failure go to it (the
 * second-verify dialog closes or shows its own message); otherwise the login page is finished
 * or the failure is shown here.
 */
public class PadThirdLoginView implements ThirdPartyViewCallback {

    private final PBActivity activity;
    private PadSecondVerifyDialog.VerifyCallback callback;

    public PadThirdLoginView(PBActivity activity) {
        this.activity = activity;
    }

    public PadThirdLoginView setCallback(PadSecondVerifyDialog.VerifyCallback callback) {
        this.callback = callback;
        return this;
    }

    private boolean isActivityAlive() {
        return PBUtils.isActivityAlive(activity);
    }

    private void finishIfLoggedIn() {
        if (LoginManager.getInstance().isLoggedIn() && activity != null) {
            activity.finish();
        }
    }

    @Override
    public void onLoginFailure(int type, String status, String msg) {
        onLoginCancel();
        // An empty error code is recorded as "Z10000", as on the other login pages.
        if (PBUtils.isNullOrEmpty(status)) {
            status = "Z10000";
        }
        LoginTrace.getInstance().recordLoginResult(status, msg, "loginType_" + type);
        LoginPingback.sendLoginFailPingback("onThirdLoginFailed");
        if (callback != null) {
            callback.onFailed(msg);
            return;
        }
        if (!isActivityAlive()) {
            return;
        }
        // With no message from the server a "login failed via <provider>" text is shown.
        if (PBUtils.isNullOrEmpty(msg)) {
            msg = activity.getString(R.string.psdk_sns_login_fail,
                    activity.getString(PassportHelper.getNameByLoginType(type)));
        }
        ToastUtils.showToast(activity, msg);
        finishIfLoggedIn();
    }

    @Override
    public void onSwitchLoginType(int loginType) {
        app.login2.LoginManager.getInstance().setSnsLoginType(loginType);
        LoginTypeProvider.setLastLoginWay(loginType + "");
        if (callback != null) {
            callback.onSuccess();
            return;
        }
        if (activity != null) {
            activity.doLogicAfterLoginSuccess();
        }
    }

    @Override
    public void onLoginCancel() {
        if (activity != null) {
            activity.dismissLoadingBar();
        }
    }

    @Override
    public void onLoginStarted() {
        if (activity != null) {
            activity.showLoginLoadingBar(null);
        }
    }

    @Override
    public void onLoginFinished() {
        onLoginCancel();
        LoginTrace.getInstance().incrementCount();
        PassportHelper.showLoginNewDevicePage(activity, "onLoginNewDevice", false);
    }

    @Override
    public void onDismiss3() {
        if (!isActivityAlive()) {
            return;
        }
        LoginTrace.getInstance().incrementCount();
        PBUIHelper.hideSoftkeyboard(activity);
        // Reopens the account activity in mode 29 and closes this page.
        PBUIHelper.toAccountActivity(activity, 29);
        activity.finish();
    }

    @Override
    public void onRetry() {
        if (!isActivityAlive()) {
            return;
        }
        LoginTrace.getInstance().incrementCount();
        PBUIHelper.hideSoftkeyboard(activity);
        // Reopens mode 16 as a retry with auto login off.
        LoginManager.getInstance().setRetryFlag(true);
        LoginManager.getInstance().setAutoLogin(false);
        PBUIHelper.toAccountActivity(activity, 16);
        AccountInfoHolder.getInstance().setAccountSwitching(false);
        activity.finish();
    }

    @Override
    public void onShowDialog(String status, String msg) {
        if (!isActivityAlive()) {
            return;
        }
        onLoginCancel();
        PBUIHelper.hideSoftkeyboard(activity);
        PassportDialogs.showRegisterNewAccountDialog(activity, v -> {
            LoginPingback.sendLoginCancelPingback("onShowReigsterProtocol");
            finishIfLoggedIn();
        }, v -> login.RegisterLoginHelper.getInstance().confirmRegister(activity));
    }

    @Override
    public void onShowToast(String msg) {
        onLoginCancel();
        LoginTrace.getInstance().incrementCount();
        PassportHelper.showLoginProtectPage(activity, "", "onLoginProtect");
    }

    @Override
    public void onShowMessage(String title, String msg) {
        if (!isActivityAlive()) {
            return;
        }
        onLoginCancel();
        PBUIHelper.hideSoftkeyboard(activity);
        // The page is closed only after the message is dismissed, and only if login succeeded.
        PassportDialogs.showErrorMessage(activity, msg, dialogInterface -> finishIfLoggedIn());
    }
}

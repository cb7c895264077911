/*
 * Receives the passport SDK's third-party login callbacks and turns each outcome into UI on the
 * lite account activity, plus pingbacks and trace records. On success, onSwitchLoginType records
 * the login way and sends per-type and re-login pingbacks. For some types it also stores the last
 * user's summary, then hands off to the activity's after-success logic. onLoginFailure classifies
 * the failure for tracing, then opens a merge confirm or a second SMS check, or shows a toast or
 * error guide. The other callbacks route to the new-device, protect, account, retry, register or
 * message pages, and four of them first check that the activity is alive.
 */
package account.lite;

import account.dialog.PassportDialogs;
import app.login.verify.LoginVerifyManager;
import app.login2.AccountInfoHolder;
import app.mobile.auth.MobileLoginHelper;
import app.pingback6.LoginPingback;
import app.pingback6.LoginTrace;
import app.pingback6.PerfTraceManager;
import app.passport2.PassportUtil;
import app.ui.verify.SecondVerifyHelper;
import app.user3.UserPrefs;
import com.iqiyi.passportsdk.login.LoginManager;
import com.iqiyi.passportsdk.thirdparty.ThirdPartyViewCallback;
import com.iqiyi.passportsdk.utils.JsonUtils;
import app.util6.ToastUtils;
import com.iqiyi.pui.util.PBUIHelper;
import login.RegisterLoginHelper;
import login.SportMergeHelper;
import org.json.JSONObject;
import org.velreren.android.video.ui.account.R;
import org.velreren.android.video.ui.account.dialog.ErrorGuideDialog;
import org.velreren.android.video.ui.account.lite.LiteAccountActivity;
import org.velreren.android.video.ui.account.util.PassportHelper;
import org.velreren.video.module.icommunication.Callback;
import passport.util.LoginTypeProvider;
import passport.util.PBUtils;
import passport.util.PassportLog;
import passport.util.PassportPrefs;
import passport.util.PingbackSender;

/**
 * 三方登录结果回调
 */
public class LiteThirdLoginContractView implements ThirdPartyViewCallback {
    /**
     * Set once in the constructor; only a few paths test it for null.
     */
    private LiteAccountActivity activity;

    public LiteThirdLoginContractView(LiteAccountActivity paramliteAccountActivity) {
        activity = paramliteAccountActivity;
    }

    private boolean isActivityAlive() {
        return PBUtils.isActivityAlive(activity);
    }

    private void finishIfLoggedIn() {
        if (LoginManager.getInstance().isLoggedIn()) {
            if (activity != null) {
                activity.finish();
            }
        }
    }

    private void finishAfterLoginSuccess() {
        activity.doLogicAfterLoginSuccess();
    }

    private boolean isCancelFeedbackDialogOn() {
        // Returns true when the stored value is "0", which is also the fallback when the key is
        // absent; any other stored value gives false.
        return "0".equals(
                UserPrefs.getStringWithFallback(
                        "open_cancel_feedback_dialog",
                        "0",
                        "com.iqiyi.passportsdk.SharedPreferences"
                )
        );
    }

    private void showLoginFailed() {
        activity.loginFailAndShowPageAnima();
    }

    @Override
    public void onLoginFailure(int type, String status, String msg) {
        // Every failure first dismisses the loading bar and plays the page's failure animation.
        onLoginCancel();
        showLoginFailed();
        LoginTrace loginTrace = LoginTrace.getInstance();
        // Two cases are reported as cancels rather than failures: type 4 with the cancel status,
        // recorded as qq_auth_cancel, and type 56 with status "-2".
        if (type == 4 && "登录取消".equals(status)) {
            loginTrace.recordLoginResult("QQ0003", "qq_auth_cancel", "loginType_" + type);
            LoginPingback.sendLoginCancelPingback("onThirdLoginFailed");

        } else if (type == 56 && "-2".equals(status)) {
            loginTrace.recordLoginResult(status, msg, "loginType_" + type);
            LoginPingback.sendLoginCancelPingback("onThirdLoginFailed");
        } else {
            if (PBUtils.isNullOrEmpty(status)) {
                // Replacing an empty status here also changes what the merge, SMS and error-code
                // checks below receive.
                status = "Z10000";
            }
            loginTrace.recordLoginResult(status, msg, "loginType_" + type);
            LoginPingback.sendLoginFailPingback("onThirdLoginFailed");
        }
        int i;
        // Maps the login type to the code passed to the merge confirm: 15 becomes 13, 0, 1 and 3
        // become 4, and any other type becomes 0.
        if (type == 15) {
            i = 13;
        } else if ((type == 1) ||
                (type == 0) ||
                (type == 3)) {
            i = 4;
        } else {
            i = 0;
        }
        // When the merge confirm opens, nothing else is done for this failure. Otherwise an
        // SMS-verify status starts a second verification instead of showing a message.
        if (SportMergeHelper.openMergeConfirm(activity, activity.getCurentLiteDialog(), status, i)) {
        } else if (LoginVerifyManager.INSTANCE.isSmsVerifyCode(status)) {
            LoginTrace.getInstance().incrementCount();
            new SecondVerifyHelper(activity).verify(status, msg);
        } else {
            boolean showGuide = false;
            // An empty message is replaced by a generic one naming the login type. Only this
            // generated message can lead to the error guide dialog.
            if (PBUtils.isNullOrEmpty(msg)) {
                msg = activity.getString(
                        R.string.psdk_sns_login_fail,
                        activity.getString(PassportHelper.getNameByLoginType(type))
                );
                showGuide = true;
            }
            // With the flag on, the cancel and prefetch_error statuses fall back to a toast.
            if (isCancelFeedbackDialogOn() &&
                    ("登录取消".equals(status) || "prefetch_error".equals(status))) {
                showGuide = false;
            }
            int feedId = PassportHelper.getFeedTypeByLoginType(type);
            if (PBUtils.isNullOrEmpty(status)) {
                PerfTraceManager.getInstance().logFailure(feedId, "NET001", "网络异常", "");
            } else {
                PerfTraceManager.getInstance().logFailure(feedId, status, msg, "");
            }
            // A toast is shown when no guide is wanted or the user is already logged in. Otherwise
            // the error guide gets the feed type and an error code derived from the status.
            if (!showGuide || LoginManager.getInstance().isLoggedIn()) {
                ToastUtils.showToast(activity, msg);
            } else {
                PassportDialogs.showErrorGuide(
                        activity,
                        msg,
                        "",
                        feedId,
                        ErrorGuideDialog.getErrorCode(status)
                );
            }
            // A type 15 failure opens the SMS login page. Every other type finishes the activity
            // only if a login already exists.
            if (type == 15) {
                BaseSmsLoginUI.show(activity);
                PassportLog.logInfo("LiteThirdLoginContractView-->", "mobile login failed,so jump to sms page");
            } else {
                finishIfLoggedIn();
            }
            // For type 63, web_authorize_fail is sent on the current dialog's rpage when that
            // rpage is non-empty; any exception here is dropped.
            if (type == 63) {
                try {
                    String rpage = "";
                    if (activity != null) {
                        LiteBaseFragment fragment = activity.getCurentLiteDialog();
                        if (fragment != null) {
                            rpage = fragment.getRpage();
                        }
                        if (!PBUtils.isNullOrEmpty(rpage)) {
                            PingbackSender.sendPingbackEmbed(rpage, "web_authorize_fail");
                        }
                    }
                } catch (Exception e) {

                }
            }
        }
    }

    @Override
    public void onSwitchLoginType(int loginType) {
        // The SNS login type and the last login way (the type as a string) are recorded before any
        // pingback is sent.
        app.login2.LoginManager.getInstance().setSnsLoginType(loginType);
        LoginTypeProvider.setLastLoginWay(loginType + "");
        // 微信、抖音的重新登录已单独上报时，不再上报通用的成功点
        boolean skipDefaultPingback;
        // Type 15 sends its own pingback. For other types, the stored re-login tag picks a
        // pingback and is cleared only when it matches. skipDefaultPingback is true only for the
        // WeChat and Douyin tags, which stops the generic pingback for types 29 and 56. Example:
        // type 29 with TAG_RE_WEIXIN_LOGIN sends pssdkhf-tp2-wxscs and not pssdkhf-wxscs.
        if (loginType == 15) {
            PingbackSender.sendEmbedLoginPingback("pssdkhf-ocscs");
            skipDefaultPingback = false;
        } else {
            String isResnsFlag = PassportPrefs.getReSnsLoginType();
            if ("TAG_RE_QQ_LOGIN".equals(isResnsFlag)) {
                PingbackSender.sendEmbedLoginPingback("pssdkhf-tp2scs");
                PassportPrefs.setReSnsLoginType("");
                skipDefaultPingback = false;
            } else {
                skipDefaultPingback = true;
                if ("TAG_WEIXIN_LOGIN_FIRST".equals(isResnsFlag)) {
                    PingbackSender.sendEmbedLoginPingback("pssdkhf-tp1-wxscs");
                    PassportPrefs.setReSnsLoginType("");
                } else if ("TAG_RE_WEIXIN_LOGIN".equals(isResnsFlag)) {
                    PingbackSender.sendEmbedLoginPingback("pssdkhf-tp2-wxscs");
                    PassportPrefs.setReSnsLoginType("");
                } else if ("TAG_RE_DOU_YIN_LOGIN".equals(isResnsFlag)) {
                    PingbackSender.sendEmbedLoginPingback("pssdkhf-dyscs2");
                    PassportPrefs.setReSnsLoginType("");
                } else if ("TAG_RE_DOU_YIN_LOGIN_FIRST".equals(isResnsFlag)) {
                    PingbackSender.sendEmbedLoginPingback("pssdkhf-dyscs1");
                    PassportPrefs.setReSnsLoginType("");
                } else {
                    skipDefaultPingback = false;
                }
            }
        }
        if (loginType == 29) {
            if (!skipDefaultPingback) {
                PingbackSender.sendEmbedLoginPingback("pssdkhf-wxscs");
            }
        } else if (loginType == 4) {
            PingbackSender.sendEmbedLoginPingback("pssdkhf-qqscs");
        } else if (loginType == 2) {
            PingbackSender.sendEmbedLoginPingback("pssdkhf-sinascs");
        } else if (loginType == 56) {
            if (!skipDefaultPingback) {
                PingbackSender.sendEmbedLoginPingback("pssdkhf-dyscs");
            }
        } else if (loginType == 63) {
            // Type 63 also sends web_authorize_suc on the current dialog's rpage when that rpage
            // is non-empty, dropping any exception.
            PingbackSender.sendEmbedLoginPingback("web_renzheng_suc");
            try {
                String rpage = "";
                if (activity != null) {
                    LiteBaseFragment fragment = activity.getCurentLiteDialog();
                    if (fragment != null) {
                        rpage = fragment.getRpage();
                    }
                    if (!PBUtils.isNullOrEmpty(rpage)) {
                        PingbackSender.sendPingbackEmbed(rpage, "web_authorize_suc");
                    }
                }
            } catch (Exception e) {

            }
        }
        // For types 29, 4 and 56, stores the uid under a shared key. It also stores a JSON summary
        // of name, icon and VIP flag in a preference file named from that uid. Nothing is stored
        // when the uid is empty.
        if (loginType == 29 ||
                loginType == 4 ||
                loginType == 56) {
            String uid = PassportUtil.getUserId2();
            String name = PassportUtil.getUsername();
            String icon = PassportUtil.getIcon();
            boolean vip = PassportUtil.isVipCurrent();
            if (!PBUtils.isNullOrEmpty(uid)) {
                UserPrefs.putStringWithType(
                        "AUTO_SAVE_RE_LOGIN_LAST_UID",
                        uid,
                        "com.iqiyi.passportsdk.SharedPreferences"
                );
                JSONObject infoObj = new JSONObject();
                JsonUtils.putValue(infoObj, "reName", name);
                JsonUtils.putValue(infoObj, "iconUrl", icon);
                JsonUtils.putValue(infoObj, "isVip", vip);
                UserPrefs.putStringWithType(
                        "AUTO_SAVA_LAST_SAVE_VIP_INFO",
                        infoObj.toString(),
                        PassportPrefs.buildSpName(uid)
                );
            }
        }
        // Success ends with the success toast and then the activity's after-success logic.
        activity.showLoginSuccessToast(false);
        finishAfterLoginSuccess();
    }

    @Override
    public void onLoginCancel() {
        // Only dismisses the loading bar; onLoginFailure calls this as its first step.
        activity.dismissLoadingBar();
    }

    @Override
    public void onLoginStarted() {
        activity.showLoginLoadingBar(null);
    }

    @Override
    public void onLoginFinished() {
        // Plays the failure animation, counts the attempt and opens the new-device page tagged
        // onLoginNewDevice.
        showLoginFailed();
        LoginTrace.getInstance().incrementCount();
        PassportHelper.showLoginNewDevicePage(activity, "onLoginNewDevice", false);
    }

    public void showLoadingAnimation() {
        // Uses the activity's newer loading animation when available, otherwise the plain loading
        // bar through onLoginStarted.
        if (isNewAnimaAvailable()) {
            activity.showJalveToLoadingAnim(activity.getString(R.string.psdk_loading_login));
        } else {
            onLoginStarted();
        }
    }

    public boolean isNewAnimaAvailable() {
        // False for a null or finishing activity.
        return activity != null && !activity.isFinishing() && activity.useNewJalveToAnima();

    }

    @Override
    public void onDismiss3() {
        // Returns early when the activity is gone; otherwise it counts the attempt and hides the
        // keyboard before switching pages.
        if (!isActivityAlive()) {
            return;
        }
        LoginTrace.getInstance().incrementCount();
        PBUIHelper.hideSoftkeyboard(activity);
        // Opens the account activity with page code 29, then closes this one.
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
        // The retry flag is set and auto-login cleared before page 16 opens, and account switching
        // is reset before finish.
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
        showLoginFailed();
        PBUIHelper.hideSoftkeyboard(activity);
        // The first listener handles cancel: it sends a cancel pingback and finishes if logged in.
        // When the last login way was mobile, it clears and restarts the mobile prefetch, whose
        // result is only logged. The second listener confirms registration.
        PassportDialogs.showRegisterNewAccountDialog(activity, v -> {
            LoginPingback.sendLoginCancelPingback("onShowReigsterProtocol");
            finishIfLoggedIn();
            if ("login_last_by_mobile".equals(LoginTypeProvider.getLastLoginWay())) {
                MobileLoginHelper.clearPrefetch();
                MobileLoginHelper.prefetchWithTimeout(activity, new Callback<String>() {
                    @Override
                    public void onSuccess(String result) {
                        passport.util.PassportLog.logInfo("LiteThirdLoginContractView-->", "result is : " + result);
                    }
                }, LoginManager.getInstance().getRpage(), false);
            }
        }, v -> {
            RegisterLoginHelper.getInstance().confirmRegister(activity);
        });
    }

    @Override
    public void onShowToast(String msg) {
        // Ignores msg: it plays the failure animation, counts the attempt and opens the
        // login-protect page.
        showLoginFailed();
        LoginTrace.getInstance().incrementCount();
        PassportHelper.showLoginProtectPage(activity, "", "onLoginProtect");
    }

    @Override
    public void onShowMessage(String title, String msg) {
        if (!isActivityAlive()) {
            return;
        }
        showLoginFailed();
        PBUIHelper.hideSoftkeyboard(activity);
        // The dialog's listener finishes the activity only if a login already exists.
        PassportDialogs.showErrorMessage(activity, msg, dialogInterface -> finishIfLoggedIn());
    }
}

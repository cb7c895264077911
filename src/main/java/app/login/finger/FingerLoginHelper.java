/*
 * Drives fingerprint login for a PBActivity. requestFingerLogin fills in device details, and
 * sendFingerLoginRequest asks the server; on success, showFingerLoginDialog takes one of two
 * paths. The first is the controller dialog (showIqiyiFingerLoginDialog then loginByIqiyiFinger);
 * the second is system fingerprint auth (verifyFingerAuth then loginWithUafResponse). Failure,
 * cancel and network paths dismiss the loading bar, send pingbacks, and usually call
 * finishAfterLogin. Shared login state sits in the RenvaNoManager singleton (UAF request, server
 * token, extra token, SMS-verify flag) and in FingerRequests (registered flag, stored finger
 * info).
 */
package app.login.finger;

import android.app.Activity;
import android.content.DialogInterface;

import com.iqiyi.passportsdk.login.LoginManager;
import passport.util.PassportLog;
import com.iqiyi.passportsdk.utils.PsdkUserUtils;
import app.util6.ToastUtils;
import com.iqiyi.pui.login.finger.FingerLoginController;
import com.iqiyi.pui.util.CountdownHandler;

import app.passport.finger.RenvaNoManager;
import app.passport.finger.SimpleCallback;

import account.dialog.PassportDialogs;

import fingerprint.FingerAuthHelper;
import fingerprint3.FingerRequests;

import uipage.BasePage;

import passport2.VipStatusUtil;

import app.pingback6.LoginPingback;
import app.pingback6.LoginTrace;

import app.passport2.PassportUtil;

import passport.util.LoginTypeProvider;
import passport.util.PBUtils;
import passport.util.PingbackSender;

import verify.VerifyHelper;

import org.json.JSONObject;
import org.velreren.android.video.ui.account.R;
import org.velreren.android.video.ui.account.base.PBActivity;
import org.velreren.android.video.ui.account.login.finger.PassportFingerLoginActivity;
import org.velreren.android.video.ui.account.util.PassportHelper;
import org.velreren.video.module.icommunication.Callback;

import java.util.HashMap;

public class FingerLoginHelper {
    /**
     * Closes the page only when LoginManager.shouldFinishPage() is true; the failure, cancel and
     * network-error callbacks call this so the page closes or stays by that one setting.
     */
    static private void finishAfterLogin(Activity activity) {
        finishIfLoggedIn(activity);
    }

    /**
     * Wraps the UAF response as the JSON object {"uafResponse": ...} and posts it with the given
     * token; verifyFingerAuth passes an empty token. On success it marks the finger as registered,
     * records fingerprint as the last login way and hands off to doLogicAfterLoginSuccess.
     */
    public static  void loginWithUafResponse(final PBActivity activity, String uafResponse, String token) {
        HashMap<String, String> hashMap = new HashMap<>();
        hashMap.put("uafResponse",uafResponse);
        FingerRequests.sendLoginRequest(token, (new JSONObject(hashMap)).toString()
            ,new SimpleCallback() {
                public void onFailed(String code, String msg) {
                    activity.dismissLoadingBar();
                    PingbackSender.sendLoginError(4, code);
                    // Failure codes are split three ways: P00908 opens the device-protection page,
                    // codes VerifyHelper recognises go to its handler, and anything else shows the
                    // server message in a tip dialog.
                    if ("P00908".equals(code)) {
                        PassportHelper.showLoginPadProtectPage(activity, msg, "accguard_unprodevlogin");
                    } else if (VerifyHelper.isVerifyCode(code)) {
                        VerifyHelper.handleVerifyCode(activity, code, msg);
                    } else {
                        // The finish check runs on dialog dismissal rather than straight away, so
                        // the message stays visible until the user closes it.
                        PassportDialogs.showTipsDialog(activity, msg, new DialogInterface.OnDismissListener() {
                            public void onDismiss(DialogInterface dialogInterface) {
                                finishAfterLogin(activity);
                            }
                        });
                        LoginPingback.sendLoginFailPingback("FPclearVerifyCode");
                    }
                }

                public void onNetworkError() {
                    activity.dismissLoadingBar();
                    ToastUtils.showText(activity, activity.getString(R.string.psdk_tips_network_fail_and_try));
                    finishAfterLogin(activity);
                }

                // The success path never calls finishAfterLogin; whatever happens to the page next
                // is up to doLogicAfterLoginSuccess.
                public void onSuccess() {
                    PingbackSender.sendBlock("finger_loginok");
                    LoginTypeProvider.setLastLoginWay("login_last_by_finger");
                    FingerRequests.setFingerAlreadyRegistered(true);
                    activity.dismissLoadingBar();
                    activity.doLogicAfterLoginSuccess();
                    PassportLog.b("PadFingerLoginHelper", "login by finger success");
                }
            });
    }

    /**
     * Clears the stored fingerprint info; it is called on the no_match result of verifyFingerAuth
     * and on the controller's onNoResponse.
     */
    private static
    void cancelFingerOperation() {
        FingerRequests.resetFingerInfo();
    }

    private static
    void finishIf(Activity activity, boolean shouldFinish) {
        // Tolerates a null activity, so callers need not check before asking for a finish.
        if (shouldFinish && activity != null) activity.finish();
    }

    private static
    void finishIfFingerLogin(Activity activity) {
        // Finishes the dedicated PassportFingerLoginActivity whatever LoginManager's
        // shouldFinishPage setting is.
        finishIf(activity, activity instanceof PassportFingerLoginActivity);
    }

    private static
    void finishIfLoggedIn(Activity activity) {
        finishIf(activity, LoginManager.getInstance().shouldFinishPage());
    }

    /**
     * Logs in by session using the server token held in RenvaNoManager and the given device id;
     * showIqiyiFingerLoginDialog passes an empty id. basePage and countdown are only passed on to
     * onIqiyiFingerFailed.
     */
    public static
    void loginByIqiyiFinger(final PBActivity activity, String deviceId, final BasePage basePage, final CountdownHandler countdown) {
        FingerRequests.requestFingerLoginBySession(deviceId
            ,RenvaNoManager.getInstance().getServerToken()
            ,new SimpleCallback() {
            @Override
            public void onFailed(String code, String msg) {
                PassportLog.b("PadFingerLoginHelper", "loginByIqiyiFinger-onFailed，Code is : " + code);
                activity.dismissLoadingBar();
                onIqiyiFingerFailed(activity, code, msg, basePage, countdown);
            }

            @Override
            public void onNetworkError() {
                PassportLog.b("PadFingerLoginHelper", "loginByIqiyiFinger-onNetworkError");
                activity.dismissLoadingBar();
                ToastUtils.showRes(activity, R.string.psdk_tips_network_fail_and_try);
                finishAfterLogin(activity);
            }

            @Override
            public void onSuccess() {
                PingbackSender.sendBlock("finger_loginok");
                LoginTypeProvider.setLastLoginWay("login_last_by_finger");
                FingerRequests.setFingerAlreadyRegistered(true);

                // Saves login type 3 through PsdkUserUtils, a step the UAF login path does not
                // take.
                PsdkUserUtils.saveLoginType(3);

                activity.dismissLoadingBar();

                String uName = PassportUtil.getUsername();

                // Fills the psdk_set_finger_success string with the current username for the
                // success toast.
                String loginInfo = activity.getString(R.string.psdk_set_finger_success, uName);
                ToastUtils.showText(activity, loginInfo);
                FingerRequests.setFingerAlreadyRegistered(true);

                activity.doLogicAfterLoginSuccess();

                PassportLog.b("PadFingerLoginHelper", "loginByIqiyiFinger success");
            }
        });
    }

    /**
     * Verification codes go to VerifyHelper and return early, with no tip dialog and no fail
     * pingback. Any other code shows the message. When that dialog is dismissed, both finish
     * checks run, so a PassportFingerLoginActivity closes even when LoginManager says not to.
     */
    private static
    void onIqiyiFingerFailed(final PBActivity activity, String code, String msg, final BasePage basePage, final CountdownHandler countdown) {
        PingbackSender.sendLoginError(4, code);
        activity.dismissLoadingBar();
        if (VerifyHelper.isVerifyCode(code)) {
            VerifyHelper.handleVerifyCode(activity, code, msg);
            return;
        }
        PassportDialogs.showTipsDialog(activity, msg, new DialogInterface.OnDismissListener() {
            public void onDismiss(DialogInterface dialogInterface) {
                finishAfterLogin(activity);
                finishIfFingerLogin(activity);
            }
        });
        LoginPingback.sendLoginFailPingback("onIqiyiFingerLoginFailed");
    }
    public static
    void requestFingerLogin(PBActivity basePage, final boolean showError) {
        sendFingerLoginRequest(basePage
            ,VipStatusUtil.getDeviceName()
            ,VipStatusUtil.getPassportDeviceId()
            ,showError);
    }
    public static
    void sendFingerLoginRequest(PBActivity activity, String deviceName, final String deviceId, final boolean showError) {
        activity.showLoginLoadingBar(activity.getString(R.string.psdk_loading_wait));
        FingerRequests.requestFingerLogin(deviceName, "", new SimpleCallback() {
            public void onFailed(String code, String msg) {
                PassportLog.b("PadFingerLoginHelper", "requestFingerLoginReal failed , Code is : " + code);
                activity.dismissLoadingBar();
                PingbackSender.sendLoginError(4, code);
                // With showError false, a failure only sends the pingback and runs the finish
                // check, with nothing shown to the user.
                if (showError) {
                    ToastUtils.showText(activity, msg);
                }
                finishAfterLogin(activity);
            }

            public void onNetworkError() {
                activity.dismissLoadingBar();
                if (showError) {
                    ToastUtils.showRes(activity, R.string.psdk_net_err);
                }
                finishAfterLogin(activity);
            }

            public void onSuccess() {
                // The loading bar is cleared before the fingerprint dialog or prompt appears.
                activity.dismissLoadingBar();
                showFingerLoginDialog(activity, deviceId);
            }
        });
    }

    /**
     * Runs the system fingerprint prompt with RenvaNoManager's UAF request and enabled flag. The
     * result string is read as follows: empty means auth failed, "cancel" means the user
     * cancelled, "no_match" clears the finger info and shows the invalid message. Any other string
     * is taken as the UAF response.
     */
    private static
    void verifyFingerAuth(final PBActivity activity, final String deviceId) {
        // Turns the finger switch on before prompting, as the controller-dialog path also does.
        fingerprint3.FingerLoginHelper.setFingerSwitch(true);
        final RenvaNoManager loginManager = RenvaNoManager.getInstance();
        FingerAuthHelper.postFingerRequest(RenvaNoManager.getInstance().getUafRequest()
            ,RenvaNoManager.getInstance().isFingerEnabled()
            , new Callback<String>() {
            @Override
            public void onSuccess(String result) {
                if (PBUtils.isEmpty(result)) {
                    activity.dismissLoadingBar();
                    ToastUtils.showRes(activity, R.string.psdk_finger_auth_failed);
                    PingbackSender.sendPassportPingback("psprt_cncl", "finger_login");
                    LoginTrace.getInstance().addTrace("auth_failed", "auth_failed", "finger_auth");
                    LoginPingback.sendLoginFailPingback("fingerLoginVerify");
                    finishAfterLogin(activity);
                } else {
                    if ("cancel".equals(result)) {
                        activity.dismissLoadingBar();
                        PingbackSender.sendPassportPingback("psprt_cncl", "finger_login");
                        LoginTrace.getInstance().addTrace("auth_cancel", "auth_cancel", "finger_auth");
                        LoginPingback.sendLoginCancelPingback("fingerLoginCancel");
                        finishAfterLogin(activity);
                    } else if ("no_match".equals(result)) {
                        activity.dismissLoadingBar();
                        cancelFingerOperation();
                        PingbackSender.sendLoginError(2, "");
                        ToastUtils.showRes(activity, R.string.psdk_finger_invalid);
                        LoginTrace.getInstance().addTrace("auth_no_match", "auth_no_match", "finger_auth");
                        LoginPingback.sendLoginFailPingback("fingerLoginNoMatch");
                        finishAfterLogin(activity);
                    } else {
                        // Stores the result as the extra token before the SMS check, so it is kept
                        // whichever branch follows.
                        RenvaNoManager.getInstance().setExtraToken(result);
                        // When SMS verification is required, only the auth-failed toast is shown
                        // on this path: no login request, no pingback and no finish check.
                        if (loginManager.needsSmsVerify()) {
                            ToastUtils.showRes(activity, R.string.psdk_finger_auth_failed);
                        } else {
                            loginWithUafResponse(activity, result, "");
                        }
                    }
                }
                return;
            }
        });
    }

    /**
     * Shows FingerLoginController in mode 1. On success the returned code and deviceId are not
     * used; login goes through loginByIqiyiFinger with an empty device id and null page and
     * countdown.
     */
    private static
    void showIqiyiFingerLoginDialog(final PBActivity activity) {
        PassportLog.b("PadFingerLoginHelper", "showIqiyiFingerLoginDialog");
        PingbackSender.sendBlock("pssdkhf-f");
        fingerprint3.FingerLoginHelper.setFingerSwitch(true);
        final LoginTrace loginTrace = LoginTrace.getInstance();
        FingerLoginController.create(1, new FingerLoginController.FingerLoginCallback() {
            @Override
            public void onSuccess(String code, String deviceId) {
                if (RenvaNoManager.getInstance().needsSmsVerify()) {
                  PassportLog.b("PadFingerLoginHelper", "showIqiyiFingerLoginDialog success and need sms verify");
                  // Routing through onFailed gives the same toast, trace, fail pingback and finish
                  // check as a failed auth.
                  onFailed();
                } else {
                  PassportLog.b("PadFingerLoginHelper", "login by iqiyi finger");
                  loginByIqiyiFinger(activity, "", null, null);
                }
            }

            @Override
            public void onFailed() {
                activity.dismissLoadingBar();
                finishAfterLogin(activity);
                ToastUtils.showRes(activity, R.string.psdk_finger_auth_failed);
                PassportLog.b("PadFingerLoginHelper", "showIqiyiFingerLoginDialog finger auth failed");
                loginTrace.addTrace("auth_failed", "auth_failed", "iqiyi_dialog");
                LoginPingback.sendLoginFailPingback("iqiyiFingerOnFailed");
            }

            @Override
            public void onCancel() {
                activity.dismissLoadingBar();
                finishAfterLogin(activity);
                ToastUtils.showRes(activity, R.string.psdk_finger_auth_cancel);
                PassportLog.b("PadFingerLoginHelper", "showIqiyiFingerLoginDialog finger auth cancel");
                loginTrace.addTrace("auth_cancel", "auth_cancel", "iqiyi_dialog");
                LoginPingback.sendLoginCancelPingback("iqiyiFingerOnCancel");
            }

            @Override
            public void onNoResponse() {
                // Matches the no_match branch of verifyFingerAuth: clears the finger info, shows
                // the invalid message and sends login error type 2.
                cancelFingerOperation();
                activity.dismissLoadingBar();
                finishAfterLogin(activity);
                ToastUtils.showRes(activity, R.string.psdk_finger_invalid);
                PassportLog.b("PadFingerLoginHelper", "showIqiyiFingerLoginDialog, onFingerInValid");
                PingbackSender.sendLoginError(2, "");
                loginTrace.addTrace("finger_invalid", "finger_invalid", "iqiyi_dialog");
                LoginPingback.sendLoginFailPingback("iqiyiFingerValid");
            }
        }).show(activity);
    }

    /**
     * LoginManager.useRequestFingerDialog() picks the path; only verifyFingerAuth receives
     * deviceId, and the controller dialog does without it.
     */
    public static void showFingerLoginDialog(PBActivity basePage, String deviceId) {
        if (LoginManager.getInstance().useRequestFingerDialog()) {
            PassportLog.b("PadFingerLoginHelper", "showRequestFingerLoginDialog");
            showIqiyiFingerLoginDialog(basePage);
        } else {
            PassportLog.b("PadFingerLoginHelper", "showDefaultFingerLoginDialog");
            verifyFingerAuth(basePage,deviceId);
        }

    }
}

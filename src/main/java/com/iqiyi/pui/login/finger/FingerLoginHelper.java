package com.iqiyi.pui.login.finger;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.view.View;

import com.iqiyi.passportsdk.bean.CheckEnvResult;
import com.iqiyi.passportsdk.login.LoginManager;
import passport.util.PassportLog;
import com.iqiyi.passportsdk.utils.PsdkUserUtils;
import app.util6.ToastUtils;
import com.iqiyi.pui.util.CountdownHandler;
import com.iqiyi.pui.util.PBUIHelper;
import com.iqiyi.pui.verify.PhoneUpSmsDirectActivity;

import app.login2.AccountInfoHolder;
import account.dialog.ConfirmDialog;
import account.dialog.PassportDialogs;
import app.passport.finger.ActionCallback;
import app.passport.finger.RenvaNoManager;
import app.passport.finger.SimpleCallback;
import fingerprint3.FingerKeystoreHelper;
import account.lite.SmsLoginPage;
import broadcast.LocalBroadcast;
import app.login.verify.LoginVerifyManager;
import app.pingback6.LoginPingback;
import app.pingback6.LoginTrace;
import uipage.BasePage;
import passport2.VipStatusUtil;
import passport.util.AsyncRunner;
import logging.Logger2;
import passport.util.LoginTypeProvider;
import passport.util.PBUtils;
import passport.util.PassportPrefs;
import passport.util.PingbackSender;
import passport.util.PsdkSwitchLoginManager;
import app.passport2.PassportUtil;
import app.ui.verify.PhoneVerifyCodeUI;
import app.ui.verify.PhoneVerifyEmailCodeUI;
import app.ui.verify.PhoneVerifyUpSmsPage;
import app.ui.verify.SecondVerifyHelper;

import org.json.JSONObject;
import org.velreren.android.video.ui.account.PhoneAccountActivity;
import org.velreren.android.video.ui.account.R;
import org.velreren.android.video.ui.account.UiId;
import org.velreren.android.video.ui.account.base.AccountBaseActivity;
import org.velreren.android.video.ui.account.base.PBActivity;
import org.velreren.android.video.ui.account.lite.LiteAccountActivity;
import org.velreren.android.video.ui.account.login.finger.PassportFingerLoginActivity;
import org.velreren.android.video.ui.account.util.PassportHelper;
import org.velreren.pad.DialogLoginActivity;
import org.velreren.video.module.icommunication.Callback;

import java.lang.ref.SoftReference;
import java.util.HashMap;
import java.util.Map;

/**
 * <p/>
 * fingerprint login
 * 指纹登录
 * <p/>
 */
public class FingerLoginHelper {

    public static void guideFingerRegister(Activity activity) {
        // Same as guideFingerAfterLogin with isFinishPage true, so the calling page is finished on
        // every path past the holder flag check.
        guideFingerAfterLogin(activity, true);
    }

    /**
     * 引导用户开启指纹登录
     *
     * @param activity     current page
     * @param isFinishPage 是否需要在结束逻辑后关闭当前page
     */
    public static void guideFingerAfterLogin(Activity activity, boolean isFinishPage) {
        // When the holder flag is off, this call only switches it on and returns without finishing
        // the page; the checks below run only on a call made while the flag is on.
        if (!AccountInfoHolder.getInstance().isGuideFingerAfterLogin()) {
            AccountInfoHolder.getInstance().setGuideFingerAfterLogin(true);
            Logger2.log("FingerLoginHelper ", "isGuideFingerAfterLogin return false");
            return;
        }
        // Each remaining check that fails still finishes the page when asked, so the caller's page
        // closes whether or not the guide appears.
        if (!isFingerGuideDue()) {
            finishActivityIfNeeded(activity, isFinishPage);
            PassportLog.logInfo("FingerLoginHelper ", "guide register finger less than duration ,so return");
            return;
        }
        if (hasLoginCallback(activity)) {
            finishActivityIfNeeded(activity, isFinishPage);
            PassportLog.logInfo("FingerLoginHelper ", "login has callback so not register finger");
            return;
        }
        // Device and account support for finger login is checked before the keystore, and the
        // keystore check is made with false as its argument.
        if (!fingerprint3.FingerLoginHelper.isFingerLoginAvailable()) {
            finishActivityIfNeeded(activity, isFinishPage);
            PassportLog.logInfo("FingerLoginHelper ", "login not macth finger, so not guide");
            return;
        }
        if (!fingerprint3.FingerLoginHelper.checkKeyStoreUseful(false)) {
            finishActivityIfNeeded(activity, isFinishPage);
            PassportLog.logInfo("FingerLoginHelper ", "phone not match keystore");
            return;
        }
        // Every check passed: the finger login page is started with request code 1000 from the
        // still-running activity, which is finished only afterwards.
        PassportFingerLoginActivity.start(activity, 1000);
        finishActivityIfNeeded(activity, isFinishPage);
    }

    /**
     * 判断是否需要引导指纹登录：距上次引导已超过配置的天数
     *
     * @return true if the guide duration has passed
     */
    public static boolean isFingerGuideDue() {
        // The duration is kept in days. Example: 7 days gives 7*24*60*60 = 604800, times 1000L =
        // 604,800,000 ms, so the guide is due only when strictly more than that has passed since
        // the last guide time; exactly equal returns false.
        int fingerGuideDuration = PassportPrefs.getFingerGuidDuration();
        long lastTime = PassportPrefs.getLastGuideFingerTime();
        long systemTime = System.currentTimeMillis();
        if (systemTime - lastTime > fingerGuideDuration * 24 * 60 * 60 * 1000L) {
            return true;
        }

        return false;
    }

    /**
     * 登陆有回调的不需要引导指纹
     *
     * @param activity current page
     * @return true if the login has a callback
     */
    private static boolean hasLoginCallback(Activity activity) {
        // Action ids 7, 17 and 30 on the login manager count as a login with a callback; the
        // getter is read once per comparison.
        if (LoginManager.getInstance().getActionId() == 7
                || LoginManager.getInstance().getActionId() == 17
                || LoginManager.getInstance().getActionId() == 30) {
            return true;
        }
        if ((activity instanceof LiteAccountActivity
                || activity instanceof DialogLoginActivity)
                && activity.getIntent() != null) {

            // Lite and dialog login pages carry their own action id in the intent; a missing extra
            // defaults to 1, which does not match, and only 17 counts here.
            int actionId = PBUtils.getIntExtraSafe(activity.getIntent(), "actionid", 1);
            if (actionId == 17) {
                return true;
            }
        }
        return false;
    }

    /**
     * @param isFinishPage 是否需要在结束逻辑后关闭当前page
     */
    private static void finishActivityIfNeeded(Activity activity, boolean isFinishPage) {
        // A null activity is tolerated, so callers can pass one without checking.
        if (isFinishPage && activity != null) {
            activity.finish();
        }
    }

    public static boolean isFingerLoginEnabled() {
        // Reports only the keystore helper's fingerprint capability; the switch-account and intent
        // checks of matchFingerLoginWithoutCheckShow are not applied here.
        return FingerKeystoreHelper.canUseFingerprint();
    }

    public static void registerFingerDelayed() {
        // After a one-second delay on the async runner, the finger status is re-checked, but only
        // when finger login is not yet reported as supported; nothing runs on the caller's thread.
        AsyncRunner.postJobDelayed(new Runnable() {
            @Override
            public void run() {
                if (!fingerprint3.FingerLoginHelper.isFingerLoginSupported()) {
                    fingerprint3.FingerLoginHelper.checkFingerStatus();
                }
            }
        }, 1000L);
    }

    static void returnToLoginPage(PBActivity activity, BasePage basePage) {
        // Used by FingerLoginResultCallback when the system check is cancelled or returns nothing;
        // finishOrSendBackKey steps back from a verify page or finishes the activity.
        finishOrSendBackKey(activity, basePage);
    }

    /***************************************************
     * 设置指纹验证短信
     ***************************************************/
    private static int computeSmsPageAction(int bizType, boolean isSmsOnly, boolean isCallback) {
        // Maps the SMS type and flags to the page action stored on the code page, which later
        // picks the verify entry point. Type 33 gives 141 (SMS only) or 14. Type 32 gives 131 (SMS
        // only), otherwise 130 when a caller waits on the result, otherwise 13. Any other type
        // keeps 13. Example: type 32, not SMS only, isCallback true gives 130.
        int pageAction = 13;
        if (bizType == 33) {
            pageAction = isSmsOnly ? 141 : 14;
        } else if (bizType == 32) {
            if (isSmsOnly) {
                pageAction = 131;
            } else {
                pageAction = isCallback ? 130 : 13;
            }
        }
        return pageAction;
    }

    /**
     * 是否需要指纹验证
     *
     * @param activity current page
     * @return false if the page asks not to check finger
     */
    private static boolean shouldCheckFinger(Activity activity) {
        // Defaults to checking: a null activity, a null intent or a missing key_check_finger extra
        // all give true; only an explicit false turns the check off.
        return activity == null
                || activity.getIntent() == null
                || activity.getIntent().getBooleanExtra("key_check_finger", true);
    }

    /**
     * when login, check the device whether show finger dialog
     *
     * @param pbActivity current page
     * @return true if the finger login dialog can be shown
     */
    public static boolean canShowFingerLoginDialog(PBActivity pbActivity) {
        // The auto-show preference makes the dialog a one-time offer; once it is set, this returns
        // false before any device check.
        if (PassportPrefs.isFingerAutoShowDialog()) {
            PassportLog.logInfo("FingerLoginHelper ", "finger login dialog has show already ");
            return false;
        }
        return matchFingerLoginWithoutCheckShow(pbActivity);
    }

    /**
     * check user's machine whether available for finger login
     *
     * @param context current context
     * @return true if finger login is available
     */
    public static boolean matchFingerLoginWithoutCheckShow(Context context) {
        // Finger login is refused while the account-switch flow is enabled, and also when an
        // activity asks not to check. A non-activity context skips the intent check and goes
        // straight to the device test.
        if (PsdkSwitchLoginManager.INSTANCE.isEnabled()) {
            Logger2.log("FingerLoginHelper ", "matchFingerLoginWithoutCheckShow return false, as switch account");
            return false;
        }
        if(context instanceof Activity){
            if (!shouldCheckFinger(((Activity)context))) {
                Logger2.log("FingerLoginHelper ", "finger login check denied by user");
                return false;
            }
        }
        return fingerprint3.FingerLoginHelper.canLoginByFinger();
    }

    /**
     * Whether the last login way kept by LoginTypeProvider is a finger login: the way this helper
     * records ("login_last_by_finger") or the one the account pages' finger helper records (the
     * finger login page's tag, under the same key).
     */
    public static boolean isLastLoginByFinger(Activity activity) {
        String lastLoginWay = LoginTypeProvider.getLastLoginWay();
        return "login_last_by_finger".equals(lastLoginWay)
                || "PassportFingerLoginActivity: ".equals(lastLoginWay);
    }

    static void handleLoginErrorNoSms(PBActivity activity, String friendlyCode, String message,
                                      BasePage basePage, CountdownHandler countdown) {
        // Variant used by FingerLoginCallback: on P01100 the type-32 SMS goes out through
        // requestFingerSmsOnAuth rather than requestFingerSmsCodeDefault.
        handleFingerLoginError(activity, friendlyCode, message, false, basePage, countdown);
    }

    private static void handleLoginErrorWithSms(PBActivity activity, String friendlyCode, String message,
                                                BasePage basePage, CountdownHandler countdown) {
        handleFingerLoginError(activity, friendlyCode, message, true, basePage, countdown);
    }

    private static void handleFingerLoginError(final PBActivity activity, final String friendlyCode,
                                               final String message, final boolean requestFingerSms,
                                               final BasePage basePage, final CountdownHandler countdown) {
        // On P01100 a type-32 finger SMS is sent. The loading bar stays up until FingerSmsCallback
        // dismisses it when the send finishes.
        if ("P01100".equals(friendlyCode)) {
            PingbackSender.sendPassportPingback("get_sms", "sms_fingerchack");
            if (requestFingerSms) {
                requestFingerSmsCodeDefault(activity, "");
            } else {
                requestFingerSmsOnAuth(activity, "");
            }
        } else if ("P00405".equals(friendlyCode)
                && (activity instanceof LiteAccountActivity || basePage instanceof PhoneVerifyCodeUI)
                && countdown != null) {
            activity.dismissLoadingBar();
            finishFingerLoginFlow(activity, basePage, countdown, friendlyCode, message);
        } else {
            activity.dismissLoadingBar();
            // Any other code shows the sign-in failure dialog and ends the flow only once the
            // dialog is dismissed, so the activity stays alive under it.
            PassportDialogs.showSignInFailedDialog(activity, message, new DialogInterface.OnDismissListener() {
                @Override
                public void onDismiss(DialogInterface dialog) {
                    finishFingerLoginFlow(activity, basePage, countdown, friendlyCode, message);
                }
            });
        }

    }

    /***************************************************
     * dialog version fingerprint login
     * 弹窗版指纹登录
     ***************************************************/
    //弹窗指纹登录
    public static void loginFingerPage(AccountBaseActivity activity, String token) {
        // No page or countdown, so a failure cannot reset a code page and finishFingerLoginFlow
        // finishes the activity instead.
        loginFingerWithCallback(activity, token, null, null);
    }

    public static void loginFingerWithCallback(PBActivity activity, String argToken,
                                               BasePage basePage, CountdownHandler countdown) {
        // Starts the finger-set request for the current uid, using mode 1 when FIDO is enabled on
        // the manager and 2 otherwise. FingerLoginCallback carries the page and countdown so
        // failures can reset the code page.
        RenvaNoManager.getInstance().startSetFinger(VipStatusUtil.getUid(), RenvaNoManager.getInstance().isFidoEnable() ? 1 : 2, new FingerLoginCallback(activity, basePage, countdown));
    }

    public static void loginFingerPageDefault(AccountBaseActivity activity, String phone) {
        checkFingerLogin(activity, phone, null, null);
    }

    public static void checkFingerLogin(final AccountBaseActivity activity, String argPhone,
                                        final BasePage basePage, final CountdownHandler countdown) {
        // Phone-number finger check for callers waiting on a finger-pay result. Every outcome
        // finishes the activity and reports to the waiting callback, except two: the SMS detour
        // and the in-page P00405 case. Reporting goes through notifyLoginFailed or, after
        // submitUafResponse, notifyLoginSuccess.
        fingerprint3.FingerLoginHelper.loginWithPhoneNumber(argPhone, new SimpleCallback() {
            @Override
            public void onFailed(final String friendlyCode, final String message) {
                if ("P01100".equals(friendlyCode)) {
                    final String phone = PassportUtil.getPhone();
                    PingbackSender.sendPassportPingback("get_sms", "sms_fingerchack");
                    // The SMS uses type 32 with the notify flag on, so the code page later gets
                    // page action 130, and cancelling in the SMS dialogs reports failure to the
                    // waiting callback.
                    requestFingerSmsCodeForAccount(activity, phone, 32);
                } else if ("P00405".equals(friendlyCode)
                        && ((basePage instanceof PhoneVerifyCodeUI))
                        && countdown != null) {
                    activity.dismissLoadingBar();
                    PhoneVerifyCodeUI page = (PhoneVerifyCodeUI) basePage;
                    // Empty message 2 is what this file sends to reset the countdown; it goes out
                    // before the page shows the error.
                    countdown.sendEmptyMessage(2);
                    page.onVerifyError(message, friendlyCode);
                } else {
                    activity.dismissLoadingBar();
                    activity.finish();
                    notifyLoginFailed(friendlyCode, message);
                }
            }

            @Override
            public void onNetworkError() {
                activity.finish();
                notifyLoginFailed("", "");
            }

            @Override
            public void onSuccess() {
                fingerprint3.FingerRequests.postFingerRequestAsync(RenvaNoManager.getInstance().getUafRequest(),
                        RenvaNoManager.getInstance().isFingerEnabled(),
                        new Callback<String>() {
                            @Override
                            public void onSuccess(String responseString) {
                                // The system check answers with a string: empty reports failure
                                // with empty code and message, "cancel" reports
                                // ("cancel","cancel"), and anything else is submitted as the UAF
                                // response.
                                if (!PBUtils.isNullOrEmpty(responseString)) {
                                    if ("cancel".equals(responseString)) {
                                        PingbackSender.sendPassportPingback("psprt_cncl", "check_finger");
                                        activity.finish();
                                        notifyLoginFailed("cancel", "cancel");
                                    } else {
                                        submitUafResponse(activity, responseString);
                                    }
                                } else {
                                    activity.finish();
                                    notifyLoginFailed("", "");
                                }
                            }
                        });
            }
        });
    }

    private static void submitUafResponse(final AccountBaseActivity activity, String uafResponse) {
        // Wraps the response as one-key JSON {"uafResponse": ...} and submits it with mode 2. On
        // success the waiting callback receives the literal "success", not the response itself.
        activity.showLoginLoadingBar(activity.getString(R.string.psdk_loading_wait));
        Map<String, String> loginParam = new HashMap<>();
        loginParam.put("uafResponse", uafResponse);
        JSONObject fingerLoginParam = new JSONObject(loginParam);
        fingerprint3.FingerLoginHelper.loginByAuthCookie(fingerLoginParam.toString(),
                2, new SimpleCallback() {
                    @Override
                    public void onSuccess() {
                        activity.dismissLoadingBar();
                        PingbackSender.sendPassportPingback("", "open_fingerok");
                        String successMessage = activity.getString(R.string.psdk_finger_set_success);
                        ToastUtils.showToast(activity, successMessage);
                        notifyLoginSuccess("success");
                        activity.finish();
                    }

                    @Override
                    public void onFailed(final String friendlyCode, final String message) {
                        activity.dismissLoadingBar();
                        // The failure is reported only after the dialog closes, and the activity
                        // is finished in the same listener, after the report.
                        PassportDialogs.showSignInFailedDialog(activity, message, new DialogInterface.OnDismissListener() {
                            @Override
                            public void onDismiss(DialogInterface dialog) {
                                notifyLoginFailed(friendlyCode, message);
                                activity.finish();
                            }
                        });
                    }

                    @Override
                    public void onNetworkError() {
                        activity.dismissLoadingBar();
                        notifyLoginFailed("", "");
                        ToastUtils.showToast(activity, R.string.psdk_tips_network_fail_and_try);
                        activity.finish();
                    }
                });
    }

    private static void finishFingerActivities(Activity activity) {
        // Finishes only the two finger-specific activities; other login pages are left to
        // finishLoginActivity or the page helpers.
        if (activity instanceof PassportFingerLoginActivity) {
            activity.finish();
        }
        if (activity instanceof PhoneUpSmsDirectActivity) {
            activity.finish();
        }
    }

    private static void finishLoginActivity(Activity activity) {
        // The general login activity is finished only when the login manager's finish-on-exit flag
        // is set; the up-SMS direct activity is finished regardless of the flag.
        if (LoginManager.getInstance().isFinishOnExit()) {
            finishActivityIfNeeded(activity, true);
        }
        if (activity instanceof PhoneUpSmsDirectActivity) {
            activity.finish();
        }
    }

    private static void showFingerFailDialog(final PBActivity activity, final boolean notifyOnCancel,
                                             final String message, final String friendlyCode, String pingbackTag) {
        // The fail pingback goes out at once. On dismiss, a waiting callback is told only when
        // notifyOnCancel is set, and then any finger activity closes.
        LoginPingback.sendLoginFailPingback(pingbackTag);
        ConfirmDialog.showErrorDialog(activity, message, friendlyCode, pingbackTag,
                new DialogInterface.OnDismissListener() {
                    @Override
                    public void onDismiss(DialogInterface dialog) {
                        if (notifyOnCancel) {
                            notifyLoginFailed(friendlyCode, message);
                        }
                        finishFingerActivities(activity);
                    }
                });
    }

    private static void jumpToUpSmsPage(PBActivity activity, String phone, String areaCode, int setFingerSmsPageAction) {
        // A null activity means no jump. The first flag passed to the activity is always false
        // here, as it is in jumpToTransparentSmsPage.
        if (activity == null) {
            return;
        }
        activity.jumpToUpSmsPageReal(false, phone, areaCode, setFingerSmsPageAction);
    }

    private static void jumpToTransparentSmsPage(PBActivity activity, String phone, String areaCode, int setFingerSmsPageAction) {
        if (activity == null) {
            return;
        }
        activity.jumpToUpSmsPageTransparent(false, phone, areaCode, setFingerSmsPageAction);
    }

    private static void jumpToResmsPage(final PBActivity activity) {
        // Without a passport device id no page opens; the caller has already dismissed its loading
        // bar, so the activity simply stays where it is.
        String psprtDeviceId = VipStatusUtil.getPassportDeviceId();
        if (PBUtils.isNullOrEmpty(psprtDeviceId)) {
            return;
        }
        Bundle argBundle = new Bundle();
        // Marks the bundle with finger source 30002. The phone account activity replaces its
        // current page with the resend-SMS page, the lite activity shows the SMS login page with
        // the same bundle, and any other activity gets nothing.
        argBundle.putInt("KEY_FINGER_FROM", 30002);
        if (activity instanceof PhoneAccountActivity) {
            ((PhoneAccountActivity) activity).replaceUIPage(UiId.LOGIN_RESMS.ordinal(), true, argBundle);
        } else if (activity instanceof LiteAccountActivity) {
            SmsLoginPage.showWithArguments((LiteAccountActivity) activity, argBundle);
        }
    }

    public static void loginByIqiyiFinger(final PBActivity activity, final String phoneNumber,
                                          final BasePage basePage, final CountdownHandler countdown) {
        // Phone login with the manager's server token. The phone number may be empty, as the
        // in-app dialog path and checkFingerWithSms pass "".
        fingerprint3.FingerLoginHelper.phoneLogin(phoneNumber, RenvaNoManager.getInstance().getServerToken(), new SimpleCallback() {
            @Override
            public void onFailed(String friendlyCode, String message) {
                PassportLog.logInfo("FingerLoginHelper ", "loginByIqiyiFinger-onFailed，Code is : " + friendlyCode);
                activity.dismissLoadingBar();
                onIqiyiFingerLoginFailed(activity, friendlyCode, message, basePage, countdown);
            }

            @Override
            public void onNetworkError() {
                PassportLog.logInfo("FingerLoginHelper ", "loginByIqiyiFinger-onNetworkError");
                activity.dismissLoadingBar();
                ToastUtils.showToast(activity, R.string.psdk_tips_network_fail_and_try);
                finishLoginActivity(activity);
            }

            @Override
            public void onSuccess() {
                // Only the lite activity sends the pssdkhf-fscs pingback.
                if (activity instanceof LiteAccountActivity) {
                    PingbackSender.sendPingbackNoExtra("pssdkhf-fscs");
                }
                // Records finger as the last login way (the value isLastLoginByFinger looks for),
                // marks the finger registered and sets login source 3. The activity's post-login
                // logic runs last, after the toast.
                LoginTypeProvider.setLastLoginWay("login_last_by_finger");
                fingerprint3.FingerLoginHelper.setFingerAlreadyRegistered(true);
                PsdkUserUtils.setLoginSource(3);
                activity.dismissLoadingBar();
                String nickname = PassportUtil.getUsername();
                String message = activity.getString(R.string.psdk_set_finger_success, nickname);
                ToastUtils.showToast(activity, message);
                fingerprint3.FingerLoginHelper.setFingerAlreadyRegistered(true);
                activity.doLogicAfterLoginSuccess();
                PassportLog.logInfo("FingerLoginHelper ", "loginByIqiyiFinger success");
            }
        });
    }

    private static void onIqiyiFingerLoginFailed(final PBActivity activity, final String friendlyCode,
                                           final String message, final BasePage basePage,
                                           final CountdownHandler countdown) {
        // Stage pingback 4 carries the server code before any branch is chosen.
        PingbackSender.sendStagePingback(4, friendlyCode);
        // Only the "P00405" branch with a countdown casts basePage to the code page, and only
        // when basePage is one.
        if ("P00405".equals(friendlyCode)
                && basePage instanceof PhoneVerifyCodeUI
                && countdown != null) {
            activity.dismissLoadingBar();
            PhoneVerifyCodeUI page = (PhoneVerifyCodeUI) basePage;
            countdown.sendEmptyMessage(2);
            page.onVerifyError(message, friendlyCode);
            return;
        }
        // Codes that the verify manager treats as SMS second-verify go to SecondVerifyHelper,
        // which takes over; no page is finished here.
        activity.dismissLoadingBar();
        if (LoginVerifyManager.INSTANCE.isSmsVerifyCode(friendlyCode)) {
            new SecondVerifyHelper(activity).verify(friendlyCode, message);
            return;
        }
        // Anything else shows a dialog. Its dismissal finishes the login activity (subject to
        // finish-on-exit) and any finger activity, while the fail pingback below goes out as soon
        // as the dialog is shown.
        PassportDialogs.showSignInFailedDialog(activity, message, new DialogInterface.OnDismissListener() {
            @Override
            public void onDismiss(DialogInterface dialog) {
                finishLoginActivity(activity);
                finishFingerActivities(activity);
            }
        });
        LoginPingback.sendLoginFailPingback("onIqiyiFingerLoginFailed");
    }

    public static void showFingerLoginIfAvailable(PBActivity activity, boolean jumpPage) {
        // The one-time preference and device readiness are checked first; jumpPage then decides
        // between the finger dialog and the resend-SMS page.
        if (FingerLoginHelper.canShowFingerLoginDialog(activity)) {
            FingerLoginHelper.showFingerLoginDialog(activity, jumpPage);
        }
    }

    public static void showFingerLoginDialog(PBActivity activity, boolean needCheckEnv) {
        // The same one-time guard as canShowFingerLoginDialog, kept here for callers that skip
        // that check.
        if (PassportPrefs.isFingerAutoShowDialog()) {
            PassportLog.logInfo("FingerLoginHelper ", "finger login dialog has show already ");
            return;
        }
        // The argument reaches requestFingerLoginReal as needCheckEnv. True shows the finger
        // dialog by mode after the server call; false opens the resend-SMS page. No failure dialog
        // or toast is asked for.
        requestFingerLoginDialog(activity, needCheckEnv, false);
    }

    private static void showIqiyiFingerLoginDialog(final PBActivity activity) {
        PassportLog.logInfo("FingerLoginHelper ", "showIqiyiFingerLoginDialog");
        PingbackSender.sendPingbackNoExtra("pssdkhf-f");
        fingerprint3.FingerLoginHelper.setFingerSwitch(true);// 开启本地指纹登录开关
        // The login trace is taken once, so every dialog outcome records against the same instance
        // under the "iqiyi_dialog" source.
        final LoginTrace loginTrace = LoginTrace.getInstance();

        // Controller mode 1 is the login dialog; registration uses mode 0.
        FingerLoginController dialog = FingerLoginController.create(1, new FingerLoginController.FingerLoginCallback() {
            @Override
            public void onSuccess(String uafResponse, String signData) {
                // After a good scan the manager decides. If it needs verification, a type-33
                // SMS-only request goes out, whose page action 141 later leads to
                // checkFingerWithSms. Otherwise the phone login runs with an empty phone and no
                // page or countdown. The dialog's response and sign data are not passed on in
                // either case.
                if (RenvaNoManager.getInstance().needVerify()) {
                    PassportLog.logInfo("FingerLoginHelper ", "showIqiyiFingerLoginDialog success and need sms verify");
                    requestFingerSmsCodeForVerify(activity, "");
                } else {
                    PassportLog.logInfo("FingerLoginHelper ", "login by iqiyi finger");
                    loginByIqiyiFinger(activity, "", null, null);
                }
            }

            @Override
            public void onCancel() {
                // Cancel, failure and no-response each dismiss the loading bar, close the login
                // activity only when finish-on-exit is set, toast and record the result in the
                // trace.
                activity.dismissLoadingBar();
                finishLoginActivity(activity);
                ToastUtils.showToast(activity, R.string.psdk_finger_auth_cancel);
                PassportLog.logInfo("FingerLoginHelper ", "showIqiyiFingerLoginDialog finger auth cancel");
                loginTrace.recordLoginResult("auth_cancel", "auth_cancel", "iqiyi_dialog");
                LoginPingback.sendLoginCancelPingback("iqiyiFingerOnCancel");
            }

            @Override
            public void onFailed() {
                activity.dismissLoadingBar();
                finishLoginActivity(activity);
                ToastUtils.showToast(activity, R.string.psdk_finger_auth_failed);
                PassportLog.logInfo("FingerLoginHelper ", "showIqiyiFingerLoginDialog finger auth failed");
                loginTrace.recordLoginResult("auth_failed", "auth_failed", "iqiyi_dialog");
                LoginPingback.sendLoginFailPingback("iqiyiFingerOnFailed");
            }

            @Override
            public void onNoResponse() {
                // No response from the sensor also clears the stored finger login settings before
                // closing, unlike cancel and failure.
                fingerprint3.FingerLoginHelper.clearFingerLoginSettings();
                activity.dismissLoadingBar();
                finishLoginActivity(activity);
                ToastUtils.showToast(activity, R.string.psdk_finger_invalid);
                PassportLog.logInfo("FingerLoginHelper ", "showIqiyiFingerLoginDialog, onFingerInValid");
                PingbackSender.sendStagePingback(2, "");
                loginTrace.recordLoginResult("finger_invalid", "finger_invalid", "iqiyi_dialog");
                LoginPingback.sendLoginFailPingback("iqiyiFingerValid");
            }
        });
        dialog.show(activity);
    }

    //本地干预的指纹弹窗
    private static void verifyFingerAuthDefault(final PBActivity activity, final String phoneNumber) {
        // System-check path. Only the lite activity gets the action pingback, and the local finger
        // switch is turned on before the request.
        if (activity instanceof LiteAccountActivity) {
            PingbackSender.sendActionPingback("pssdkhf-f");
        }
        fingerprint3.FingerLoginHelper.setFingerSwitch(true);
        final RenvaNoManager manager = RenvaNoManager.getInstance();
        // The response string is sorted in order: empty is an auth failure, "cancel" a user
        // cancel, "no_match" invalid finger data (which also clears the finger settings), and
        // anything else is the UAF response. Every early return still calls finishLoginActivity,
        // which closes the page only when finish-on-exit is set.
        fingerprint3.FingerRequests.postFingerRequest(RenvaNoManager.getInstance().getUafRequest(),
                RenvaNoManager.getInstance().isFingerEnabled(),
                new Callback<String>() {
                    @Override
                    public void onSuccess(String responseString) {
                        if (PBUtils.isNullOrEmpty(responseString)) {
                            activity.dismissLoadingBar();
                            ToastUtils.showToast(activity, R.string.psdk_finger_auth_failed);
                            PingbackSender.sendPassportPingback("psprt_cncl", "finger_login");
                            LoginTrace.getInstance().recordLoginResult("auth_failed", "auth_failed", "finger_auth");
                            LoginPingback.sendLoginFailPingback("fingerLoginVerify");
                            finishLoginActivity(activity);
                            return;
                        }
                        if ("cancel".equals(responseString)) {
                            activity.dismissLoadingBar();
                            PingbackSender.sendPassportPingback("psprt_cncl", "check_finger");
                            PingbackSender.sendPassportPingback("psprt_cncl", "finger_login");
                            LoginTrace.getInstance().recordLoginResult("auth_cancel", "auth_cancel", "finger_auth");
                            LoginPingback.sendLoginCancelPingback("fingerLoginCancel");
                            finishLoginActivity(activity);
                            return;
                        }
                        if ("no_match".equals(responseString)) {
                            activity.dismissLoadingBar();
                            cancelFingerAuth();
                            PingbackSender.sendStagePingback(2, "");
                            ToastUtils.showToast(activity, R.string.psdk_finger_invalid);
                            LoginTrace.getInstance().recordLoginResult("auth_no_match", "auth_no_match", "finger_auth");
                            LoginPingback.sendLoginFailPingback("fingerLoginNoMatch");
                            finishLoginActivity(activity);
                            return;
                        }
                        // The response is stored as the extra token before the verify flag is
                        // read, so it is still available when the SMS detour resumes.
                        RenvaNoManager.getInstance().setExtraToken(responseString);
                        // When verification is needed, a type-33 SMS goes out through
                        // requestAction with both flags off. The code page then gets page action
                        // 14 and verifySmsForFinger resumes the login. Otherwise the response is
                        // logged in at once with empty sign data.
                        if (manager.needVerify()) {
                            PingbackSender.sendPassportPingback("get_sms", "sms_fingerchack");
                            requestFingerSmsCode(activity, phoneNumber, 33, "");
                        } else {
                            loginByFingerResponse(activity, responseString, "");
                        }
                    }
                });
    }

    public static void loginByFingerResponse(PBActivity activity, String uafResponse, String signdata) {
        // No page or countdown, so a failure falls back to the sign-in failure dialog rather than
        // a code page.
        loginByFingerWithCallbacks(activity, uafResponse, signdata, null, null);
    }

    public static void loginByFingerWithCallbacks(final PBActivity activity,
                                                  String uafResponse, String signdata,
                                                  final BasePage basePage, final CountdownHandler countdown) {
        // The response is sent as a one-key JSON string, e.g. {"uafResponse":"abc"}; building it
        // from a map lets JSONObject handle quoting and escaping.
        Map<String, String> fingerLoginMap = new HashMap<>();
        fingerLoginMap.put("uafResponse", uafResponse);
        JSONObject fingerLoginParam = new JSONObject(fingerLoginMap);
        fingerprint3.FingerLoginHelper.silentLogin(signdata, fingerLoginParam.toString(),
                new SimpleCallback() {
                    @Override
                    public void onSuccess() {
                        // Success records the finger as the last login way and as registered, then
                        // runs the activity's post-login logic.
                        PingbackSender.sendPassportPingback("", "finger_login0k");
                        LoginTypeProvider.setLastLoginWay("login_last_by_finger");
                        fingerprint3.FingerLoginHelper.setFingerAlreadyRegistered(true);
                        activity.dismissLoadingBar();
                        activity.doLogicAfterLoginSuccess();
                        PassportLog.logInfo("FingerLoginHelper ", "login by finger success");
                    }

                    @Override
                    public void onFailed(final String friendlyCode, final String message) {
                        activity.dismissLoadingBar();
                        PingbackSender.sendStagePingback(4, friendlyCode);
                        // P00908 opens the login-protect page. As with the SMS second-verify
                        // codes, the code page's countdown is reset, but no error text is put on
                        // the page.
                        if ("P00908".equals(friendlyCode)) {
                            PassportHelper.showLoginProtectPage(activity, message, "accguard_unprodevlogin");
                            if ((basePage instanceof PhoneVerifyCodeUI) && countdown != null) {
                                countdown.sendEmptyMessage(2);
                            }
                        } else if (LoginVerifyManager.INSTANCE.isSmsVerifyCode(friendlyCode)) {
                            new SecondVerifyHelper(activity).verify(friendlyCode, message);
                            if (basePage instanceof PhoneVerifyCodeUI && countdown != null) {
                                countdown.sendEmptyMessage(2);
                            }
                        } else {
                            handleFingerLoginFailure(activity, basePage, countdown, friendlyCode, message);
                        }
                    }

                    @Override
                    public void onNetworkError() {
                        activity.dismissLoadingBar();
                        String networkErrorMsg = activity.getString(R.string.psdk_tips_network_fail_and_try);
                        // A network failure goes through the same page-or-dialog choice with a
                        // fixed message, and finishLoginActivity runs right away instead of
                        // waiting for any dialog to be dismissed.
                        handleFingerLoginFailure(activity, basePage, countdown, "", networkErrorMsg);
                        finishLoginActivity(activity);
                    }
                });
    }

    private static void handleFingerLoginFailure(PBActivity activity, BasePage basePage,
                                                 CountdownHandler countdown, String friendlyCode, String message) {
        // With a code page and a countdown, the error stays on the page for a retry; otherwise a
        // dialog whose dismissal ends the login activity (subject to finish-on-exit).
        if (basePage instanceof PhoneVerifyCodeUI && countdown != null) {
            PhoneVerifyCodeUI page = (PhoneVerifyCodeUI) basePage;
            countdown.sendEmptyMessage(2);
            page.onVerifyError(message, friendlyCode);
        } else {
            showFingerLoginFailDialog(activity, message);
        }
    }

    private static void showFingerLoginFailDialog(final PBActivity activity, final String message) {
        PassportDialogs.showSignInFailedDialog(activity, message, new DialogInterface.OnDismissListener() {
            @Override
            public void onDismiss(DialogInterface dialog) {
                finishLoginActivity(activity);
            }
        });

        // The pingback is sent as soon as the dialog is shown, not on its dismissal.
        LoginPingback.sendLoginFailPingback("FPclearVerifyCode");
    }

    public static void requestFingerLoginDialog(PBActivity activity, boolean jumpPage, boolean isShowFailDialog) {
        // Uses the stored auth token and passport device id as token and phone. The last two flags
        // reach requestFingerLoginReal as (false, isShowFailDialog), so a failure here may toast
        // the server message but never shows a dialog.
        String token = VipStatusUtil.getAuthToken();
        String phoneNumber = VipStatusUtil.getPassportDeviceId();
        requestFingerLoginReal(activity, jumpPage, token, phoneNumber, false, isShowFailDialog);
    }

    public static void requestFingerLoginWithParams(PBActivity activity, boolean jumpPage, String token, String phoneNumber, boolean isShowFailDialog) {
        // Here isShowFailDialog keeps its place as the dialog flag and the toast flag is false.
        requestFingerLoginReal(activity, jumpPage, token, phoneNumber, isShowFailDialog, false);
    }

    public static void requestFingerLoginReal(final PBActivity activity, final boolean needCheckEnv,
                                              String token, final String phoneNumber,
                                              final boolean isShowFailDialog, final boolean isShowFailToast) {
        // The loading bar shows before the server is asked to start a finger login with the token
        // and an empty second argument; every callback dismisses it first.
        activity.showLoginLoadingBar(activity.getString(R.string.psdk_loading_wait));
        fingerprint3.FingerLoginHelper.startFingerLogin(token, "", new SimpleCallback() {
            @Override
            public void onSuccess() {
                activity.dismissLoadingBar();
                // needCheckEnv true picks the dialog type through showFingerLoginDialogByMode;
                // false skips the finger check and opens the resend-SMS page.
                if (needCheckEnv) {
                    showFingerLoginDialogByMode(activity, phoneNumber);
                } else {
                    PassportLog.logInfo("FingerLoginHelper ", "jumpToPhoneSmsPage to verify finger");
                    jumpToResmsPage(activity);
                }
            }

            @Override
            public void onFailed(String friendlyCode, final String message) {
                PassportLog.logInfo("FingerLoginHelper ", "requestFingerLoginReal failed , Code is : " + friendlyCode);
                activity.dismissLoadingBar();
                PingbackSender.sendStagePingback(4, friendlyCode);
                // On failure with isShowFailDialog, the login activity closes when the dialog is
                // dismissed. Otherwise the server message is toasted when isShowFailToast is set,
                // and the activity closes at once.
                if (isShowFailDialog) {
                    PassportDialogs.showSignInFailedDialog(activity, message, new DialogInterface.OnDismissListener() {
                        @Override
                        public void onDismiss(DialogInterface dialog) {
                            finishLoginActivity(activity);
                        }
                    });
                } else {
                    if (isShowFailToast) {
                        ToastUtils.showToast(activity, message);
                    }
                    finishLoginActivity(activity);
                }
            }

            @Override
            public void onNetworkError() {
                activity.dismissLoadingBar();
                // A network error toasts only when isShowFailDialog is set; the toast flag is not
                // read here.
                if (isShowFailDialog) {
                    ToastUtils.showToast(activity, R.string.psdk_net_err);
                }
                finishLoginActivity(activity);
            }
        });
    }

    public static void showFingerLoginDialogByMode(PBActivity activity, String phoneNumber) {
        // Finger type 3 from the user utils selects the in-app dialog; any other value uses the
        // system check with the given phone number.
        if (PsdkUserUtils.getFingerType() == 3) {
            PassportLog.logInfo("FingerLoginHelper ", "showRequestFingerLoginDialog");
            showIqiyiFingerLoginDialog(activity);
        } else {
            PassportLog.logInfo("FingerLoginHelper ", "showDefaultFingerLoginDialog");
            verifyFingerAuthDefault(activity, phoneNumber);
        }
    }


    public static void loginFingerUafResponse(String responseString) {
        // For a waiting finger-pay caller only; no UI is touched. The string goes out as a finger
        // request with the flag true. An empty result or "no_match" reports failure with empty
        // code and message, and "no_match" also clears the finger settings. "cancel" reports
        // ("cancel","cancel").
        fingerprint3.FingerRequests.postFingerRequest(responseString, true, new Callback<String>() {
            @Override
            public void onSuccess(String result) {
                if (PBUtils.isNullOrEmpty(result)) {
                    notifyLoginFailed("", "");
                    return;
                }
                if ("cancel".equals(result)) {
                    PingbackSender.sendPassportPingback("psprt_cncl", "check_finger");
                    PingbackSender.sendPassportPingback("psprt_cncl", "finger_login");
                    notifyLoginFailed("cancel", "cancel");
                    return;
                }
                if ("no_match".equals(result)) {
                    cancelFingerAuth();
                    notifyLoginFailed("", "");
                    return;
                }
                //验证通过后，都认为成功，返回数据格式为json，其中key为uafResponse
                Map<String, String> fingerLoginParam = new HashMap<>();
                fingerLoginParam.put("uafResponse", result);
                JSONObject fingerLoginJson = new JSONObject(fingerLoginParam);
                notifyLoginSuccess(fingerLoginJson.toString());
            }
        });
    }


    /**
     * Outcome of submitting a finger registration, from submitFingerRegister (mode 1) and
     * finishFingerSetup. Activity, page and countdown are held through soft references and read
     * through get() at each use.
     */
    private static class FingerSetCallback implements SimpleCallback {
        SoftReference<PBActivity> activityRef;
        SoftReference<BasePage> basePageRef;
        SoftReference<CountdownHandler> countdownRef;

        FingerSetCallback(PBActivity activity, BasePage basePage, CountdownHandler countdown) {
            activityRef = new SoftReference<>(activity);
            basePageRef = new SoftReference<>(basePage);
            countdownRef = new SoftReference<>(countdown);
        }

        @Override
        public void onFailed(String friendlyCode, final String message) {
            // The flow ends only after the failure dialog is dismissed, and with empty code and
            // message, so a code page shows no server text.
            activityRef.get().dismissLoadingBar();
            PassportDialogs.showSignInFailedDialog(activityRef.get(), message, new DialogInterface.OnDismissListener() {
                @Override
                public void onDismiss(DialogInterface dialog) {
                    finishFingerLoginFlow(activityRef.get(), basePageRef.get(), countdownRef.get(), "", "");
                }
            });
        }

        @Override
        public void onNetworkError() {
            activityRef.get().dismissLoadingBar();
            ToastUtils.showToast(activityRef.get(), R.string.psdk_tips_network_fail_and_try);
            finishFingerLoginFlow(activityRef.get(), basePageRef.get(), countdownRef.get(), "", "");
        }

        @Override
        public void onSuccess() {
            activityRef.get().dismissLoadingBar();
            PingbackSender.sendPassportPingback("", "open_fingerok");
            String nickname = PassportUtil.getUsername();
            String message = activityRef.get().getString(R.string.psdk_set_finger_success, nickname);
            ToastUtils.showToast(activityRef.get(), message);
            fingerprint3.FingerLoginHelper.setFingerAlreadyRegistered(true);
            // Success is announced with a local broadcast of FINGER_SET_RESULT_SUCCESS before the
            // page steps back or the activity finishes.
            broadcastFingerResult(activityRef.get(), "FINGER_SET_RESULT_SUCCESS");
            finishOrSendBackKey(activityRef.get(), basePageRef.get());
        }
    }

    public static void registerFingerWithCallback(AccountBaseActivity activity, String token,
                                                  BasePage basePage, CountdownHandler callback) {
        // The loading bar has no text. FingerRegisterCallback dismisses it on each outcome except
        // P01100, where the SMS callback does.
        activity.showLoginLoadingBar(null);
        //绑定指纹
        fingerprint3.FingerLoginHelper.loginByPpToken(token, new FingerRegisterCallback(activity, basePage, callback));
    }

    /*
     * After the SMS step of a finger flow (the page actions computeSmsPageAction gives), the code
     * page's presenter hands the typed code back here and the flow that asked for the SMS carries
     * on with it.
     */

    /** Page action 13 without a registered finger: the finger registration asked for the SMS. */
    public static void verifyForFingerRegister(PBActivity activity, String code,
                                               BasePage basePage, CountdownHandler countdown) {
        registerFingerPrint(activity, code, basePage, countdown);
    }

    /** Page action 13 with a registered finger: the finger login (P01100) asked for the SMS. */
    public static void verifyForFingerChange(PBActivity activity, String code,
                                             BasePage basePage, CountdownHandler countdown) {
        loginFingerWithCallback(activity, code, basePage, countdown);
    }

    /** Page action 130: the finger login of a caller waiting on the result asked for the SMS. */
    public static void verifyForFingerOpen(PBActivity activity, String code,
                                           BasePage basePage, CountdownHandler countdown) {
        loginFingerWithCallback(activity, code, basePage, countdown);
    }

    /** Page action 131: binding the finger to the phone (P01100) asked for the SMS only. */
    public static void verifyForFingerClose(AccountBaseActivity activity, String code,
                                            BasePage basePage, CountdownHandler countdown) {
        registerFingerWithCallback(activity, code, basePage, countdown);
    }

    /** Page action 141: the finger login dialog asked for the SMS only (the server wanted it). */
    public static void verifyForFingerSetting(PBActivity activity, String code,
                                              BasePage basePage, CountdownHandler countdown) {
        loginFingerWithCallback(activity, code, basePage, countdown);
    }

    /**
     * Page action 14: the finger flow's verification SMS for the user userId (the one logged in);
     * the finger login goes on with the code.
     */
    public static void verifyWithToken(PBActivity activity, String userId, String code,
                                       BasePage basePage, CountdownHandler countdown) {
        loginFingerWithCallback(activity, code, basePage, countdown);
    }

    /*
     * The lite code page hands the typed code of a finger flow's SMS here (by page action). The
     * code is checked for the type it was sent for (32 or 33, to the phone that request used),
     * then the step that waited for the SMS runs.
     */

    /** Page action 13 while a finger registration runs: the registration goes on. */
    public static void registerFingerWithSms(final PBActivity activity, final String smsCode,
                                             final BasePage basePage, final CountdownHandler countdown) {
        checkFingerSmsCode(activity, 32, PassportUtil.getPhone(), smsCode, basePage, countdown, new Runnable() {
            @Override
            public void run() {
                registerFingerPrint(activity, smsCode, basePage, countdown);
            }
        });
    }

    /** Page action 13 otherwise: the finger login is set on (the finger-set request). */
    public static void openFingerWithSms(final PBActivity activity, final String smsCode,
                                         final BasePage basePage, final CountdownHandler countdown) {
        checkFingerSmsCode(activity, 32, PassportUtil.getPhone(), smsCode, basePage, countdown, new Runnable() {
            @Override
            public void run() {
                loginFingerWithCallback(activity, smsCode, basePage, countdown);
            }
        });
    }

    /**
     * Page action 14: the system finger check gave uafResponse (kept as the extra token) but the
     * server wanted the SMS first; the finger login goes on with it.
     */
    public static void verifySmsForFinger(final PBActivity activity, final String uafResponse, String smsCode) {
        // No page or countdown, so a wrong code only toasts. On success, the login runs with the
        // uafResponse the caller passes and empty sign data.
        checkFingerSmsCode(activity, 33, VipStatusUtil.getPassportDeviceId(), smsCode, null, null, new Runnable() {
            @Override
            public void run() {
                loginByFingerResponse(activity, uafResponse, "");
            }
        });
    }

    /**
     * Page action 141: the in-app finger dialog passed but the server wanted the SMS only; the
     * finger login goes on. Page and countdown are not handed on.
     */
    public static void checkFingerWithSms(final PBActivity activity, String smsCode,
                                          BasePage basePage, CountdownHandler countdown) {
        checkFingerSmsCode(activity, 33, VipStatusUtil.getPassportDeviceId(), smsCode, basePage, countdown, new Runnable() {
            @Override
            public void run() {
                loginByIqiyiFinger(activity, "", null, null);
            }
        });
    }

    /**
     * A wrong code or a network failure resets the countdown and shows the message (on the code
     * page when one is given), so the code can be typed again.
     */
    private static void checkFingerSmsCode(final PBActivity activity, int type, String phone, String smsCode,
                                           final BasePage basePage, final CountdownHandler countdown,
                                           final Runnable next) {
        // The code is checked against the current area code. next runs only on success, and the
        // loading bar is not dismissed on that path, so the step in next deals with it.
        RenvaNoManager.getInstance().verifySmsCode(PassportUtil.getAreaCode(), smsCode, phone, type, new SimpleCallback() {
            @Override
            public void onSuccess() {
                next.run();
            }

            @Override
            public void onFailed(String friendlyCode, String message) {
                activity.dismissLoadingBar();
                showFingerSetFailure(activity, basePage, countdown, friendlyCode, message);
            }

            @Override
            public void onNetworkError() {
                activity.dismissLoadingBar();
                showFingerSetFailure(activity, basePage, countdown, "",
                        activity.getString(R.string.psdk_tips_network_fail_and_try));
            }
        });
    }

    /***************************************************
     * 指纹验证短信流程
     ***************************************************/
    private static class FingerSmsCallback implements ActionCallback {
        /**
         * Carries the request's phone, area code, SMS type and flags so each outcome can route the
         * user. The page action for the code page is recomputed from actionType, isSmsOnly and
         * notifyOnCancel through computeSmsPageAction wherever it is needed.
         */
        PBActivity activity;
        String phoneNumber;
        String areaCode;
        int actionType;
        String pingbackTag;
        /**
         * Set from the constructors' isLoginDlg. When true, the outcomes that give up report to
         * the waiting finger-pay callback, and type 32 maps to page action 130 instead of 13.
         */
        boolean notifyOnCancel;
        boolean isSmsOnly;

        private FingerSmsCallback(PBActivity activity, String phoneNumber, String areaCode, int actionType, String pingbackTag) {
            // Shortest form: not a login dialog and not SMS only, so type 32 gives page action 13
            // and type 33 gives 14.
            this(activity, phoneNumber, areaCode, actionType, false, pingbackTag);
        }

        private FingerSmsCallback(PBActivity activity, String phoneNumber, String areaCode, int actionType, boolean isLoginDlg, String pingbackTag) {
            this(activity, phoneNumber, areaCode, actionType, isLoginDlg, false, pingbackTag);
        }

        private FingerSmsCallback(PBActivity activity, String phoneNumber, String areaCode, int actionType, boolean isLoginDlg, boolean isSmsOnly, String pingbackTag) {
            this.activity = activity;
            this.phoneNumber = phoneNumber;
            this.areaCode = areaCode;
            this.actionType = actionType;
            this.pingbackTag = pingbackTag;
            this.notifyOnCancel = isLoginDlg;
            this.isSmsOnly = isSmsOnly;
        }

        @Override
        public void onProgressed(Object object) {
            // Treated as a network failure: a toast, an optional report to the waiting callback,
            // and finger activities closed. The argument is not read.
            activity.dismissLoadingBar();
            ToastUtils.showToast(activity, R.string.psdk_tips_network_fail_and_try);
            if (notifyOnCancel) {
                notifyLoginFailed("", "");
            }
            finishFingerActivities(activity);
        }
        @Override
        public void onCheckFailed(final String friendlyCode, String msg) {
            // Check failure, reported under the psprt_P00174 tag. An empty server text falls back
            // to the over-limit tip. If the activity cannot verify by up-SMS for this page action,
            // only a toast shows and no page closes.
            activity.dismissLoadingBar();
            PingbackSender.sendPassportPingback("psprt_P00174", pingbackTag);
            LoginPingback.sendLoginFailPingback(pingbackTag);

            final int setFingerSmsPageAction = computeSmsPageAction(actionType, isSmsOnly, notifyOnCancel);
            String message = PBUtils.isNullOrEmpty(msg) ? activity.getString(R.string.psdk_sms_over_limit_tips) : msg;
            if (!activity.canVerifyUpSMS(setFingerSmsPageAction)) {
                ToastUtils.showToast(activity, message);
            } else {
                // The dialog needs a live activity; otherwise nothing happens at all, not even
                // closing finger activities.
                if (!PBUtils.isActivityAlive(activity)) {
                    return;
                }
                String cancel = activity.getString(R.string.psdk_btn_cancel);
                String title = activity.getString(R.string.psdk_title_tip);
                String other_phone = activity.getString(R.string.psdk_sms_btn_use_up);
                String other_phone_sms = activity.getString(R.string.psdk_sms_btn_other_phone_up);
                PingbackSender.sendPingbackNoExtra("sxdx_dxsx");
                // Buttons in order: transparent up-SMS page, full up-SMS page (which also tells
                // the holder to show the SMS page), and cancel. Both jump buttons clear the verify
                // flag first and close finger activities last. Only the first records this
                // activity as the verify activity. Cancel reports to the waiting callback when
                // notifyOnCancel is set.
                PassportDialogs.showThreeButtonDialog(activity, pingbackTag,
                        title, message,
                        other_phone, other_phone_sms,
                        cancel,
                        new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                AccountInfoHolder.getInstance().setVerifyFlag(false);
                                jumpToTransparentSmsPage(activity,
                                        phoneNumber,
                                        areaCode, computeSmsPageAction(actionType, isSmsOnly, notifyOnCancel));
                                PingbackSender.sendPassportEmbedPingback("psprt_P00174_2/2", pingbackTag);
                                AccountInfoHolder.getInstance().setVerifyActivity(activity);
                                PingbackSender.sendPassportPingback("sxdx_dxsx_sxyz", "sxdx_dxsx");
                                finishFingerActivities(activity);
                            }
                        }, new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        AccountInfoHolder.getInstance().setVerifyFlag(false);
                        AccountInfoHolder.getInstance().setShowSmsPage(true);
                        jumpToUpSmsPage(activity,
                                phoneNumber,
                                areaCode, computeSmsPageAction(actionType, isSmsOnly, notifyOnCancel));
                        PingbackSender.sendPassportEmbedPingback("psprt_P00174_2/2", pingbackTag);
                        PingbackSender.sendPassportPingback("sxdx_dxsx_sxyz", "sxdx_dxsx");
                        finishFingerActivities(activity);
                    }
                }, new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        PingbackSender.sendPassportEmbedPingback("psprt_P00174_1/2", pingbackTag);
                        PingbackSender.sendPassportPingback("sxdx_dxsx_qx", "sxdx_dxsx");
                        if (notifyOnCancel) {
                            notifyLoginFailed("", "");
                        }
                        finishFingerActivities(activity);
                    }
                });
            }
        }
        @Override
        public void onFailed(final String friendlyCode, final String message) {
            activity.dismissLoadingBar();
            // P00159 and any unknown code both end in the error dialog; only P00223 can lead
            // elsewhere.
            if ("P00159".equals(friendlyCode)) {
                showFingerFailDialog(activity, notifyOnCancel, message, friendlyCode, pingbackTag);
                return;
            }
            if ("P00223".equals(friendlyCode)) {
                final CheckEnvResult checkEnvResult = LoginManager.getInstance().getCheckEnvResult();
                // P00223 with environment level 3 also ends in the dialog. Any other level opens
                // the slide check with a source number that the loginAfter entry points turn back
                // into the same type and flags. Example: type 32, not SMS only, notifyOnCancel
                // true gives 30006, which returns through loginAfterResetUnlock with
                // notifyOnCancel on. A type other than 32 or 33 leaves source 0.
                if (checkEnvResult.getLevel() == 3) {
                    showFingerFailDialog(activity, notifyOnCancel, message, friendlyCode, pingbackTag);
                } else {
                    int mSource = 0;
                    if (actionType == 33) {
                        mSource = isSmsOnly ? 30005 : 30001;
                    } else if (actionType == 32) {
                        mSource = isSmsOnly ? 29999 : (notifyOnCancel ? 30006 : 30000);
                    }
                    PBUIHelper.toSlideInspection(activity, null, mSource, checkEnvResult.getToken(), actionType, phoneNumber);
                }
                return;
            }
            showFingerFailDialog(activity, notifyOnCancel, message, friendlyCode, pingbackTag);
        }

        @Override
        public void onSuccess() {
            // On a successful send: a toast, then the keyboard is hidden and the verify page (36)
            // opens with phone, area code and the computed page action, which later picks the
            // verify entry point. The login manager's SMS-verify flag is cleared before the jump,
            // and finger activities close last.
            activity.dismissLoadingBar();
            ToastUtils.showToast(activity, R.string.psdk_phone_email_register_vcodesuccess);
            //关闭键盘
            PBUIHelper.hideSoftkeyboard(activity);
            Bundle argBundle = new Bundle();
            argBundle.putString("phoneNumber", phoneNumber);
            argBundle.putString("areaCode", areaCode);
            argBundle.putInt("page_action_vcode", computeSmsPageAction(actionType, isSmsOnly, notifyOnCancel));
            LoginManager.getInstance().setNeedSmsVerify(false);
            activity.jumpToSmsVerifyPage(activity, 36, true, argBundle);
            finishFingerActivities(activity);
        }
    }

    static void cancelFingerAuth() {
        // Clears the stored finger login settings; reached on a "no_match" answer from the system
        // check.
        clearFingerState();
    }

    private static void clearFingerState() {
        fingerprint3.FingerLoginHelper.clearFingerLoginSettings();
    }

    public static void requestFingerSmsCodeWithType(PBActivity activity, String phone, String areaCode, int type, String pingbackTag) {
        // The callback gets the business area code, and the caller's areaCode is passed after it
        // to the send. Both flags are off, so type 32 maps to page action 13 and type 33 to 14.
        String bizAreaCode = PassportUtil.getAreaCode();
        RenvaNoManager manager = RenvaNoManager.getInstance();
        app.login2.LoginManager.getInstance().sendSmsCodeWithSuffix(type, phone, bizAreaCode, areaCode, new FingerSmsCallback(activity, phone, bizAreaCode, type, pingbackTag));
    }

    public static void requestFingerSmsCodeForVerify(PBActivity activity, String areaCode) {
        String bizAreaCode = PassportUtil.getAreaCode();
        String phone = VipStatusUtil.getPassportDeviceId();
        RenvaNoManager manager = RenvaNoManager.getInstance();
        // Type 33 and SMS only, to the passport device id, so the code page gets page action 141.
        app.login2.LoginManager.getInstance().sendSmsCodeWithSuffix(33, phone, bizAreaCode, areaCode, new FingerSmsCallback(activity, phone, bizAreaCode, 33, false, true, ""));
    }

    public static void requestFingerSmsCodeDefault(PBActivity activity, String areaCode) {
        String phone = PassportUtil.getPhone();
        String bizAreaCode = PassportUtil.getAreaCode();
        RenvaNoManager manager = RenvaNoManager.getInstance();
        // Type 32 with no flags, so page action 13. Used when pre-registration of a finger
        // registration fails with P01100.
        app.login2.LoginManager.getInstance().sendSmsCodeWithSuffix(32, phone, bizAreaCode, areaCode, new FingerSmsCallback(activity, phone, bizAreaCode, 32, ""));
    }

    private static void requestFingerSmsCodeForAccount(AccountBaseActivity activity, String phone, int type) {
        String areaCode = PassportUtil.getAreaCode();
        RenvaNoManager manager = RenvaNoManager.getInstance();
        // Sent through the manager's requestAction rather than the login manager, with the notify
        // flag on, so type 32 gives page action 130.
        manager.requestAction(type, phone, areaCode, new FingerSmsCallback(activity, phone, areaCode, type, true, ""));
    }

    private static void requestFingerSmsCode(PBActivity activity, String phone, int type, String pingbackTag) {
        String areaCode = PassportUtil.getAreaCode();
        RenvaNoManager manager = RenvaNoManager.getInstance();
        // Same route with both flags off: type 33 gives page action 14, type 32 gives 13.
        manager.requestAction(type, phone, areaCode, new FingerSmsCallback(activity, phone, areaCode, type, pingbackTag));
    }

    public static void requestFingerSmsOnAuth(PBActivity activity, String areaCode) {
        String phone = PassportUtil.getPhone();
        String bizAreaCode = PassportUtil.getAreaCode();
        RenvaNoManager manager = RenvaNoManager.getInstance();
        // The same request as requestFingerSmsCodeDefault; used when the finger-set request from
        // FingerLoginCallback fails with P01100.
        app.login2.LoginManager.getInstance().sendSmsCodeWithSuffix(32, phone, bizAreaCode, areaCode, new FingerSmsCallback(activity, phone, bizAreaCode, 32, ""));
    }

    public static void requestFingerSmsCodeWithTag(PBActivity activity,
                                                   String phoneNumber, String areaCode, int pageAction, String pingbackTag) {

        String bizAreaCode = PassportUtil.getAreaCode();
        RenvaNoManager manager = RenvaNoManager.getInstance();
        // pageAction also serves as the SMS type, and the notify flag is on: 32 gives page action
        // 130, and 33 gives 14.
        app.login2.LoginManager.getInstance().sendSmsCodeWithSuffix(pageAction, phoneNumber, bizAreaCode, areaCode, new FingerSmsCallback(activity, phoneNumber, bizAreaCode, pageAction, true, pingbackTag));
    }

    public static void requestFingerSmsCodeWithPage(PBActivity activity,
                                                    String phoneNumber, String areaCode, String pingbackTag) {

        String bizAreaCode = PassportUtil.getAreaCode();
        RenvaNoManager manager = RenvaNoManager.getInstance();
        // Type 32 and SMS only, so page action 131. FingerRegisterCallback uses this on P01100.
        app.login2.LoginManager.getInstance().sendSmsCodeWithSuffix(32, phoneNumber, bizAreaCode, areaCode, new FingerSmsCallback(activity, phoneNumber, bizAreaCode, 32, false, true, pingbackTag));
    }

    /*
     * Slide check passed (the request code FingerSmsCallback.onFailed gave for P00223): the
     * finger SMS is asked again with the slide token, answered by a FingerSmsCallback with the
     * same type and flags, so the same code page (or slide check) follows.
     */

    /** 29999: type 32, SMS only. */
    public static void loginAfterDirectUnlock(PBActivity activity, String phone, String token, String rpage) {
        requestFingerSmsAfterSlide(activity, phone, token, 32, false, true, rpage);
    }

    /** 30000 while a finger registration runs: type 32. */
    public static void fingerLoginAfterInit(PBActivity activity, String token) {
        requestFingerSmsAfterSlide(activity, PassportUtil.getPhone(), token, 32, false, false, "");
    }

    /** 30000 otherwise: type 32. */
    public static void loginAfterInitPassword(PBActivity activity, String token) {
        requestFingerSmsAfterSlide(activity, PassportUtil.getPhone(), token, 32, false, false, "");
    }

    /** 30001: the given type (33), to the account. */
    public static void loginAfterUnlock(PBActivity activity, String account, String token, int type, String rpage) {
        requestFingerSmsAfterSlide(activity, account, token, type, false, false, rpage);
    }

    /** 30005: type 33, SMS only, to the phone requestFingerSmsCodeForVerify uses. */
    public static void loginAfterResetPassword(PBActivity activity, String token) {
        requestFingerSmsAfterSlide(activity, VipStatusUtil.getPassportDeviceId(), token, 33, false, true, "");
    }

    /** 30006: the given type (32), failures told to the waiting login callback. */
    public static void loginAfterResetUnlock(PBActivity activity, String phone, String token, int type, String rpage) {
        requestFingerSmsAfterSlide(activity, phone, token, type, true, false, rpage);
    }

    private static void requestFingerSmsAfterSlide(PBActivity activity, String phone, String slideToken, int type,
                                                   boolean notifyOnCancel, boolean isSmsOnly, String pingbackTag) {
        // The loading bar shown here is dismissed by the FingerSmsCallback outcomes. The SMS
        // request is repeated with the slide token, so another P00223 can lead to a second slide
        // check.
        String areaCode = PassportUtil.getAreaCode();
        activity.showLoginLoadingBar(activity.getString(R.string.psdk_loading_wait));
        RenvaNoManager.getInstance().requestActionWithToken(type, phone, areaCode, slideToken,
                new FingerSmsCallback(activity, phone, areaCode, type, notifyOnCancel, isSmsOnly, pingbackTag));
    }

    static void submitFingerRegister(final PBActivity activity, final BasePage basePage,
                                     final CountdownHandler countdown, String uafResponse) {
        // Mode 1 of the auth-cookie login, against mode 2 in submitUafResponse. The response goes
        // as one-key JSON, and FingerSetCallback takes the outcome.
        activity.showLoginLoadingBar(activity.getString(R.string.psdk_loading_wait));
        Map<String, String> fingerRegisterParam = new HashMap<>();
        fingerRegisterParam.put("uafResponse", uafResponse);
        JSONObject fingerParam = new JSONObject(fingerRegisterParam);
        fingerprint3.FingerLoginHelper.loginByAuthCookie(fingerParam.toString(),
                1, new FingerSetCallback(activity, basePage, countdown));
    }

    static void finishFingerLoginFlow(PBActivity activity, BasePage basePage,
                                      CountdownHandler callback, String friendlyCode, String message) {
        // Does nothing for a dead activity, and nothing for the phone account activity while the
        // page tag is TAG_PHONEUNDLERLOGIN.
        if (!PBUtils.isActivityAlive(activity)) return;
        if (basePage != null && activity instanceof PhoneAccountActivity) {
            if ("TAG_PHONEUNDLERLOGIN".equals(basePage.getTag())) {
                return;
            }
        }

        // On the phone account activity's verify pages the activity stays open. With a countdown,
        // it is reset and the email or SMS code page shows the error, while the up-SMS page only
        // gets the reset; without a countdown nothing happens. Any other activity or page finishes
        // the activity.
        if (activity instanceof PhoneAccountActivity
                && (basePage instanceof PhoneVerifyUpSmsPage
                || basePage instanceof PhoneVerifyCodeUI
                || basePage instanceof PhoneVerifyEmailCodeUI)) {
            if (callback != null) {
                if (basePage instanceof PhoneVerifyEmailCodeUI) {
                    PhoneVerifyEmailCodeUI page = (PhoneVerifyEmailCodeUI) basePage;
                    callback.sendEmptyMessage(2);
                    page.showVerifyFailedHint(message, friendlyCode);
                } else if (basePage instanceof PhoneVerifyCodeUI) {
                    PhoneVerifyCodeUI page = (PhoneVerifyCodeUI) basePage;
                    callback.sendEmptyMessage(2);
                    page.onVerifyError(message, friendlyCode);
                } else {
                    callback.sendEmptyMessage(2);
                }
            }
        } else {
            activity.finish();
        }
    }

    private static void showFingerSetFailure(PBActivity activity, BasePage basePage,
                                             CountdownHandler callback, String friendlyCode, String message) {
        // Never finishes anything, unlike finishFingerLoginFlow. The countdown is reset whenever
        // one is given.
        if (!PBUtils.isActivityAlive(activity)) return;

        if (callback != null) {
            callback.sendEmptyMessage(2);
        }

        // The message goes to an email or SMS code page when one is given, otherwise to a toast.
        if (basePage instanceof PhoneVerifyEmailCodeUI) {
            PhoneVerifyEmailCodeUI page = (PhoneVerifyEmailCodeUI) basePage;
            page.showVerifyFailedHint(message, friendlyCode);
        } else if (basePage instanceof PhoneVerifyCodeUI) {
            PhoneVerifyCodeUI page = (PhoneVerifyCodeUI) basePage;
            page.onVerifyError(message, friendlyCode);
        } else {
            ToastUtils.showToast(activity, message);
        }
    }

    static void finishOrSendBackKey(PBActivity activity, BasePage basePage) {
        if (!PBUtils.isActivityAlive(activity)) return;
        // Same skip rule as finishFingerLoginFlow, but compared against the page code rather than
        // the tag.
        if (basePage != null && activity instanceof PhoneAccountActivity) {
            if ("TAG_PHONEUNDLERLOGIN".equals(basePage.getPageCode())) {
                return;
            }
        }

        // On a phone account verify page the activity is sent a back key instead of finishing. The
        // SMS code page's back interception is switched off first, so that page does not intercept
        // it.
        if (activity instanceof PhoneAccountActivity
                && (basePage instanceof PhoneVerifyUpSmsPage
                || basePage instanceof PhoneVerifyCodeUI
                || basePage instanceof PhoneVerifyEmailCodeUI)) {
            if (basePage instanceof PhoneVerifyCodeUI) {
                ((PhoneVerifyCodeUI) basePage).setBackInterceptEnabled(false);
            }
            ((PhoneAccountActivity) activity).sendBackKey();
        } else {
            activity.finish();
        }
    }


    /***************************************************
     * 注册指纹
     ***************************************************/
    public static void registerFingerPrint(final PBActivity activity, String token,
                                           final BasePage basePage, final CountdownHandler countdown) {
        // Android N (API 24) is the lowest level this registration accepts; below it finger
        // activities close with a set-failed toast and nothing is sent.
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.N) {
            finishFingerActivities(activity);
            ToastUtils.showToast(activity, R.string.psdk_finger_set_failed);
            PassportLog.logInfo("FingerLoginHelper ", "sdk version is lower than android N");
            return;
        }
        // The registering flag is set and the loading bar shown before the asynchronous
        // pre-registration with the passport device id.
        LoginManager.getInstance().setFingerRegistering(true);
        activity.showLoginLoadingBar(null);
        RenvaNoManager.getInstance().preRegIqiyiKeystore2(VipStatusUtil.getPassportDeviceId(), new SimpleCallback() {
            @Override
            public void onFailed(String friendlyCode, final String message) {
                // A pre-registration failure goes through handleFingerLoginError with the SMS
                // request. P01100 then sends the default type-32 SMS (page action 13), which
                // resumes in registerFingerWithSms or verifyForFingerRegister.
                handleLoginErrorWithSms(activity, friendlyCode, message, basePage, countdown);
            }

            @Override
            public void onNetworkError() {
                activity.dismissLoadingBar();
                ToastUtils.showToast(activity, R.string.psdk_tips_network_fail_and_try);
                finishFingerActivities(activity);
                // Both finish helpers run: finger activities close first, then the page steps back
                // or the activity is finished.
                finishFingerLoginFlow(activity, basePage, countdown, "", "");
            }

            @SuppressLint("NewApi")
            @Override
            public void onSuccess() {
                activity.dismissLoadingBar();
                onPreRegFingerSuccess(activity, basePage, countdown);
            }
        });
    }

    private static void onPreRegFingerSuccess(final PBActivity activity, final BasePage basePage, final CountdownHandler countdown) {
        // The challenge held by the manager after pre-registration is used to create the keystore
        // key pair, with an empty second argument, before the registration dialog (controller mode
        // 0) is created.
        String base65Changele = RenvaNoManager.getInstance().getChallenge();
        PassportLog.logInfo("FingerLoginHelper ", "base65Changele is " + base65Changele);
        FingerKeystoreHelper.createFingerKeyPair(base65Changele, "");

        FingerLoginController dialog = FingerLoginController.create(0,
                new FingerLoginController.FingerLoginCallback() {
                    @Override
                    public void onSuccess(String uafResponse, String signData) {
                        activity.dismissLoadingBar();
                        PassportLog.logInfo("FingerLoginHelper ", "finger auth success");
                        finishFingerSetup(activity, basePage, countdown, uafResponse, signData);
                    }

                    @Override
                    public void onCancel() {
                        if (activity != null) {
                            activity.dismissLoadingBar();
                            String fingerprint_cancel_message = activity.getString(R.string.psdk_finger_set_cancel);
                            // Cancel and failure keep the flow on the current page: the countdown
                            // is reset, the message shows on the code page or as a toast, and only
                            // finger activities close.
                            showFingerSetFailure(activity, basePage, countdown, "", fingerprint_cancel_message);
                            finishFingerActivities(activity);
                        }
                        PassportLog.logInfo("FingerLoginHelper ", "onPreRegIqiyiFingerSuccess finger auth cancel");
                    }

                    @Override
                    public void onFailed() {
                        if (activity != null) {
                            activity.dismissLoadingBar();
                            String fingerprint_failed_message = activity.getString(R.string.psdk_finger_set_failed);
                            showFingerSetFailure(activity, basePage, countdown, "", fingerprint_failed_message);
                            finishFingerActivities(activity);
                        }
                        PassportLog.logInfo("FingerLoginHelper ", "onPreRegIqiyiFingerSuccess finger auth failed");
                    }

                    @Override
                    public void onNoResponse() {
                        // No response is handled exactly as a failure, so the set-failed message
                        // shows and finger activities close.
                        onFailed();
                        PassportLog.logInfo("FingerLoginHelper ", "onPreRegIqiyiFingerSuccess onFingerInvalid");
                    }
                });
        dialog.show(activity);
    }

    private static void finishFingerSetup(final PBActivity activity, final BasePage basePage,
                                          final CountdownHandler countdown,
                                          String uafResponse, String signData) {
        // Submits response and sign data through the typed token login, and FingerSetCallback then
        // steps back or finishes.
        activity.showLoginLoadingBar(null);
        fingerprint3.FingerLoginHelper.loginByPpTokenWithType(uafResponse, signData, new FingerSetCallback(activity, basePage, countdown));
    }

    public static void broadcastFingerResult(Context context, String action) {
        // Local broadcast with the fixed action IPassport.BroadCast.Finger.Register and the result
        // under KEY_FINGER_RESULT; only receivers registered with LocalBroadcast for that action
        // get it.
        Intent i = new Intent();
        i.setAction("IPassport.BroadCast.Finger.Register");
        i.putExtra("KEY_FINGER_RESULT", action);
        LocalBroadcast.getInstance(context).sendBroadcast(i);
    }

    //登录接口的回调
    public static void notifyLoginFailed(String code, String message) {
        // Reports only when a finger-pay callback is set on the login manager; otherwise the
        // result is dropped.
        LoginManager.FingerPayCallback loginCallback = LoginManager.getInstance().getFingerPayCallback();
        if (loginCallback != null) {
            loginCallback.onFailed(code, message);
        }
    }
    //获取登录接口的指纹返回
    private static void notifyLoginSuccess(String fingerData) {
        // Same rule for success: with no finger-pay callback set, the finger data goes nowhere.
        LoginManager.FingerPayCallback loginCallback = LoginManager.getInstance().getFingerPayCallback();
        if (loginCallback != null) {
            loginCallback.onSuccess(fingerData);
        }
    }

}

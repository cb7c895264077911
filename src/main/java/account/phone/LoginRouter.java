/*
 * Chooses which login page the lite login activity shows, based on an entry source code, stored
 * login history, which third-party apps are installed and whether the local phone number can be
 * prefetched. handleLoginEntry is the main entry: it registers a SIM-change receiver, resets
 * LoginManager flags, then switches on the source. Codes it does not list go to chooseLoginRoute,
 * which may reach routeToLogin, then prefetchPhoneThenLogin, routeAfterPhoneCheck and
 * routeByLastLoginType. The singleton holds the SIM receiver and its registered flag as shared
 * state, and finishLoginFlow unregisters and clears them. Other public methods dispatch activity
 * results, SMS-code actions and clipboard pastes, and build presenters and views.
 */
package account.phone;

import android.Manifest;
import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;

import androidx.core.content.ContextCompat;
import androidx.fragment.app.Fragment;

import com.iqiyi.passportsdk.login.LoginCallback;
import com.iqiyi.passportsdk.login.LoginManager;
import com.iqiyi.passportsdk.model.UserInfo;
import com.iqiyi.passportsdk.thirdparty.ThirdPartyLoginLauncher;
import com.iqiyi.passportsdk.thirdparty.ThirdPartyViewCallback;
import com.iqiyi.passportsdk.utils.PassportEnv;
import passport.util.PassportLog;
import passport.util.LoginTypeProvider;
import app.util6.ToastUtils;
import com.iqiyi.pui.login.finger.FingerLoginHelper;
import com.iqiyi.pui.util.LoginMatchUtil;
import com.iqiyi.pui.util.PBUIHelper;

import app.passport.finger.RenvaNoManager;
import app.passport.finger.SimpleCallback;

import account.dialog.PassportDialogs;

import account.lite.SmsFeedbackPage;
import account.lite.SmsVerifyFragment;
import account.lite.LiteMobileLoginFragment;
import account.lite.LiteSmsLoginFragment;
import account.lite.LiteThirdLoginContractView;
import account.lite.BaseSmsLoginUI;
import account.lite.LiteUpSmsVerifyFragment;
import account.lite.LiteNoValidateLoginPage;
import account.lite.LiteVerifyPhoneFragment;
import account.lite.LitePhonePwdLoginFragment;
import account.lite.SmsLoginPage;
import account.lite.ReSnsLoginUI;
import account.lite.SecondVerifyGuideUI;

import org.velreren.android.video.ui.account.R;
import org.velreren.android.video.ui.account.base.PBActivity;
import org.velreren.android.video.ui.account.base.PUIPageActivity;
import org.velreren.android.video.ui.account.dialog.ThirdLoginPresenter;
import org.velreren.android.video.ui.account.lite.LiteAccountActivity;
import org.velreren.android.video.ui.account.login.finger.PassportFingerLoginActivity;
import org.velreren.video.module.icommunication.Callback;

import app.mobile.auth.MobileLoginHelper;

import account.login.ui.ThirdLoginChecker;

import app.ui.verify.LiteInspectPresenter;
import app.ui.verify.VerifyHost;
import app.ui.verify.PhoneVerifyCodeUI;

import app.login.phone.VerifyCodeUI;

import app.login.MultiAccountGuide;

import app.passport.verify.PhoneVerifyHelper;
import app.passport.verify.ResultCallback;

import app.passport2.PassportBridge;
import app.passport2.PassportUtil;

import app.login2.AccountInfoHolder;
import app.login2.AccountInfoHolder;

import app.pingback6.LoginPingback;

import app.user3.UserPrefs;

import passport.multiaccount.MultiAccountActions;
import passport.multiaccount.MultiAccountController;
import passport.multiaccount.MultiAccountListener;
import passport.multiaccount.MultiAccountResult;

import logging.DebugLog;
import passport.util.ExceptionLogger;
import passport.util.LoginTypeProvider;
import passport.util.PBUtils;
import passport.util.PassportPrefs;
import passport.util.PingbackSender;

import passport.http.CryptoUtils;


import passport2.PassportApi;
import passport2.VipStatusUtil;

import ui.multiaccount.SmsVerifyDialog;

import uipage.BaseFragment;

import login.SportMergeHelper;
import login.RegisterLoginHelper;

/**
 * 登录路由统一入口，根据场景挑选进入哪个登录页面。
 */
public class LoginRouter {

    /**
     * Holder idiom: the nested class, and with it the single instance, is initialized on the first
     * getInstance call, and class initialization runs once even if first calls happen
     * concurrently.
     */
    private static class SingletonHolder {
        private static final LoginRouter instance = new LoginRouter();
    }

    public static LoginRouter getInstance() {
        return SingletonHolder.instance;
    }

    /**
     * Receiver created by registerSimReceiver and kept so finishLoginFlow can unregister the same
     * object; once registerSimReceiver returns, it is null whenever simReceiverRegistered is
     * false.
     */
    private BroadcastReceiver simReceiver;
    /**
     * Set true only after registerReceiver returned without throwing; finishLoginFlow checks it
     * before calling unregisterReceiver.
     */
    private boolean simReceiverRegistered;

    /**
     * SIM 状态变化监听器，收到变化后清除本机号码预取结果。
     */
    private static class SimStateReceiver extends BroadcastReceiver {

        /**
         * Construction time in milliseconds, which onReceive uses to measure the startup window.
         */
        private long createTime = 0;

        public SimStateReceiver() {
            createTime = System.currentTimeMillis();
        }

        @Override
        public void onReceive(Context context, Intent intent) {
            if (intent == null) {
                return;
            }
            // 注册后 10 秒内的广播忽略，除非配置了 open_mobile_sim_init_receive
            if (System.currentTimeMillis() - createTime < 10000 &&
                    !UserPrefs.getBoolean("open_mobile_sim_init_receive", false, "com.iqiyi.passportsdk.SharedPreferences")) {
                return;
            }
            String action = intent.getAction();
            // Only the SIM state action clears the prefetched number; any other action delivered
            // here is ignored.
            if ("android.intent.action.SIM_STATE_CHANGED".equals(action)) {
                PassportLog.log("RenvaNoUI","SimStateReceiver receiver");
                MobileLoginHelper.clearPrefetch();
            }
        }
    }

    /**
     * 带着第三方登录类型打开第三方登录页。
     */
    private void launchThirdLogin(LiteAccountActivity activity, byte loginType) {
        // The launched page reads the type from THIRD_LOGIN_TYPE; chooseLoginRoute passes only 1,
        // 3, 4 or 5 here.
        Bundle bundle = new Bundle();
        bundle.putByte("THIRD_LOGIN_TYPE", loginType);
        ReSnsLoginUI.launchWithArgs(activity, bundle);
    }

    /**
     * 拉起一键登录前，先做本机号码预取（最多等待 3 秒）。
     *
     * @param checkLastPhone    是否需要校验上一次登录的手机号与当前本机号是否为同一号码。
     * @param syncFingerprintUi 预取过程中是否显示加载框。
     * @param openImeDirectly   是否在进入短信登录页面时立即弹起输入法。
     */
    private void prefetchPhoneThenLogin(final LiteAccountActivity activity, final boolean checkLastPhone, boolean syncFingerprintUi, final boolean openImeDirectly) {
        // When the mobile login helper reports it unavailable for the current login source,
        // routing continues as a failed prefetch at once, with no loading view.
        boolean canNumberParse = MobileLoginHelper.isMobileLoginAvailable(activity, LoginManager.getInstance().getLoginSource());
        if (!canNumberParse) {
            routeAfterPhoneCheck(false, activity,checkLastPhone, openImeDirectly);
            return;
        }

        // An earlier prefetch that is still usable skips the wait; the pingback tagged pre_success
        // records the time since the activity started.
        if (MobileLoginHelper.canUsePrefetch()) {
            LoginPingback.sendPageShowPingback("pssdkhalf", 27, System.currentTimeMillis() - activity.getStartTime(), "pre_success",
                    LoginMatchUtil.INSTANCE.getScreenDp());
            routeAfterPhoneCheck(true, activity, checkLastPhone, openImeDirectly);
            return;
        }

        // The loading view appears only on request, and routeAfterPhoneCheck dismisses it first on
        // every path.
        if (syncFingerprintUi) {
            activity.showLoadingView();
        }

        // startTime only feeds the timing logs in the two callbacks.
        final long startTime = System.currentTimeMillis();
        // The helper gets a 3000 ms limit; both callbacks end in routeAfterPhoneCheck and differ
        // only in the prefetchSuccess flag they pass.
        MobileLoginHelper.startPrefetch(activity, 3000L, new Callback<String>() {
            @Override
            public void onSuccess(String result) {
                PassportLog.logFormat("RenvaNoUI", "prefetch phone success time is %d", System.currentTimeMillis() - startTime);
                routeAfterPhoneCheck(true, activity, checkLastPhone, openImeDirectly);
            }

            @Override
            public void onFail(Object error) {
                PassportLog.logFormat("RenvaNoUI", "prefetch phone fail time is %d", System.currentTimeMillis() - startTime);
                routeAfterPhoneCheck(false, activity, checkLastPhone, openImeDirectly);
            }
        }, LoginManager.getInstance().getLoginSource(), true);
    }

    /**
     * 注册 SIM 状态监听器。
     *
     * @param activity 登录 Activity，用于注册/反注册广播接收器。
     */
    private void registerSimReceiver(LiteAccountActivity activity) {
        // A null activity returns before anything is cleared, so any earlier receiver state stays
        // as it was.
        if (activity == null) {
            return;
        }
        // Each attempt starts from cleared fields, so the flag reflects only this registration.
        clearSimReceiverState();
        // Without the READ_PHONE_STATE grant, no receiver is created and the flag stays false.
        if (ContextCompat.checkSelfPermission(activity, Manifest.permission.READ_PHONE_STATE) == PackageManager.PERMISSION_GRANTED) {
            //监听 SIM 状态变化，变化时清空本地预取数据
            simReceiver = new SimStateReceiver();
            // Any exception from registration is logged, and the flag stays false.
            try {
                activity.registerReceiver(simReceiver, new IntentFilter("android.intent.action.SIM_STATE_CHANGED"));
                simReceiverRegistered = true;
            } catch (Exception ex) {
                ExceptionLogger.log(ex);
            }
        }
        // Drops the receiver reference when registration did not succeed, which keeps the
        // null-when-unregistered rule.
        if (!simReceiverRegistered) {
            clearSimReceiverState();
        }
    }

    /**
     * 重置 SIM 注册标记与引用，方便下次重新注册。
     */
    private void clearSimReceiverState() {
        simReceiverRegistered = false;
        simReceiver = null;
    }

    /**
     * 交给 FingerLoginHelper 处理后续的指纹流程。
     */
    private void showFingerprintPage(PBActivity activity) {
        // handleRegisterResult calls this on both its success and failure paths.
        FingerLoginHelper.guideFingerRegister(activity);
    }

    /**
     * 统一入口，已登录时直接关闭页面，否则先预取本机号码再路由。
     *
     * @param activity       当前登录 Activity。
     * @param checkLastPhone 是否需要与历史手机号比对。
     * @param alwaysPrefetch 预取过程中是否显示加载框。
     * @param openImeDirectly 是否请求直接打开输入法。
     */
    private void routeToLogin(final LiteAccountActivity activity, boolean checkLastPhone, boolean alwaysPrefetch, boolean openImeDirectly) {
        // If a user is already logged in, the activity is closed and no login page opens.
        if(PassportBridge.isLoggedIn()) {
            activity.finish();
            PassportLog.log("RenvaNoUI","current is login ,so return");
            return;
        }
        // alwaysPrefetch is passed on as syncFingerprintUi, so it only decides whether the loading
        // view shows during the prefetch.
        prefetchPhoneThenLogin(activity,checkLastPhone, alwaysPrefetch, openImeDirectly);
    }

    /**
     * 优先尝试指纹登录，不可用时走普通登录路由。
     */
    private void tryFingerprintLogin(final LiteAccountActivity activity) {
        // Direct login is marked before either branch runs, so the fallback route also sees it
        // set.
        LoginManager.getInstance().setDirectLogin(true);
        if (FingerLoginHelper.canShowFingerLoginDialog(activity)) {
            FingerLoginHelper.showFingerLoginDialog(activity,true);
        } else {
            // The fallback shows the loading view and skips the last-phone comparison.
            routeToLogin(activity, false, true, false);
        }
    }

    /**
     * 根据上次登录方式决定下一个登录页面。
     */
    private void routeByLastLoginType(LiteAccountActivity activity, boolean openImeDirectly) {
        String  lastLoginType = LoginTypeProvider.getLastLoginWay();
        // The checks run in order and the first match wins: a finger or SMS-UI last way opens SMS
        // login; without the keyboard request, a valid stored last way opens the re-SNS page, then
        // email or password opens the password page; next comes the helper's finger-history check;
        // last, the keyboard flag picks which SMS UI variant opens.
        if ("login_last_by_finger".equals(lastLoginType) ||
                "LoginBySMSUI".equals(lastLoginType)) {
            SmsLoginPage.show(activity);
        } else if (!openImeDirectly && LoginTypeProvider.isLastLoginWayValid()) {
            ReSnsLoginUI.launch(activity);
        } else if (!openImeDirectly && ("login_last_by_email".equals(lastLoginType) ||
                "login_last_by_pwd".equals(lastLoginType))) {
            LitePhonePwdLoginFragment.showWithType(activity);
        } else if (FingerLoginHelper.isLastLoginByFinger(activity)) {
            SmsLoginPage.show(activity);
        } else if (openImeDirectly) {
            Bundle bundle = new Bundle();
            bundle.putBoolean("sms_open_keyboard_direct", true);
            BaseSmsLoginUI.showWithArguments(activity, bundle);
        } else {
            BaseSmsLoginUI.show(activity);
        }
    }

    private String loginTypeToTag(byte loginType) {
        // Maps the byte type to a pingback tag; for example 3 gives wxfirst, and any unlisted
        // value gives an empty tag.
        switch (loginType) {
            case 1:
                return "wxsecond";
            case 2:
                return "qqsecond";
            case 3:
                return "wxfirst";
            case 4:
                return "dysecond";
            case 5:
                return "dyfirst";
            default:
                return "";
        }
    }

    /**
     * 先通过 PhoneVerifyHelper 校验，成功后登录。
     */
    private void checkAccountLogin(final LiteAccountActivity activity, final String phone, final String password) {
        // The callback captures the same helper instance, so the object that bound the account
        // also performs the login.
        final PhoneVerifyHelper helper = new PhoneVerifyHelper();
        helper.bindAccountAsyncWithCode(phone, password, new ResultCallback() {
            @Override
            public void onSuccess(String token) {
                helper.loginWithAccount(activity, phone, password);
            }

            @Override
            public void onFailed(String code, String error) {
                activity.dismissLoadingBar();
                // A non-empty code shows the returned error text in a sign-in failed dialog; a
                // null or empty code shows the network-failure toast instead.
                if (!TextUtils.isEmpty(code)) {
                    PassportDialogs.showSignInFailedDialog(activity, error, null);
                } else {
                    ToastUtils.showToastRes(activity, R.string.psdk_tips_network_fail_and_try);
                }
            }
        });
    }

    /**
     * 根据预取结果路由，本机号与上次登录号码不同时回到按上次登录方式的路由。
     */
    private void routeAfterPhoneCheck(boolean prefetchSuccess, LiteAccountActivity activity,
                                      boolean checkLastPhone, boolean openImeDirectly) {
        // Dismissed first on every path; this pairs with the optional showLoadingView in
        // prefetchPhoneThenLogin.
        activity.dismissLoadingView();
        if (prefetchSuccess) {
            UserInfo info = PassportBridge.getCurrentUser();
            String localPhone = info.getUserPhoneNum();
            // The last-phone comparison runs only when it was requested and PBUtils.isNotDigits
            // returns false for the local number; otherwise a successful prefetch goes straight to
            // one-tap login.
            if (checkLastPhone && !PBUtils.isNotDigits(localPhone)) {
                // The number is formatted with the user's area code before being compared with
                // LoginManager's last login phone.
                String currentPhone = PBUIHelper.getFormatNumber(info.getAreaCode(), localPhone);
                boolean samePhone = currentPhone.equals(LoginManager.getInstance().getLastLoginPhone());
                // The same number, or a local number containing @, keeps one-tap login; a
                // different number sends a mobile-login pingback and falls back to history-based
                // routing.
                if (samePhone || localPhone.contains("@")) {
                    LiteMobileLoginFragment.start(activity);
                } else {
                    PingbackSender.sendMobileLoginPingback(LoginManager.getInstance().getSimOperator(), 2, 7, "", AccountInfoHolder.getInstance().getPingbackSource(),
                            (System.currentTimeMillis() - activity.getStartTime()));
                    routeByLastLoginType(activity, openImeDirectly);
                }
            } else {
                LiteMobileLoginFragment.start(activity);
            }
        } else {
            // A failed or unavailable prefetch always routes by login history.
            routeByLastLoginType(activity, openImeDirectly);
        }
    }

    /**
     * 根据第三方应用安装情况、上次登录方式等决定本轮使用哪种登录方式。
     */
    private void chooseLoginRoute(final LiteAccountActivity activity) {
        LoginMatchUtil matchUtil = LoginMatchUtil.INSTANCE;
        // Priority order: a successful index-0 launch by the match utility ends routing; then
        // guided re-login for type 1 or 4; then no-verify login; then the installed third-party
        // apps; and last routeNoWeixinLogin.
        if (matchUtil.launchLoginByIndex(0, activity)) {
            return;
        }
        boolean isWeiXinInstall = ThirdLoginChecker.canShowWxSdkLogin(activity, true);
        boolean isDouYinInstall = matchUtil.canOpenDouYinLogin(activity);
        boolean isSupportNoVerify = matchUtil.hasSavedLoginToken();
        boolean isUnActiveLogout = matchUtil.isLogoutTypeGuide();
        final byte identifyLastLoginType = matchUtil.getThirdLoginType(activity);
        PassportLog.log("RenvaNoUI", "isUnActiveLogout : " + isUnActiveLogout + ", loginType : " + identifyLastLoginType);
        // Types 1 and 4 relaunch their third-party page here only when the logout was of the guide
        // type; other types fall through to the later checks.
        if (isUnActiveLogout && (identifyLastLoginType == 1 || identifyLastLoginType == 4)) {
            launchThirdLogin(activity, identifyLastLoginType);
            LoginPingback.sendPageShowPingback("pssdkhalf", 27, System.currentTimeMillis() - activity.getStartTime(), loginTypeToTag(identifyLastLoginType),
                    LoginMatchUtil.INSTANCE.getScreenDp());
            return;
        }
        PassportLog.log("RenvaNoUI","isSupportNoValidate : " + isSupportNoVerify + ", isWeiXinInstall : " + isWeiXinInstall + ", isDouYinInstall : " + isDouYinInstall);
        // With a saved token, no-verify login is used unless both the entry-source check and the
        // second app's install flag are true; for example, token saved, source matching, app not
        // installed opens the no-verify page.
        if (isSupportNoVerify && (!matchUtil.isFromDouYin() || !isDouYinInstall)) {
            LiteNoValidateLoginPage.launchFromActivity(activity);
            LoginPingback.sendPageShowPingback("pssdkhalf", 27, System.currentTimeMillis() - activity.getStartTime(), "noverify",
                    LoginMatchUtil.INSTANCE.getScreenDp());
            return;
        }
        // With either app installed, a last type of 1 or 4 relaunches its page, then an
        // activity-derived type of 3 or 5 does.
        if (isWeiXinInstall || isDouYinInstall) {
            if (identifyLastLoginType == 1 || identifyLastLoginType == 4) {
                launchThirdLogin(activity, identifyLastLoginType);
                LoginPingback.sendPageShowPingback("pssdkhalf", 27, System.currentTimeMillis() - activity.getStartTime(), loginTypeToTag(identifyLastLoginType),
                        LoginMatchUtil.INSTANCE.getScreenDp());
                return;
            }
            byte thirdLoginType = matchUtil.getLoginTypeForActivity(activity);
            if (thirdLoginType == 3 || thirdLoginType == 5) {
                launchThirdLogin(activity, thirdLoginType);
                LoginPingback.sendPageShowPingback("pssdkhalf", 27, System.currentTimeMillis() - activity.getStartTime(), loginTypeToTag(thirdLoginType),
                        LoginMatchUtil.INSTANCE.getScreenDp());
                return;
            }
            // Here isSupportNoVerify can be true only when the no-verify check above was bypassed
            // by the source and install pair, and in that case routeNoWeixinLogin still opens the
            // no-verify page.
            routeNoWeixinLogin(activity, isSupportNoVerify);
        } else {
            // With neither app installed, isSupportNoVerify is always false at this point, because
            // a true value would already have returned at the no-verify check; so false is passed.
            routeNoWeixinLogin(activity, false);
        }
    }

    /**
     * 不走第三方登录时，根据是否支持免验证登录选择路由。
     */
    private void routeNoWeixinLogin(LiteAccountActivity activity, boolean isSupportNoVerify) {
        // Without no-verify support, the generic route runs with the loading view and no
        // last-phone check.
        if (isSupportNoVerify) {
            DebugLog.log("loginGuide", "guide no install weixin no verify login");
            LiteNoValidateLoginPage.launchFromActivity(activity);
            LoginPingback.sendPageShowPingback("pssdkhalf", 27, System.currentTimeMillis() - activity.getStartTime(), "noverify",
                    LoginMatchUtil.INSTANCE.getScreenDp());
        } else {
            routeToLogin(activity, false, true, false);
        }
    }

    /**
     * 短信验证码页面的多种动作入口(提交/指纹相关),按需调用不同流程。
     */
    public void handleSmsVerifyAction(LiteAccountActivity activity, int actionType, SmsVerifyFragment fragment) {
        // Codes 1, 13, 14 and 141 select submit or fingerprint-related SMS flows; every other code
        // falls to verifyPhoneCode.
        switch (actionType) {
            case 1:
                fragment.submitPhoneCode();
                break;
            case 13:
                // For code 13, the finger-scene flag chooses between registering and opening
                // finger login; both get the fragment's code and handler.
                if (LoginManager.getInstance().isFingerScene()) {
                    FingerLoginHelper.registerFingerWithSms(activity, fragment.verifyCode, null, fragment.handler);
                } else {
                    FingerLoginHelper.openFingerWithSms(activity, fragment.verifyCode, null, fragment.handler);
                }
                break;
            case 14:
                // Code 14 passes RenvaNoManager's extra token instead of the fragment's handler.
                FingerLoginHelper.verifySmsForFinger(activity, RenvaNoManager.getInstance().getExtraToken(), fragment.verifyCode);
                break;
            case 141:
                FingerLoginHelper.checkFingerWithSms(activity, fragment.verifyCode, null, fragment.handler);
                break;
            default:
                fragment.verifyPhoneCode();
                break;
        }
    }

    /**
     * 需要时进入账号引导页。
     */
    public void goToAccountGuide(LiteAccountActivity activity) {
        if (AccountBridgeDelegate.getInstance().isEnabled()) {
            AccountBridgeDelegate.getInstance().showLiteVerify(activity);
        }
    }

    /**
     * 是否需要进入账号引导页。
     */
    public boolean hasAccountGuide() {
        return AccountBridgeDelegate.getInstance().isEnabled();
    }

    /**
     * 发起验证并注册回调。
     */
    public void registerCallback(String token, SimpleCallback callback) {
        PassportApi.verifyCenterVerify2(token, callback);
    }

    /**
     * 创建多账号流程的 Presenter。
     */
    public MultiAccountActions newAuthPresenter(MultiAccountListener listener) {
        // Each factory method here returns a new instance on every call, and the router keeps no
        // reference to it.
        return new MultiAccountController(listener);
    }

    /**
     * 创建多账号流程的界面。
     */
    public MultiAccountListener newAuthView(PBActivity activity) {
        return new MultiAccountGuide(activity);
    }

    /**
     * 创建第三方登录的界面回调。
     */
    public ThirdPartyViewCallback newThirdPartyView(LiteAccountActivity activity) {
        return new LiteThirdLoginContractView(activity);
    }

    /**
     * 创建第三方登录的 Presenter。
     */
    public ThirdPartyLoginLauncher newThirdLoginPresenter(ThirdPartyViewCallback view) {
        return new ThirdLoginPresenter(view);
    }

    /**
     * 创建手机号验证的 Presenter。
     */
    public VerifyHost newVerifyPresenter(LiteAccountActivity activity, LiteVerifyPhoneFragment liteVerifyPhoneFragment) {
        return new LiteInspectPresenter(activity, liteVerifyPhoneFragment);
    }

    /**
     * 处理注册结果。
     */
    public boolean handleRegisterResult(boolean success, LiteAccountActivity activity, SmsVerifyFragment fragment) {
        // On success the guide is skipped (toast, then fingerprint guide) when extra user info
        // exists, the delegate is disabled or skip is set; otherwise the lite verify page shows.
        // Failure goes straight to the fingerprint guide, and the method returns true in every
        // case.
        if (success) {
            if (AccountInfoHolder.getInstance().getExtraUserInfo() != null ||
                    !AccountBridgeDelegate.getInstance().isEnabled() || AccountInfoHolder.getInstance().isSkipRegisterGuide()) {
                ToastUtils.showToast(activity, activity.getString(R.string.psdk_phone_my_account_reg_success));
                showFingerprintPage(activity);
            } else {
                AccountBridgeDelegate.getInstance().showLiteVerify(activity);
            }
        } else {
            showFingerprintPage(activity);
        }
        return true;
    }

    /**
     * 处理账号相关动作(如绑定校验)。
     */
    public void handleAccountAction(LiteAccountActivity activity, int what, String phone, String password) {
        // Only action 9 starts the bind-then-login check; other values do nothing.
        switch (what) {
            case 9:
                checkAccountLogin(activity, phone, password);
                break;
            default:
                break;
        }
    }

    /**
     * 不显示加载框地走登录路由，可选直接弹出输入法。
     */
    public void routeToLoginByFlag(LiteAccountActivity activity, boolean openImeDirectly) {
        // Passes false for both the last-phone check and the loading view.
        routeToLogin(activity, false, false, openImeDirectly);
    }

    /**
     * 打开账号页面。
     */
    public void openAccountSettings(LiteAccountActivity activity) {
        Bundle bundle = new Bundle();
        bundle.putBoolean("isSetPrimaryDevice", false);
        // Opens the account activity with code 9, then finishes this lite activity.
        PBUIHelper.toAccountActivity(activity, 9);
        activity.finish();
    }

    /**
     * 路由到最后登录用户的页面。
     */
    public void routeLastLoginUser(LiteAccountActivity activity) {
        // The last logged-out uid names the per-user preference file from which the saved phone
        // and area code are read; both default to an empty string.
        String logoutUid = UserPrefs.getStringWithFallback(
                "LOGOUT_UID_LAST_SAVE", "", "com.iqiyi.passportsdk.SharedPreferences");
        String phone = UserPrefs.getStringWithFallback(
                "SUCCESS_LOGIN_USER_PHONE", "",
                PassportPrefs.buildSpName(logoutUid));
        // Only a non-empty phone is decrypted; an empty phone stays empty and later forces the
        // fallback page.
        if (!PBUtils.isNullOrEmpty(phone)) {
            phone = CryptoUtils.decrypt(phone);
        }
        String loginTag = LoginTypeProvider.getLastLoginWay();
        String areaCode = UserPrefs.getStringWithFallback(
                "SUCCESS_LOGIN_USER_AREA", "",
                PassportPrefs.buildSpName(logoutUid));
        // SMS login opens only when all four conditions hold: an area code is present, the last
        // way is LoginBySMSUI, the phone is non-empty, and the phone passes the digit check. Any
        // other case opens BaseSmsLoginUI.
        if (!PBUtils.isNullOrEmpty(areaCode) && "LoginBySMSUI".equals(loginTag)
                && !PBUtils.isNullOrEmpty(phone) && !PBUtils.isNotDigits(phone)) {
            SmsLoginPage.show(activity);
        } else {
            BaseSmsLoginUI.show(activity);
        }
    }

    /**
     * 恢复账号页面。
     */
    public void resumeAccountPage(LiteAccountActivity activity, Bundle bundle) {
        // Unlike source 16 in handleLoginEntry, which sets return-to-lite false, this path sets it
        // true before opening the account activity with code 16.
        LoginManager.getInstance().setReturnToLite(true);
        LoginManager.getInstance().setAccountPageFlag(false);
        PBUIHelper.toAccountActivity(activity, 16);
        activity.finish();
    }

    /**
     * 处理登录入口，根据来源打开对应的页面。
     */
    public void handleLoginEntry(final LiteAccountActivity activity, View view, int sourceType) {
        // This setup runs on every entry before the switch: finger switch on, SIM receiver
        // registration, intent extras and LoginManager resets.
        fingerprint3.FingerLoginHelper.setFingerSwitch(true);
        registerSimReceiver(activity);
        Intent intent = activity.getIntent();
        // Both extras pass true as the default when they are absent.
        boolean improveSelfInfo = PBUtils.getBooleanExtraSafe(intent, "key_improve_selfinfo", true);
        AccountBridgeDelegate.getInstance().setDebugMode(improveSelfInfo);
        boolean checkFinger = PBUtils.getBooleanExtraSafe(intent, "key_check_finger", true);
        DebugLog.log("RenvaNoUI", "user check Support finger result is : " + checkFinger);
        // Delayed finger registration is skipped for source 60 or when the extra is false.
        if (checkFinger && sourceType != 60) {
            FingerLoginHelper.registerFingerDelayed();
        }

        // Multi-account mode is kept only for sources 34, 63 and 64, which continue, finish or
        // reset the lite flow below.
        if (sourceType != 34 && sourceType != 63 && sourceType != 64) {
            LoginManager.getInstance().setMultiAccountMode(false);
            LoginManager.getInstance().setMultiAccount(null);
        }
        PingbackSender.sendActionPingback("pssdkhalf");
        // Direct login is reset to false here; cases 27, 28, 40 and 35 set it back to true.
        LoginManager.getInstance().setDirectLogin(false);
        // The original code is stored as the login source before any override; the prefetch calls
        // read it later.
        LoginManager.getInstance().setLoginSource(String.valueOf(sourceType));
        // When PassportEnv.isTalriTia() holds and no one is logged in, the source becomes 65, so
        // the elder login page opens whatever code was passed.
        if (PassportEnv.isTalriTia() && !PassportBridge.isLoggedIn()) {
            sourceType = 65;
        }

        LoginPingback.sendPageShowPingback("pssdkhalf", 21, System.currentTimeMillis() - activity.getStartTime(), "",
                LoginMatchUtil.INSTANCE.getScreenDp());

        // Any code not listed falls to chooseLoginRoute.
        switch (sourceType) {
            case 10:
                activity.jumpToSMSLoginPage();
                break;
            case 16:
                LoginManager.getInstance().setReturnToLite(false);
                LoginManager.getInstance().setAccountPageFlag(false);
                PBUIHelper.toAccountActivity(activity, 16);
                activity.finish();
                break;
            case 24:
                LitePhonePwdLoginFragment.show(activity);
                break;
            case 27:
                // The host view is hidden before the direct third-party, fingerprint or authorize
                // flows start.
                view.setVisibility(View.INVISIBLE);
                LoginManager.getInstance().setDirectLogin(true);
                ThirdPartyLoginLauncher presenterWeiXin = activity.getThirdLoginPresenter();
                if (presenterWeiXin != null) {
                    presenterWeiXin.doWeixinLogin(activity);
                }
                break;
            case 28:
                view.setVisibility(View.INVISIBLE);
                LoginManager.getInstance().setDirectLogin(true);
                ThirdPartyLoginLauncher presenter = activity.getThirdLoginPresenter();
                if (presenter != null) {
                    presenter.doQQSdkLogin(activity);
                }
                break;
            case 32:
                AccountBridgeDelegate.getInstance().showLiteVerify(activity);
                break;
            case 34:
                AccountBridgeDelegate.getInstance().continueLiteFlow(activity);
                break;
            case 35:
                view.setVisibility(View.INVISIBLE);
                // Turns the finger switch off for this source only, after it was set on at the
                // top.
                fingerprint3.FingerLoginHelper.setFingerSwitch(false);
                tryFingerprintLogin(activity);
                break;
            case 40:
                view.setVisibility(View.INVISIBLE);
                LoginManager.getInstance().setDirectLogin(true);
                ThirdPartyLoginLauncher presenter3 = activity.getThirdLoginPresenter();
                if (presenter3 != null) {
                    activity.showLoginLoadingBar(null);
                    presenter3.mobileAuthorize(activity);
                }
                break;
            case 54:
                AccountBridgeDelegate.getInstance().showLiteRegister(activity);
                break;
            case 55:
                BaseSmsLoginUI.showWithArguments(activity, PBUtils.getBundleExtraSafe(activity.getIntent(), "extra_lite_bundle"));
                break;
            case 56:
                // Sources 56 and 71 both use a still-valid prefetch for one-tap login; otherwise
                // 56 runs the full route choice and 71 opens the SMS page.
                if (MobileLoginHelper.canUsePrefetch()) {
                    LiteMobileLoginFragment.start(activity);
                } else {
                    chooseLoginRoute(activity);
                }
                break;
            case 59:
                LiteSmsLoginFragment.show(activity);
                break;
            case 60:
                BaseSmsLoginUI.show(activity);
                break;
            case 63:
                AccountBridgeDelegate.getInstance().finishLiteAccount(activity);
                break;
            case 64:
                AccountBridgeDelegate.getInstance().resetLiteAccount(activity);
                break;
            case 65:
                activity.jumpToElderLoginPage(activity, true, null);
                break;
            case 66:
                LiteUpSmsVerifyFragment.show(activity);
                break;
            case 67:
                SecondVerifyGuideUI.show(activity);
                break;
            case 70:
                ReSnsLoginUI.launch(activity);
                break;
            case 71:
                if (MobileLoginHelper.canUsePrefetch()) {
                    LiteMobileLoginFragment.start(activity);
                } else {
                    BaseSmsLoginUI.show(activity);
                }
                break;
            default:
                chooseLoginRoute(activity);
                break;
        }
    }

    /**
     * 处理登录结束流程。
     */
    public void finishLoginFlow(LiteAccountActivity activity) {
        // The lite-finished flag and the cleared login extra are set before the callback runs.
        LoginManager.getInstance().setLiteFinished(true);
        LoginManager.getInstance().setLoginExtra("");
        // The stored login callback gets success only when AccountInfoHolder reports it unhandled
        // and a callback exists.
        if (!AccountInfoHolder.getInstance().isLoginCallbackHandled()){
            LoginCallback callback = AccountInfoHolder.getInstance().getLoginCallback();
            if(callback!=null)
                callback.onSuccess("P94F");
        }

        // Unregisters only a receiver whose registration succeeded; IllegalArgumentException,
        // which Android throws for a receiver that is not registered, is logged.
        if (simReceiverRegistered) {
            if (activity != null) {
                if (simReceiver != null) {
                    try {
                        activity.unregisterReceiver(simReceiver);
                    } catch (IllegalArgumentException e) {
                        ExceptionLogger.log(e);
                    }
                }
            }
        }
        LoginManager.getInstance().setLiteShowing(false);
        // Clears the fields after unregistering, so the next handleLoginEntry starts from a clean
        // state.
        clearSimReceiverState();
    }

    /**
     * 处理 onActivityResult。
     */
    public void onLoginActivityResult(PBActivity activity, int requestCode, int resultCode, Intent data) {
        // A result that is not OK, or has no data, counts as a cancel: the finger pay callback
        // gets cancel, and the activity closes if it is a finger login activity or exit-on-finish
        // is set.
        if (resultCode != Activity.RESULT_OK || data == null) {
            LoginManager.FingerPayCallback callback = LoginManager.getInstance().getFingerPayCallback();
            if (callback != null) {
                callback.onFailed("cancel","cancel");
            }
            if (activity instanceof PassportFingerLoginActivity || LoginManager.getInstance().isFinishOnExit()) {
                activity.finish();
            }
            return;
        }
        String token = data.getStringExtra("token");
        // The returned token is applied as the cookie override before any dispatch, including
        // results the delegate consumes.
        app.login2.LoginManager.getInstance().setCookieOverride(token);
        // When the delegate handles the result, no request-code dispatch runs.
        if (AccountBridgeDelegate.getInstance().handleActivityResult(activity,requestCode, token)) {
            return;
        }

        // 7000 goes to the merge handler, 30003 confirms registration, and the remaining codes go
        // to the finger or SMS login follow-ups below.
        if (requestCode == 7000) {
            //上次使用本机号码登录时带上 serviceId
            if ("login_last_by_mobile".equals(LoginTypeProvider.getLastLoginWay())) {
                data.putExtra("serviceId", 1);
            }
            SportMergeHelper.handleMergeResult(activity, resultCode, data);
        } else if (requestCode == 30003) {
            RegisterLoginHelper.getInstance().confirmRegister(activity);
        } else {
            switch (requestCode) {
                case 29999:
                    FingerLoginHelper.loginAfterDirectUnlock(activity, PassportUtil.getPhone(), token, "rpage");
                    break;

                case 30000:
                    // The finger-scene flag chooses between finger login and password login after
                    // initialization; both receive the returned token.
                    if (LoginManager.getInstance().isFingerScene()) {
                        FingerLoginHelper.fingerLoginAfterInit(activity, token);
                    } else {
                        FingerLoginHelper.loginAfterInitPassword(activity, token);
                    }
                    break;

                case 30001:
                    FingerLoginHelper.loginAfterUnlock(activity, VipStatusUtil.getAccountName(), token, 33, "rpage");
                    break;

                case 30005:
                    FingerLoginHelper.loginAfterResetPassword(activity, token);
                    break;

                case 30006:
                    FingerLoginHelper.loginAfterResetUnlock(activity, PassportUtil.getPhone(), token, 32, "rpage");
                    break;

                // Sets auth type 4, then starts SMS verification with the current multi-account
                // item's phone and area code, or with empty strings when there is no current item.
                case 30007:
                    RenvaNoManager.getInstance().setAuthType(4);
                    String phone = "";
                    String areaCode = "";
                    MultiAccountResult.AccountItem accountItem = LoginManager.getInstance().getCurrentAccount();
                    if (accountItem != null) {
                        phone = accountItem.phone;
                        areaCode = accountItem.areaCode;
                    }
                    new SmsVerifyDialog().startVerify(30, phone, areaCode, activity, token, false);
                    break;

                default:
                    break;
            }
        }
    }

    /**
     * 处理粘贴短信验证码动作，只接受剪贴板中的纯数字内容。
     */
    public boolean pasteSmsCode(int itemId, android.content.Context context) {
        // Only the system paste menu item is handled; any other id returns false.
        switch (itemId) {
            case android.R.id.paste:
                PhoneVerifyCodeUI phoneUI = null;
                VerifyCodeUI codeUI = null;
                SmsFeedbackPage smsLoginUI = null;
                SmsVerifyFragment smsVerifyUI = null;
                // Finds candidate code pages by host type: the current page for PUIPageActivity,
                // or fragments by tag for LiteAccountActivity; each may stay null, and a null one
                // is skipped.
                if (context instanceof PUIPageActivity) {
                    BaseFragment page = ((PUIPageActivity) context).getCurrentUIPage();
                    if (page instanceof PhoneVerifyCodeUI) {
                        phoneUI = (PhoneVerifyCodeUI) page;
                    }
                    if (page instanceof VerifyCodeUI) {
                        codeUI = (VerifyCodeUI) page;
                    }
                } else if (context instanceof LiteAccountActivity) {
                    Fragment liteSmsVerify = ((LiteAccountActivity) context).getSupportFragmentManager().findFragmentByTag("LiteSmsVerifyUI");
                    Fragment liteSmsLogin = ((LiteAccountActivity) context).getSupportFragmentManager().findFragmentByTag("LiteSmsLoginUI");
                    if (liteSmsVerify instanceof SmsVerifyFragment) {
                        smsVerifyUI = (SmsVerifyFragment) liteSmsVerify;
                    }
                    if (liteSmsLogin instanceof SmsFeedbackPage) {
                        smsLoginUI = (SmsFeedbackPage) liteSmsLogin;
                    }
                }
                ClipboardManager clipboard = (ClipboardManager) context
                        .getSystemService(android.content.Context.CLIPBOARD_SERVICE);
                if (clipboard != null && clipboard.hasPrimaryClip()) {
                    try {
                        ClipData clipData = clipboard.getPrimaryClip();
                        if (clipData != null && clipData.getItemCount() > 0) {
                            // Only the first clip item is used, converted to text.
                            ClipData.Item item = clipData.getItemAt(0);
                            String pasteData = item.coerceToText(context).toString();
                            PassportLog.log("SMSEditText", "paste length : " + pasteData.length());
                            // Accepts one or more ASCII digits only; for example, 123456 fills
                            // every page found and returns true, while 12 34 or an empty clip is
                            // rejected.
                            if (pasteData.matches("[0-9]*") && pasteData.length() > 0) {
                                if (phoneUI != null) {
                                    phoneUI.fillCodeAndSubmit(pasteData);
                                }
                                if (smsVerifyUI != null) {
                                    smsVerifyUI.fillCode(pasteData);
                                }
                                if (smsLoginUI != null) {
                                    smsLoginUI.fillVerifyCode(pasteData);
                                }
                                if (codeUI != null) {
                                    codeUI.onSmsPasted(pasteData);
                                }
                                return true;
                            }
                        }
                    } catch (Exception e) {
                    }
                }
                break;
        }
        // Reached for other ids, a missing, empty or non-digit clip, or an exception while reading
        // the clipboard.
        return false;
    }
}

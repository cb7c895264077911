/*
 * Builds the ordered list of login-option keys shown on the lite login pages and runs the
 * companion-app auth login. addLoginOptions reads a JSON array of option names from preferences
 * and maps each name through addOptionByName to one add*Option helper. An empty or unparsable
 * value falls back to addAllLoginOptions, which appends every option in a fixed order. Each helper
 * appends its key only when its own checks pass: overseas locale, remote config, protocol consent
 * or SDK availability. loginByAuthApp asks the companion app for user info, then either runs the
 * silent token login in startAppAuthLogin or hands off to the zalvofen page in startZalvofenLogin.
 */
package account.lite;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;

import androidx.fragment.app.Fragment;

import account.login.ui.ThirdLoginChecker;
import app.zalvofen.ZalvofenSdk;
import app.login2.AccountInfoHolder;
import app.passport2.PassportBridge;
import app.pingback6.LoginPingback;
import broadcast.LocalBroadcast;
import com.iqiyi.passportsdk.interflow.core.CallerInfo;
import com.iqiyi.passportsdk.login.LoginManager;
import com.iqiyi.passportsdk.utils.PassportEnv;
import org.velreren.context.mode.LocaleInfo;
import app.util6.ToastUtils;
import com.iqiyi.pui.login.finger.FingerLoginHelper;
import com.iqiyi.pui.util.LoginMatchUtil;
import http3.Callback2;
import zalvofen.sign.SignChecker;
import java.util.ConcurrentModificationException;
import java.util.List;
import java.util.Map;
import java.util.Set;
import login.callback.UserInfoCallback;
import org.json.JSONArray;
import org.json.JSONException;
import org.velreren.android.video.ui.account.R;
import org.velreren.android.video.ui.account.base.PBActivity;
import org.velreren.android.video.ui.account.zalvofen.ZalvofenActivity;
import org.velreren.android.video.ui.account.lite.LiteAccountActivity;
import passport.util.ExceptionLogger;
import passport.util.LoginTypeProvider;
import passport.util.NetworkErrorLogger;
import passport.util.PBUtils;
import passport.util.PassportLog;
import passport.util.PassportPrefs;
import passport.util.PingbackSender;
import psdk.view.PCheckBox;
import psdk.view.PLL;

/**
 * Holds no state of its own; results go into the caller's list and into AccountInfoHolder,
 * LoginTypeProvider and PassportPrefs.
 */
public class LiteLoginUtils {

    /**
     * Does nothing when either argument is null. The order of names in the stored array becomes
     * the order of keys in the list, and unknown names are skipped. Example: ["qq","iqqr"] yields
     * PSDK_QQ then PSDK_QR when both checks pass.
     */
    public static void addLoginOptions(LiteAccountActivity activity, List<String> list) {
        if (activity == null || list == null) {
            return;
        }
        String loginMsg = PassportPrefs.getThirdLoginMsg();
        if (PBUtils.isNullOrEmpty(loginMsg)) {
            addAllLoginOptions(activity, list, true);
        } else {
            try {
                JSONArray array = new JSONArray(loginMsg);
                for (int i = 0; i < array.length(); i++) {
                    String option = array.getString(i);
                    addOptionByName(option, activity, list);
                }
            } catch (JSONException e) {
                ExceptionLogger.logException(e);
                addAllLoginOptions(activity, list, true);
            }
        }
    }

    /**
     * Appends in a fixed order: QR (only when addQrOption is true), WeChat, identity, Douyin, QQ,
     * authorized app, Weibo, Baidu. Each helper still applies its own check, so the list may be
     * shorter. Biometrics is never added on this path.
     */
    public static void addAllLoginOptions(PBActivity activity,
                                          List<String> list,
                                          boolean addQrOption) {
        if (addQrOption) {
            addQrOption(activity, list);
        }
        addWechatOption(activity, list);
        addIdentityOption(list);
        addDouyinOption(activity, list);
        addQqOption(activity, list);
        addAuthAppOption(activity, list);
        addWeiboOption(activity, list);
        addBaiduOption(list);
    }

    /**
     * Null, empty and unknown names add nothing. Within this class, the name "biometrics" is the
     * only route to addFingerOption.
     */
    private static void addOptionByName(String option, LiteAccountActivity activity, List<String> list) {
        if (PBUtils.isNullOrEmpty(option)) {
            return;
        }
        switch (option) {
            case "iqqr":
                addQrOption(activity, list);
                break;
            case "wechat":
                addWechatOption(activity, list);
                break;
            case "douyin":
                addDouyinOption(activity, list);
                break;
            case "biometrics":
                addFingerOption(activity, list);
                break;
            case "qq":
                addQqOption(activity, list);
                break;
            case "weibo":
                addWeiboOption(activity, list);
                break;
            case "cyberidentity":
                addIdentityOption(list);
                break;
            case "baidu":
                addBaiduOption(list);
                break;
            case "iqiyi":
                addAuthAppOption(activity, list);
                break;
            default:
                break;
        }
    }

    /**
     * Leaves the list unchanged for a null activity or an overseas locale.
     */
    public static void addAuthAppOption(PBActivity ctx,
                                         List<String> list) {
        if (ctx == null) {
            return;
        }
        // 海外版，则不走授权登录
        if (LocaleInfo.isOverseas()) {
            return;
        }
        try {
            // Adds at most one authorized companion app: the first one that is enabled, whose
            // zalvofen service is available and whose version is supported. It is also remembered
            // as the auth package for a later login.
            Map<String, CallerInfo> authAppList = SignChecker.getAuthorizedList();
            Set<Map.Entry<String, CallerInfo>> entrys = authAppList.entrySet();
            // Iteration follows the order of the map returned by SignChecker, so that order
            // decides which app is picked when several qualify.
            for (Map.Entry<String, CallerInfo> entry : entrys) {
                CallerInfo info = entry.getValue();
                if (info != null) {
                    if (PassportBridge.getConfigApi().getLoginConfig().isAuthAppEnabled()
                            && ZalvofenSdk.isZalvofenServiceAvailable(ctx, info.c)
                            && ZalvofenSdk.isPackageVersionSupported(ctx, info.c)) {
                        list.add(info.c);
                        // startAppAuthLogin later reads this stored package back to record the
                        // last login app and to look up its CallerInfo.
                        AccountInfoHolder.getInstance().setAuthPackage(info.c);
                        PassportLog.logInfo("OTHER_LOGIN_BOTTOM",
                                "Auth app is:" + info.c);
                        break;
                    }
                }
            }
        } catch (ConcurrentModificationException e) {
            ExceptionLogger.logException(e);
        }
    }

    public static void addBaiduOption(List<String> list) {
        // 海外版，则不展示
        if (LocaleInfo.isOverseas()) {
            return;
        }
        // PSDK_BAIDU is added only when both the remote switch and the protocol agreement are
        // true; both values are logged first.
        boolean isSdkEnable = PassportBridge.getConfigApi().getLoginConfig().isBaiduEnabled();
        boolean isProtocol = PBUtils.isProtocolAgreed();
        PassportLog.logInfo("OTHER_LOGIN_BOTTOM",
                "checkAddBaidu, isSdkEnable : " + isSdkEnable
                        + "isProtocol : " + isProtocol);
        if (isSdkEnable && isProtocol) {
            list.add("PSDK_BAIDU");
        }
    }

    public static void addDouyinOption(PBActivity ctx,
                                      List<String> list) {
        // 海外版，则不走抖音登录
        if (LocaleInfo.isOverseas()) {
            return;
        }
        // LoginMatchUtil decides for this activity whether Douyin login can open.
        if (LoginMatchUtil.INSTANCE.canOpenDouYinLogin(ctx)) {
            list.add("PSDK_DOU_YIN");
        }
    }

    public static void addFingerOption(PBActivity ctx, List<String> list) {
        // 海外版，则不走指纹登录
        if (LocaleInfo.isOverseas()) {
            return;
        }
        // Uses the finger-login match that skips its display check.
        if (FingerLoginHelper.matchFingerLoginWithoutCheckShow(ctx)) {
            list.add("PSDK_FINGER");
        }
    }

    public static void addIdentityOption(List<String> list) {
        // 海外版或开关关闭时不展示
        if (LocaleInfo.isOverseas()
                || !PassportBridge.getConfigApi().getLoginConfig().isIdentityAppEnabled()) {
            return;
        }
        list.add("PSDK_IDENTITY_APP");
    }

    public static void addQqOption(PBActivity activity, List<String> list) {
        // No locale check is made here; ThirdLoginChecker alone decides whether QQ appears.
        if (ThirdLoginChecker.canShowQqSdkLogin(activity)) {
            list.add("PSDK_QQ");
        }
    }


    /**
     * Private, so QR is reached only through the option lists. Example: QR enabled with agent type
     * "21" gives isOpen false, and no PSDK_QR is added.
     */
    private static void addQrOption(PBActivity activity,
                             List<String> v) {
        if (activity == null) {
            return;
        }
        boolean isQrEnable = PassportBridge.getConfigApi().getLoginConfig().isQrEnabled();
        boolean isOpen = isQrEnable && !"21".equals(PassportBridge.getLoginApi().getAgentType());
        if (isOpen) {
            v.add("PSDK_QR");
        }
    }

    public static void addWeiboOption(PBActivity paramAccountBaseActivity, List<String> list) {
        if (LocaleInfo.isOverseas()) {
            return;
        }
        if (ThirdLoginChecker.canShowWbSdkLogin(paramAccountBaseActivity)) {
            list.add("PSDK_SINA");
        }
    }

    public static void addWechatOption(PBActivity activity, List<String> list) {
        // Passes false as the second argument of the WeChat check; no locale check is made here
        // either.
        if (ThirdLoginChecker.canShowWxSdkLogin(activity, false)) {
            list.add("PSDK_WECHAT");
        }
    }

    /**
     * Tests the known lite page types in order and returns that page's protocol checkbox. Any
     * other fragment, including null, gives null.
     */
    public static View getFragmentView(Fragment fragment) {
        if (fragment instanceof BaseSmsLoginUI) {
            return ((BaseSmsLoginUI) fragment).getProtocolCheckBox();
        }
        if (fragment instanceof LitePasswordLoginUI) {
            return ((LitePasswordLoginUI) fragment).getProtocolCheckBox();
        }
        if (fragment instanceof QrLoginPage) {
            return ((QrLoginPage) fragment).getProtocolCheckBox();
        }
        if (fragment instanceof LiteNoValidateLoginPage) {
            return ((LiteNoValidateLoginPage) fragment).getProtocolCheckBox();
        }
        if (fragment instanceof LiteMobileLoginFragment) {
            return ((LiteMobileLoginFragment) fragment).getProtocolCheckBox();
        }
        if (fragment instanceof ReSnsLoginUI) {
            return ((ReSnsLoginUI) fragment).getProtocolCheckBox();
        }
        return null;
    }

    public static PLL getFragmentLoginLayout(Fragment fragment) {
        // Null for a null fragment or for one that does not extend LiteBaseFragment.
        if (fragment instanceof LiteBaseFragment) {
            return ((LiteBaseFragment) fragment).getLoginLayout();
        }
        return null;
    }

    public static void toggleAgreementCheck(View view) {
        // Copies the checkbox state into the shared protocol flag in AccountInfoHolder. Any view
        // that is not a PCheckBox is ignored.
        if (view instanceof PCheckBox) {
            PCheckBox checkBox = (PCheckBox) view;
            AccountInfoHolder.getInstance().setProtocolSelected(checkBox.isChecked());
        }
    }

    /**
     * Draws the eye to an unticked agreement checkbox with a short sideways shake (6dp left to
     * 4dp right, as the lite pages shake their protocol line). A null box does nothing.
     */
    public static void markProtocolBox(PCheckBox box) {
        // A ticked box is left still as well.
        if (box == null || box.isChecked()) {
            return;
        }
        android.view.animation.Animation anim = new android.view.animation.TranslateAnimation(-PBUtils.dipToPx(6), PBUtils.dipToPx(4), 0, 0);
        // Five repeats in REVERSE mode give six 50 ms passes that alternate direction, about 300
        // ms in all.
        anim.setDuration(50);
        anim.setRepeatCount(5);
        anim.setRepeatMode(android.view.animation.Animation.REVERSE);
        box.startAnimation(anim);
    }


    /**
     * On success, sends the zalvofen broadcast, sets "login_last_by_auth" with the auth package
     * as the last uid, and records the caller's f value under record type 2 so later logins can
     * skip the auth page.
     */
    private static void startAppAuthLogin(LiteAccountActivity activity) {
        // A null activity does nothing. The login session is set to appAuthInner/appauth before
        // the token request starts.
        if (activity == null) {
            return;
        }
        activity.showJalveToLoadingAnim(activity.getString(R.string.psdk_loading_login));
        LoginPingback.setLoginSession("appAuthInner", "appauth");
        // Both callbacks dismiss the loading bar first. Only success finishes the activity;
        // failure keeps the page open, plays its failure animation, shows a toast and reports the
        // error.
        ZalvofenSdk.getZalvofenToken(new Callback2() {
            @Override
            public void onSuccess(Object o) {
                PingbackSender.sendEmbedLoginPingback("pssdkhf-iqauthscs");
                activity.dismissLoadingBar();
                Intent intent = new Intent("BRORDCAST_ZALVOFEN_LOGIN_SUCCESS");
                // The local broadcast is sent while the activity is still alive, before finish at
                // the end of this callback.
                LocalBroadcast.getInstance(activity).sendBroadcast(intent);
                activity.showLoginSuccessToast(false);
                LoginTypeProvider.setLastLoginWay("login_last_by_auth");
                LoginTypeProvider.setLastLoginAuthApp(
                        AccountInfoHolder.getInstance().getAuthPackage()
                );
                Map<String, CallerInfo> callerInfoMap = SignChecker.getAuthorizedList();
                // Looks up the package stored by addAuthAppOption. If that package is no longer in
                // the authorized map, no record is appended.
                CallerInfo info = callerInfoMap.get(
                        AccountInfoHolder.getInstance().getAuthPackage()
                );
                if (info != null) {
                    PassportPrefs.appendPackageRecord(
                            info.f,
                            2
                    );
                }
                activity.finish();
            }

            @Override
            public void onFailed(Object o) {
                activity.dismissLoadingBar();
                activity.loginFailAndShowPageAnima();
                ToastUtils.showToast(activity, R.string.psdk_login_failure);
                NetworkErrorLogger.reportNetworkError("appAuthInner", o, "getZalvofenToken");
            }
        });
    }

    /**
     * Returns without showing a loading bar when the package is empty or not in the authorized
     * map. Otherwise a single user-info query picks the route, and both a failed query and a
     * logged-out host open the zalvofen page.
     */
    public static void loginByAuthApp(String callerPackage,
                                      LiteAccountActivity activity) {
        if (PBUtils.isNullOrEmpty(callerPackage)) {
            return;
        }
        if (!SignChecker.getAuthorizedList().containsKey(callerPackage)) {
            return;
        }
        activity.showLoginLoadingBar(activity.getString(R.string.psdk_loading_login));
        ZalvofenSdk.getIqiyiUserInfo(new UserInfoCallback() {
            @Override
            public void onGetUserInfo(Bundle bundle) {
                boolean isLogin = bundle.getBoolean("KEY_INFO_ISLOGIN");
                // needAuth defaults to true when the bundle lacks the key, which leads toward the
                // zalvofen page.
                boolean needAuth = bundle.getBoolean("KEY_NEED_IQIYI_AUTH", true);
                if (isLogin) {
                    Map<String, CallerInfo> authApps = SignChecker.getAuthorizedList();
                    CallerInfo caller = authApps.get(callerPackage);
                    // The type-2 record is the comma list that startAppAuthLogin appends each
                    // caller's f value to. Example: history "a,b", caller f "c" and needAuth true
                    // open the zalvofen page; caller f "b" runs the silent login. A null caller or
                    // an empty f also runs the silent login.
                    String history = PassportPrefs.getPackageRecord(
                            2
                    );
                    // The silent app-auth login runs only if the host is logged in and this caller
                    // is already in the type-2 record, or no auth is needed; otherwise the
                    // zalvofen page opens.
                    if (caller != null && !PBUtils.isNullOrEmpty(caller.f)
                            && !PBUtils.isInCommaList(history, caller.f) && needAuth) {
                        startZalvofenLogin(false, activity);
                    } else {
                        startAppAuthLogin(activity);
                    }
                } else {
                    startZalvofenLogin(false, activity);
                }
            }

            @Override
            public void onFail() {
                startZalvofenLogin(false, activity);
            }
        });
    }

    /**
     * Passes tracking fields and appearance settings on to the zalvofen page, then clears the
     * account-switching state and closes this activity.
     */
    private static void startZalvofenLogin(boolean showAuthPage, LiteAccountActivity activity) {
        // Every caller in this class passes showAuthPage as false.
        activity.dismissLoadingBar();
        Bundle bundle = new Bundle();
        LoginManager manager = LoginManager.getInstance();
        bundle.putString("rpage", manager.getRpage());
        bundle.putString("block", manager.getBlock());
        bundle.putString("rseat", manager.getRseat());
        bundle.putBoolean("key_landscape", activity.isLandscapeMode());
        bundle.putBoolean("KEY_SHOW_AUTH_PAGE", showAuthPage);

        bundle.putBoolean("KEY_NO_SEARCH_ACCREDIT_APP", true);
        bundle.putBoolean("KEY_GUIDE_LOGIN_BY_TRANS_PAGE",
                activity.isTransUi());
        bundle.putInt("KEY_GUIDE_LOGIN_BY_TRANS_PAGE_BG",
                activity.getTransPageBg());
        bundle.putString("KEY_GUIDE_LOGIN_BY_TRANS_PAGE_BG_URL",
                activity.getTransPageBgUrl());
        bundle.putInt("KEY_CHANGE_UI_DARK_LIGHT",
                activity.getCustomUi());
        ZalvofenActivity.start(activity, bundle, null);
        // Account switching is cleared before finish, so the flag does not outlive this activity.
        AccountInfoHolder.getInstance().setAccountSwitching(false);
        activity.finish();
    }
}

package com.velreren.video.child.passport;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;

import androidx.fragment.app.Fragment;

import com.iqiyi.passportsdk.Passport;
import com.iqiyi.passportsdk.external.IClient;
import com.iqiyi.passportsdk.external.IUIConfig;
import com.iqiyi.passportsdk.model.PassportExBean;
import com.iqiyi.passportsdk.thirdparty.ThirdPartyLoginLauncher;
import com.iqiyi.passportsdk.thirdparty.ThirdPartyViewCallback;
import com.velreren.video.child.pay.VipPayLauncher;
import com.velreren.video.child.utils.ViewUtils;

import app.share2.ShareHelper;
import app.util6.CartoonRouterUtils;
import app.passport2.PassportBridge;
import config.ConfigInfo;
import http3.Callback2;
import logging.DebugLog;
import login2.LoginDefaults;
import login2.LoginService;
import passport2.PassportLoader;
import theme.ThemeConfig;
import theme.ThemeSettings;

import org.velreren.android.pingback.Pingback;
import org.velreren.android.pingback.PingbackManagerWrapper;
import org.velreren.android.video.ui.account.base.PUIPageActivity;
import org.velreren.context.QyContext;
import org.velreren.net.Request;
import org.velreren.net.callback.IHttpCallback;
import org.velreren.net.exception.HttpException;
import org.velreren.share.bean.ShareParams;
import org.velreren.video.module.icommunication.Callback;
import org.velreren.video.router.router.ActivityRouter;

/**
 * The app as host of the older account pages (PassportBridge.getConfigApi()). Each answer comes
 * from the app's passport setup where it has one: the region and sign-in switches from
 * CartoonPassportClient / CartoonPassportSdkLogin (Passport.client()), the colours from
 * CartoonPassportUIConfig (Passport.uiconfig()), page hooks through CartoonPassportListener, web
 * pages through the app's web container (ViewUtils.openInsideWebView), pingbacks through the
 * app's pingback manager and requests through the app's network stack. Features the app lacks
 * (Baidu, Douyin, Facebook, one-tap operator login, intercepts, multi-account, teen mode ...)
 * answer off, and their actions do nothing or fail their callback at once.
 */
public class CartoonLoginService implements LoginService {

    private final Session session = new Session();
    private final Lifecycle lifecycle = new Lifecycle();
    private final Logins loginConfig = new Logins();
    private final ThirdLogins thirdLoginConfig = new ThirdLogins();
    private final Switches client = new Switches();
    private final Trackers trackers = new Trackers();
    private final Permissions permissions = new Permissions();
    private final Screen screen = new Screen();
    private final Route route = new Route();
    private final Share share = new Share();
    private final Vip vip = new Vip();
    private final Sdks sdkLogin = new Sdks();
    private final Host hostCallback = new Host();
    private final Http http = new Http();
    private final Pages uiConfig = new Pages();
    private final SdkCalls sdkLoginApi = new SdkCalls();
    private final Baidu baidu = new Baidu();
    private final Callbacks callbacks = new Callbacks();
    private final Buttons clientApi = new Buttons();

    static IClient client() {
        return Passport.client();
    }

    static IClient.ISdkLogin sdk() {
        return Passport.client().sdkLogin();
    }

    /**
     * The app's passport palette (CartoonPassportUIConfig) as a theme for the account pages: text
     * levels, primary (also links and green buttons), warning, title, button texts, dividers and
     * page background. Fields the config has no colour for stay unset, as in the built-in theme.
     */
    static ThemeConfig appTheme() {
        IUIConfig ui = Passport.uiconfig();
        ThemeConfig theme = new ThemeConfig();
        if (ui == null) {
            return theme;
        }
        theme.primaryTextColor = ui.getTextColorLevel1();
        theme.textColor = ui.getTextColorLevel1();
        theme.normalTextColor = ui.getTextColorLevel1();
        theme.secondaryTextColor = ui.getTextColorLevel2();
        theme.hintTextColor = ui.getTextColorLevel3();
        theme.hintColor = ui.getTextColorLevel3();
        theme.mainColor = ui.getTextColorPrimary();
        theme.fgPrimary = ui.getTextColorPrimary();
        theme.linkColor = ui.getTextColorPrimary();
        theme.greenTextColor = ui.getTextColorPrimary();
        theme.greenBgColor = ui.getTextColorPrimary();
        theme.fgError = ui.getTextColorWarning();
        theme.titleTextColor = ui.getTitleTextColor();
        theme.titleBarTextColor = ui.getTitleTextColor();
        theme.buttonTextEnabledColor = ui.getButtonTextColorLight();
        theme.greenBtnTextColor = ui.getButtonTextColorLight();
        theme.whiteBtnTextColor = ui.getButtonTextColorDark();
        theme.lineColorLevel1 = ui.getDevideLineColorEntrance();
        theme.lineColorLevel2 = ui.getDevideLineColorPage();
        theme.lineColorLevel3 = ui.getDevideLineColorVertical();
        theme.dividerColor = ui.getDevideLineColorPage();
        theme.pageBackgroundColor = ui.getPageBackgroudColor();
        theme.pageBgColor = ui.getPageBackgroudColor();
        theme.backgroundColor = ui.getPageBackgroudColor();
        theme.bgColor = ui.getPageBackgroudColor();
        return theme;
    }

    static Context appContext() {
        return Passport.getApplicationContext();
    }

    static void openWebPage(Context context, String url, String title) {
        if (url == null || url.length() == 0) {
            return;
        }
        ViewUtils.openInsideWebView(context != null ? context : appContext(), url, title, null);
    }

    @Override
    public boolean isEnabled() {
        return true;
    }

    @Override
    public boolean isMainProcess() {
        return QyContext.isMainProcess(appContext());
    }

    @Override
    public boolean shouldIntercept(Activity activity, Bundle savedInstanceState) {
        return false;
    }

    @Override
    public void handleIntercept(Bundle savedInstanceState) {
    }

    @Override
    public boolean isInterceptEnabled() {
        return false;
    }

    @Override
    public boolean shouldInterceptInBase(Bundle onPage) {
        return false;
    }

    @Override
    public void prepare(Activity activity) {
    }

    @Override
    public LoginSession getSession() {
        return session;
    }

    @Override
    public LoginLifecycleListener getLifecycleListener() {
        return lifecycle;
    }

    @Override
    public void loadUrl(String url) {
        openWebPage(null, url, null);
    }

    @Override
    public void startForResult(Activity activity, String action, int requestCode) {
    }

    @Override
    public void cancelRequest(int requestCode) {
    }

    @Override
    public void onPageStart(Activity activity) {
    }

    @Override
    public void startAction(Activity activity, String action) {
    }

    @Override
    public LoginConfig getLoginConfig() {
        return loginConfig;
    }

    @Override
    public ThirdLoginConfig getThirdLoginConfig() {
        return thirdLoginConfig;
    }

    @Override
    public boolean isTaiwanMode() {
        return client().isTaiwanMode();
    }

    /** The app is the mainland client; it has no international version. */
    @Override
    public boolean isIntlVersion() {
        return false;
    }

    @Override
    public boolean isAltPadPlatform() {
        return false;
    }

    @Override
    public boolean isYouthModelExempt() {
        return false;
    }

    @Override
    public boolean isModeSwitchOn() {
        return false;
    }

    @Override
    public boolean isModeOverridden() {
        return false;
    }

    /** Sends the built pingback URL through the app's pingback manager, as PingBackChild does. */
    @Override
    public void sendPingbackUrl(String url) {
        if (url == null || url.length() == 0) {
            return;
        }
        PingbackManagerWrapper.addPingback(Pingback.instantPingback().initUrl(url));
    }

    @Override
    public void openHelp(PUIPageActivity activity) {
        CartoonRouterUtils.openHelpCenter(activity);
    }

    /** The app's feedback channel is its online service page. */
    @Override
    public void openFeedback(PUIPageActivity activity) {
        client().startOnlineServiceActivity(activity);
    }

    @Override
    public void notifyRegistered(PUIPageActivity activity) {
    }

    /** The app's client runs the "webview" (a page in its web container) and "transition" actions. */
    @Override
    public void handleAction(Bundle bundle) {
        client().clientAction(bundle);
    }

    @Override
    public void startRoute(Bundle bundle) {
        client().clientAction(bundle);
    }

    @Override
    public void startAppeal(Bundle bundle) {
        client().clientAction(bundle);
    }

    @Override
    public void openH5(Bundle bundle) {
        if (bundle != null) {
            openWebPage(null, bundle.getString("url"), bundle.getString("title"));
        }
    }

    /** The app has no landscape pad web page of its own; the caller opens the page as usual. */
    @Override
    public boolean openPadWebPage(Activity activity, Bundle bundle) {
        return false;
    }

    @Override
    public void showLoginPage(Activity activity, String data, int requestCode) {
    }

    @Override
    public boolean handleWxResult(Bundle result) {
        return false;
    }

    /** The app's WeChat share result handling (toast broadcast, share result). */
    @Override
    public void onWxShareResult(int errCode) {
        client().handleWeixinShareResp(errCode);
    }

    @Override
    public void showWxMessage(Activity activity, String messageExt) {
    }

    @Override
    public ClientConfig getClient() {
        return client;
    }

    @Override
    public PageTracker getPageTracker() {
        return trackers;
    }

    @Override
    public LoginTracker getLoginTracker() {
        return trackers;
    }

    @Override
    public PermissionHandler getPermissionHandler() {
        return permissions;
    }

    @Override
    public ScreenApi getScreenApi() {
        return screen;
    }

    @Override
    public RouteApi getRouteApi() {
        return route;
    }

    @Override
    public ShareApi getShareApi() {
        return share;
    }

    @Override
    public UiApi getUiApi() {
        return vip;
    }

    @Override
    public SdkLogin getSdkLogin() {
        return sdkLogin;
    }

    @Override
    public HostCallback getHostCallback() {
        return hostCallback;
    }

    @Override
    public HttpApi getHttpApi() {
        return http;
    }

    @Override
    public UiConfig getUiConfig() {
        return uiConfig;
    }

    @Override
    public SdkLoginApi getSdkLoginApi() {
        return sdkLoginApi;
    }

    @Override
    public BaiduApi getBaiduApi() {
        return baidu;
    }

    @Override
    public ClientCallback getClientCallback() {
        return callbacks;
    }

    @Override
    public LoginCallback getLoginCallback() {
        return callbacks;
    }

    @Override
    public ClientApi getClientApi() {
        return clientApi;
    }

    /** No server switch is kept for these pages: every switch reads unset, every under-take closed. */
    static class Switches implements ClientConfig {
        @Override
        public boolean isCancelUnderTakeOpen(String s2, String s3) {
            return false;
        }

        @Override
        public boolean isUnderTakeOpen(String s2, String s3) {
            return false;
        }

        @Override
        public boolean isFeatureEnabled() {
            return false;
        }

        @Override
        public String getSwitchValue(String key) {
            return null;
        }

        @Override
        public boolean isOneLoginEnabled() {
            return sdk().isMobileLoginEnable();
        }
    }

    /** Login-page entries go to the app's listener as a created login page (CartoonPassportListener). */
    static class Trackers implements PageTracker, LoginTracker {
        @Override
        public void trackEntry(Intent intent, String rpage) {
            client().listener().onLoginUiCreated(intent, rpage);
        }

        @Override
        public void onLoginPageCreated(Intent intent, String rpage) {
            client().listener().onLoginUiCreated(intent, rpage);
        }

        @Override
        public void onPwdLoginSuccess() {
            client().listener().onPwdLoginSuccess();
        }
    }

    /** The account pages ask for the camera (avatar); the app's listener answers as for its own pages. */
    static class Permissions implements PermissionHandler {
        @Override
        public void onPermissionResult(Activity activity, boolean granted, boolean neverAskAgain) {
            client().listener().onRequestPermissionsResult_camera(activity, granted, neverAskAgain);
        }

        @Override
        public void onNeverAskAgain(Activity activity, boolean neverAskAgain, boolean hasRequested) {
            client().listener().onNeverAskAgainChecked_camera(activity, neverAskAgain, hasRequested);
        }
    }

    static class Screen implements ScreenApi {
        @Override
        public int getWindowWidth(Activity activity) {
            return activity.getResources().getDisplayMetrics().widthPixels;
        }

        @Override
        public boolean isFoldScreen() {
            return false;
        }
    }

    /** The app has no check-table page and links no TV screen after a scan login: both do nothing. */
    static class Route implements RouteApi {
        @Override
        public void openCheckTable(Activity activity, String terminalId, String reg) {
        }

        @Override
        public void handleTvParams(Bundle params) {
        }
    }

    /** The SMS page's text goes out through the app's share path: to QQ for type 2, else WeChat. */
    static class Share implements ShareApi {
        @Override
        public void share(Bundle bundle) {
            ShareHelper.share(appContext(), new ShareParams.Builder().shareType("text")
                    .platfrom(bundle.getInt("PSDK_SHARE_TYPE") == 2 ? "qq" : "wechat")
                    .description(bundle.getString("PSDK_SHARE_MESSAGE")).build());
        }

        @Override
        public boolean isQQInstalled(Context context) {
            return CartoonPassportSdkLogin.isQQAppInstalled(context);
        }
    }

    /** The app's VIP cashier, with the page and seat as its pingback block and seat. */
    static class Vip implements UiApi {
        @Override
        public void jumpToVipPage(Activity activity, String rpage, String rseat) {
            VipPayLauncher.launchVipPay(activity, rpage, rseat, null);
        }
    }

    /** The sign-in SDKs as CartoonPassportSdkLogin offers them. */
    static class Sdks implements SdkLogin {
        @Override
        public boolean isBaiduLoginEnabled() {
            return sdk().isBaiduSdkLoginEnable();
        }

        @Override
        public boolean isBrowserAvailable(Context context) {
            Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse("http://"));
            return intent.resolveActivity(context.getPackageManager()) != null;
        }

        @Override
        public boolean isMobileOnceLoginEnabled() {
            return sdk().isMobileLoginEnable();
        }

        @Override
        public boolean isQQSdkEnabled(Activity activity) {
            return sdk().isQQSdkEnable(activity);
        }

        @Override
        public boolean isSinaSdkEnabled(Activity activity) {
            return sdk().isWeiboSdkEnable(activity);
        }

        @Override
        public void onFacebookLoginFailed() {
        }
    }

    /**
     * The app's own account (Passport) follows the account pages' logout; logouts handed over
     * whole are not the app's to run (its "psdk_host_logout" switch is unset), so they fail.
     */
    static class Host implements HostCallback {
        @Override
        public void handleLogout(int type, Callback<String> callback) {
            if (callback != null) {
                callback.onFail("unsupported");
            }
        }

        @Override
        public void clearUserCache() {
        }

        @Override
        public void clearLoginState() {
        }

        @Override
        public void clearVipData() {
        }

        @Override
        public void notifyLogout() {
            Passport.logout();
        }

        @Override
        public void notifyLoginResult(int result) {
        }
    }

    /** Plain GETs through the app's network stack; "timeOut" (ms) applies to connect, read and write. */
    static class Http implements HttpApi {
        @Override
        public void requestGet(String url, Callback<String> callback) {
            requestGet(url, null, callback);
        }

        @Override
        public void requestGet(String url, Bundle extra, final Callback<String> callback) {
            Request.Builder<String> builder = new Request.Builder<String>()
                    .url(url)
                    .method(Request.Method.GET);
            int timeOut = extra == null ? 0 : extra.getInt("timeOut", 0);
            if (timeOut > 0) {
                builder.timeOut(timeOut, timeOut, timeOut);
            }
            builder.build(String.class).sendRequest(new IHttpCallback<String>() {
                @Override
                public void onResponse(String response) {
                    if (callback != null) {
                        callback.onSuccess(response);
                    }
                }

                @Override
                public void onErrorResponse(HttpException exception) {
                    if (callback != null) {
                        callback.onFail(exception);
                    }
                }
            });
        }
    }

    /** The app's help centre, online service and passport palette; the built-in trans and dark themes. */
    static class Pages implements UiConfig {
        @Override
        public void openProblemPage(Activity activity, Bundle bundle) {
            CartoonRouterUtils.openHelpCenter(activity);
        }

        @Override
        public void openFeedback(Activity activity, Bundle bundle) {
            client().startOnlineServiceActivity(activity);
        }

        @Override
        public String getLocalImagePath(String url) {
            return null;
        }

        @Override
        public ThemeConfig getThemeConfig() {
            return appTheme();
        }

        @Override
        public ThemeConfig getTransThemeConfig() {
            return null;
        }

        @Override
        public ThemeConfig getCustomThemeConfig() {
            return appTheme();
        }

        @Override
        public ThemeConfig getDarkThemeConfig() {
            return null;
        }

        @Override
        public ThemeConfig getLightThemeConfig() {
            return appTheme();
        }

        @Override
        public void onLoginPageClose(Activity activity, String fromSource, String fromSubSource) {
        }

        @Override
        public void setGuideDialogState(int state) {
        }
    }

    /** The app's QQ login runs through its own QQ auth page, not through this call. */
    static class SdkCalls implements SdkLoginApi {
        @Override
        public void authQq(Context context, Callback2<Bundle> callback) {
            if (callback != null) {
                callback.onFailed("unsupported");
            }
        }

        @Override
        public void setIqiyiAccessToken(String token) {
        }
    }

    static class Baidu implements BaiduApi {
        @Override
        public void handleBaiduAction(int action, PassportExBean bean, Callback2<PassportExBean> callback) {
            if (callback != null) {
                callback.onFailed("unsupported");
            }
        }
    }

    static class Callbacks implements ClientCallback, LoginCallback {
        @Override
        public void onNewUserLogin(Activity activity, String loginSource, String loginPurpose) {
        }

        @Override
        public void onLoginFinished(Activity activity, int action, String data) {
        }

        @Override
        public void onIncentiveLoginSuccess(Activity activity, String rpage, String block) {
        }

        @Override
        public void onLoginSuccess() {
        }
    }

    /**
     * A server-configured button's data names its target (a router address or registry json): the
     * app's router opens it.
     */
    static class Buttons implements ClientApi {
        @Override
        public void handleButtonClick(Activity activity, String agentType, String buttonData) {
            ActivityRouter.getInstance().start(activity, buttonData);
        }
    }

    /** The login ways as CartoonPassportSdkLogin offers them; Douyin and partner-app logins are off. */
    static class Logins implements LoginConfig {
        @Override
        public String getConfigValue() {
            return null;
        }

        @Override
        public boolean isFromDouYinChannel() {
            return false;
        }

        @Override
        public boolean isDouYinLoginEnabled() {
            return false;
        }

        @Override
        public boolean isQQSdkLoginEnabled() {
            return sdk().isQQSdkEnable(appContext());
        }

        @Override
        public boolean isQqLoginAvailable(Context context) {
            return sdk().isQQLoginEnable() && sdk().isQQSdkEnable(context);
        }

        @Override
        public boolean isWxLoginPreferred() {
            return false;
        }

        @Override
        public boolean isSnsLoginEnabled() {
            return sdk().isMobileSdkEnable(appContext());
        }

        @Override
        public String getWechatAppId() {
            return sdk().getWeixinAppid();
        }

        @Override
        public boolean isAuthAppEnabled() {
            return sdk().isIqiyiLoginEnable();
        }

        @Override
        public boolean isBaiduEnabled() {
            return sdk().isBaiduSdkLoginEnable();
        }

        @Override
        public boolean isIdentityAppEnabled() {
            return false;
        }

        @Override
        public boolean isQrEnabled() {
            return sdk().isQrLoginEnable();
        }
    }

    /** WeChat, QQ and Weibo as CartoonPassportSdkLogin offers them; a quick login is off with its login. */
    static class ThirdLogins implements ThirdLoginConfig {
        @Override
        public boolean isQqLoginEnabled() {
            return sdk().isQQLoginEnable();
        }

        @Override
        public boolean isQqSdkAvailable(Context context) {
            return sdk().isQQSdkEnable(context);
        }

        @Override
        public boolean isQuickLoginDisabled() {
            return !sdk().isQQLoginEnable();
        }

        @Override
        public boolean isQqQuickLoginDisabled() {
            return !sdk().isQQLoginEnable();
        }

        @Override
        public boolean isWbLoginEnabled() {
            return sdk().isWeiboLoginEnable();
        }

        @Override
        public boolean isWbSdkAvailable(Context context) {
            return sdk().isWeiboSdkEnable(context);
        }

        @Override
        public boolean isWxLoginEnabled() {
            return sdk().isWxLoginEnable();
        }

        @Override
        public boolean isWxQuickLoginDisabled() {
            return !sdk().isWxLoginEnable();
        }

        @Override
        public boolean isWxFallbackLoginDisabled() {
            return !sdk().isWxLoginEnable();
        }
    }

    /** The account pages' activity hooks, handed to the app's listener (CartoonPassportListener). */
    static class Lifecycle implements LoginLifecycleListener {
        @Override
        public void onActivityCreate(Activity activity) {
            client().listener().onAccountActvityCreate(activity);
        }

        @Override
        public void onActivityPause(Activity activity) {
            client().listener().onActivityPause(activity);
        }

        @Override
        public void onActivityDestroy(Activity activity) {
        }

        @Override
        public void onInit() {
        }

        @Override
        public void handleIntent(Intent data, String type) {
        }

        @Override
        public void onLoginStart(Context context, boolean isAccountModule, boolean isSms) {
        }

        @Override
        public void onLoginEnd(Context context, boolean isAccountModule, boolean isSms) {
        }
    }

    /**
     * The session answers: login, pingbacks and the app's sign-in ways (CartoonPassportSdkLogin)
     * as the app has them, the app's palette as theme, LoginDefaults where the app has nothing of
     * its own, and off for the features it lacks. Actions the app has no page for fail their
     * callback at once, as LoginDefaults does.
     */
    static class Session implements LoginSession {
        @Override
        public boolean isLoginEnabled() {
            return true;
        }

        @Override
        public ThemeConfig getThemeConfig() {
            return appTheme();
        }

        @Override
        public ThemeSettings getThemeSettings() {
            return new ThemeSettings();
        }

        @Override
        public String getClientName() {
            return LoginDefaults.getClientName(this);
        }

        @Override
        public boolean isStatusBarImmersive() {
            return LoginDefaults.isStatusBarImmersive(this);
        }

        @Override
        public boolean shouldRedirectHomePage() {
            return LoginDefaults.shouldRedirectHomePage(this);
        }

        @Override
        public void refreshUserInfo() {
        }

        @Override
        public boolean shouldChangeBackground() {
            return LoginDefaults.shouldChangeBackground(this);
        }

        @Override
        public ThemeConfig getEmptyThemeConfig() {
            return LoginDefaults.createEmptyInfo(this);
        }

        @Override
        public boolean isSetNormalTheme() {
            return LoginDefaults.isSetNormalTheme(this);
        }

        @Override
        public boolean isGuestModeEnabled() {
            return LoginDefaults.isGuestModeEnabled(this);
        }

        @Override
        public boolean isSmsLoginEnabled() {
            return LoginDefaults.isSmsLoginEnabled(this);
        }

        @Override
        public boolean isPasswordLoginEnabled() {
            return LoginDefaults.isPasswordLoginEnabled(this);
        }

        @Override
        public boolean isQrLoginEnabled() {
            return sdk().isQrLoginEnable();
        }

        @Override
        public boolean isFingerprintLoginEnabled() {
            return sdk().isFingerLoginEnable();
        }

        @Override
        public boolean isGuideReloginEnabled() {
            return false;
        }

        /** The app's passport config has no word for the business-information switch: off. */
        @Override
        public boolean isBusinessInfoEnabled() {
            return false;
        }

        /** The authorized-app list is offered where signing in through an authorized app is. */
        @Override
        public boolean isAuthAppListEnabled(Context context) {
            return PassportBridge.getConfigApi().getLoginConfig().isAuthAppEnabled();
        }

        @Override
        public ConfigInfo getWhitelist() {
            return null;
        }

        @Override
        public void startSmsLogin(String defaultCountryCode, boolean disableShowCountryCodeInput, int howToShow, Callback<String> callback) {
            LoginDefaults.requestVerifyCode(this, defaultCountryCode, callback);
        }

        @Override
        public void startForgetPasswordSms(String defaultCountryCode, boolean disableShowCountryCodeInput, int howToShow, Callback<String> callback) {
            LoginDefaults.requestVerifyCode(this, defaultCountryCode, callback);
        }

        @Override
        public void requestVerifyCode(String defaultCountryCode, Callback<String> callback) {
            LoginDefaults.requestVerifyCode(this, defaultCountryCode, callback);
        }

        @Override
        public void openForgetPassword() {
        }

        @Override
        public void openActionPage(Activity activity, String action, String channelId) {
            LoginDefaults.openActionPage(this, activity, action, channelId);
        }

        @Override
        public void overrideTransition(Activity activity, String enterAnimId, String exitAnimId) {
            LoginDefaults.overrideTransition(this, activity, enterAnimId, exitAnimId);
        }

        @Override
        public void openChannelPage(Activity activity, String action, String channelId) {
            LoginDefaults.openChannelPage(this, activity, action, channelId);
        }

        @Override
        public void applyActivityTheme(Activity activity) {
            LoginDefaults.applyActivityTheme(this, activity);
        }

        @Override
        public void openLoginPage(Context context, Callback<Bundle> data) {
            if (data != null) {
                data.onFail("unsupported");
            }
        }

        @Override
        public boolean isLoginPageAvailable(Context context) {
            return false;
        }

        @Override
        public void saveState(Bundle bundle) {
            LoginDefaults.saveState(this, bundle);
        }

        @Override
        public void clearLoginCache() {
        }

        @Override
        public int getThemeColor(Activity activity) {
            return LoginDefaults.getThemeColor(this, activity);
        }

        @Override
        public void onLoginFinished() {
        }

        @Override
        public boolean isNightMode() {
            return false;
        }

        @Override
        public boolean canLogin(Context context) {
            return true;
        }

        @Override
        public void onFragmentCreated(Fragment hostFragment) {
        }

        @Override
        public boolean isBaiduSdkLogin() {
            return sdk().isBaiduSdkLogin();
        }

        @Override
        public String resolvePath(String filePath) {
            return LoginDefaults.resolvePath(this, filePath);
        }

        @Override
        public String getPassportInfo(String pptInfo) {
            return LoginDefaults.getPassportInfo(this, pptInfo);
        }

        @Override
        public void share(String shareUrl, Bundle bundle, Callback<String> callback) {
            LoginDefaults.share(this, shareUrl, bundle, callback);
        }

        @Override
        public boolean isInitialized(Context context) {
            return PassportLoader.initialized;
        }

        @Override
        public boolean isActivityCreated() {
            return false;
        }

        @Override
        public void initThirdPartyLogin(ThirdPartyViewCallback viewCallback, ThirdPartyLoginLauncher loginLauncher) {
        }

        @Override
        public void startThirdPartyLogin(Context context, ThirdPartyViewCallback viewCallback, ThirdPartyLoginLauncher loginLauncher) {
        }

        @Override
        public void bindThirdPartyAccount(Context context, ThirdPartyViewCallback viewCallback, ThirdPartyLoginLauncher loginLauncher) {
        }

        @Override
        public boolean isPingbackEnabled() {
            return true;
        }

        @Override
        public boolean isDebugEnabled() {
            return DebugLog.isDebug();
        }

        @Override
        public boolean isTeenModeEnabled() {
            return false;
        }

        @Override
        public boolean isChildAccount() {
            return false;
        }

        @Override
        public boolean isPrivacyDialogEnabled() {
            return LoginDefaults.isPrivacyDialogEnabled(this);
        }

        @Override
        public boolean isLogoutDialogEnabled() {
            return false;
        }

        @Override
        public void setLoginStyle(int style) {
            LoginDefaults.setLoginStyle(this, style);
        }

        @Override
        public boolean isLoginDialogEnabled() {
            return false;
        }

        @Override
        public boolean isAccountSwitchEnabled() {
            return LoginDefaults.isAccountSwitchEnabled(this);
        }

        @Override
        public void openPage(Context context, Bundle bundle) {
            LoginDefaults.openPage(this, context, bundle);
        }

        @Override
        public boolean isMultiAccountEnabled() {
            return false;
        }

        @Override
        public String getUserAgent() {
            return "";
        }

        @Override
        public boolean isBaiduLoginEnabled() {
            return sdk().isBaiduSdkLoginEnable();
        }

        @Override
        public boolean isMobileQuickLoginEnabled() {
            return sdk().isMobileLoginEnable();
        }

        @Override
        public boolean isAutoLoginEnabled() {
            return false;
        }

        @Override
        public boolean isDarkMode(Activity activity) {
            return LoginDefaults.isDarkMode(this, activity);
        }

        @Override
        public boolean isVipUser() {
            return false;
        }

        @Override
        public boolean isTalriTiaEnabled() {
            return false;
        }

        @Override
        public boolean isRealNameRequired() {
            return false;
        }

        @Override
        public boolean isHalfScreenLogin() {
            return false;
        }

        @Override
        public boolean isLiteMode() {
            return false;
        }

        @Override
        public boolean isVersionSupported(String clientVersion, String versionCode) {
            return LoginDefaults.isVersionSupported(this, clientVersion, versionCode);
        }

        @Override
        public boolean handleOtherLogin(String otherLoginCode, String otherLoginHandlerClass) {
            return LoginDefaults.handleOtherLogin(this, otherLoginCode, otherLoginHandlerClass);
        }

        @Override
        public void initBaiduSapi() {
            sdk().initBaiduSapi();
        }

        @Override
        public void shareToPlatform(int platformId, Callback listener) {
            if (listener != null) {
                listener.onFail("unsupported");
            }
        }

        @Override
        public void onActivityResult(int requestCode, int resultCode, Intent data) {
        }

        @Override
        public void restoreState(Bundle savedInstanceState) {
            LoginDefaults.restoreState(this, savedInstanceState);
        }

        @Override
        public ThemeConfig getDefaultThemeConfig() {
            return LoginDefaults.createDefaultInfo(this);
        }

        @Override
        public ThemeConfig getBaseThemeConfig() {
            return LoginDefaults.createDefaultInfoAlt(this);
        }

        @Override
        public void onEvent(String event) {
        }

        @Override
        public void sendExBean(int id, PassportExBean bean, Callback<PassportExBean> listener) {
            if (listener != null) {
                listener.onFail("unsupported");
            }
        }
    }
}

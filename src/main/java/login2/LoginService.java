package login2;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

import androidx.fragment.app.Fragment;

import com.iqiyi.passportsdk.model.PassportExBean;
import com.iqiyi.passportsdk.thirdparty.ThirdPartyLoginLauncher;
import com.iqiyi.passportsdk.thirdparty.ThirdPartyViewCallback;

import http3.Callback2;

import org.velreren.android.video.ui.account.base.PUIPageActivity;
import org.velreren.video.module.icommunication.Callback;

import theme.ThemeConfig;
import theme.ThemeSettings;

/**
 * Host-side hooks the login module calls for interception, navigation and request handling.
 */
public interface LoginService {

	boolean isEnabled();
	boolean isMainProcess();

	/**
	 * The two intercept calls work as a pair; handleIntercept takes only the bundle, so the
	 * activity must be kept from the shouldIntercept call if needed.
	 */
	boolean shouldIntercept(Activity activity, Bundle savedInstanceState);
	void handleIntercept(Bundle savedInstanceState);

	boolean isInterceptEnabled();

	boolean shouldInterceptInBase(Bundle onPage);

	void prepare(Activity activity);

	LoginSession getSession();

	LoginLifecycleListener getLifecycleListener();

	void loadUrl(String url);

	/**
	 * The request code passed here is the key later given to cancelRequest.
	 */
	void startForResult(Activity activity, String action, int requestCode);
	void cancelRequest(int requestCode);

	void onPageStart(Activity activity);
	void startAction(Activity activity, String action);

	/**
	 * The host's login switches: which login ways are open and the values they need.
	 */
	LoginConfig getLoginConfig();

	/**
	 * The host's switches for signing in through a third-party app (QQ, Weibo, WeChat).
	 */
	ThirdLoginConfig getThirdLoginConfig();

	boolean isTaiwanMode();

	boolean isIntlVersion();

	/** Whether the app runs as the other pad platform (its own ptid). */
	boolean isAltPadPlatform();

	/** The host keeps the youth model out of the passport's checks. */
	boolean isYouthModelExempt();

	boolean isModeSwitchOn();

	boolean isModeOverridden();

	/** Hands a built pingback URL to the host's sender. */
	void sendPingbackUrl(String url);

	void openHelp(PUIPageActivity activity);

	void openFeedback(PUIPageActivity activity);

	void notifyRegistered(PUIPageActivity activity);

	/** Runs the action the bundle names (page, route, ...). */
	void handleAction(Bundle bundle);

	void startRoute(Bundle bundle);

	void startAppeal(Bundle bundle);

	void openH5(Bundle bundle);

	/** Opens a web page (the bundle's url and title) in the host's landscape pad page; false when the host has none. */
	boolean openPadWebPage(Activity activity, Bundle bundle);

	void showLoginPage(Activity activity, String data, int requestCode);

	/**
	 * Hands the host a WeChat result as a bundle (a mini program's answer, or a share's with
	 * "action" = "share"); true when the host consumed it.
	 */
	boolean handleWxResult(Bundle result);

	/** Hands the host a WeChat share's error code (0: shared). */
	void onWxShareResult(int errCode);

	/** Shows the message WeChat asked to open (its messageExt) in the host. */
	void showWxMessage(Activity activity, String messageExt);

	/**
	 * The host's server switches for the login flows.
	 */
	ClientConfig getClient();

	interface ClientConfig {
		/** Whether the cancelled-account under-take is open for this s2/s3 entry. */
		boolean isCancelUnderTakeOpen(String s2, String s3);
		boolean isUnderTakeOpen(String s2, String s3);
		boolean isFeatureEnabled();
		/** The value of a named server switch; null or empty when unset. */
		String getSwitchValue(String key);
		boolean isOneLoginEnabled();
	}

	PageTracker getPageTracker();

	LoginTracker getLoginTracker();

	PermissionHandler getPermissionHandler();

	ScreenApi getScreenApi();

	ShareApi getShareApi();

	/** The host's pages after a scan login on a TV: its check-table page and its screen link. */
	RouteApi getRouteApi();

	UiApi getUiApi();

	SdkLogin getSdkLogin();

	/** Reports the entry to a login page, with the intent that opened it. */
	interface PageTracker {
		void trackEntry(Intent intent, String rpage);
	}

	interface LoginTracker {
		void onLoginPageCreated(Intent intent, String rpage);
		void onPwdLoginSuccess();
	}

	/** The host's handling of a permission request's outcome. */
	interface PermissionHandler {
		void onPermissionResult(Activity activity, boolean granted, boolean neverAskAgain);
		void onNeverAskAgain(Activity activity, boolean neverAskAgain, boolean hasRequested);
	}

	interface ScreenApi {
		int getWindowWidth(Activity activity);
		boolean isFoldScreen();
	}

	interface RouteApi {
		void openCheckTable(Activity activity, String terminalId, String reg);
		void handleTvParams(Bundle params);
	}

	interface ShareApi {
		void share(Bundle bundle);
		boolean isQQInstalled(Context context);
	}

	interface UiApi {
		void jumpToVipPage(Activity activity, String rpage, String rseat);
	}

	/** Which sign-in SDKs the host carries and can start. */
	interface SdkLogin {
		boolean isBaiduLoginEnabled();
		boolean isBrowserAvailable(Context context);
		boolean isMobileOnceLoginEnabled();
		boolean isQQSdkEnabled(Activity activity);
		boolean isSinaSdkEnabled(Activity activity);
		void onFacebookLoginFailed();
	}

	HostCallback getHostCallback();

	/** What the host does with its own state when the passport logs out. */
	interface HostCallback {
		/** Hands a logout of the given kind to the host; the callback hears when it is done. */
		void handleLogout(int type, Callback<String> callback);
		void clearUserCache();
		void clearLoginState();
		void clearVipData();
		void notifyLogout();
		/** Tells the host how a login it may wait on ended (-1: ended without logging in). */
		void notifyLoginResult(int result);
	}

	HttpApi getHttpApi();

	UiConfig getUiConfig();

	/** Plain requests through the host's network stack. */
	interface HttpApi {
		void requestGet(String url, Callback<String> callback);
		/** A GET whose extra bundle carries request options (e.g. "timeOut" in milliseconds). */
		void requestGet(String url, Bundle extra, Callback<String> callback);
	}

	/** Pages and UI state the host owns. */
	interface UiConfig {
		void openProblemPage(Activity activity, Bundle bundle);
		void openFeedback(Activity activity, Bundle bundle);
		String getLocalImagePath(String url);
		ThemeConfig getThemeConfig();
		/** Theme of the see-through login pages; null for the built-in one. */
		ThemeConfig getTransThemeConfig();
		/** Theme the host sets for every login page; null lets the system night mode decide. */
		ThemeConfig getCustomThemeConfig();
		/** Theme of a page asked to show dark; null for the built-in dark theme. */
		ThemeConfig getDarkThemeConfig();
		/** Theme of a page asked to show light; null for the built-in light theme. */
		ThemeConfig getLightThemeConfig();
		void onLoginPageClose(Activity activity, String fromSource, String fromSubSource);
		void setGuideDialogState(int state);
	}

	SdkLoginApi getSdkLoginApi();

	BaiduApi getBaiduApi();

	/** Sign-in SDK calls that the host makes for the passport. */
	interface SdkLoginApi {
		void authQq(Context context, Callback2<Bundle> callback);
		void setIqiyiAccessToken(String token);
	}

	/** The Baidu account SDK's actions, run by the host. */
	interface BaiduApi {
		void handleBaiduAction(int action, PassportExBean bean, Callback2<PassportExBean> callback);
	}

	ClientCallback getClientCallback();

	LoginCallback getLoginCallback();

	/** Tells the host that a new user finished logging in, with where and why the login began. */
	interface ClientCallback {
		void onNewUserLogin(Activity activity, String loginSource, String loginPurpose);
		/** Hands the login caller back the action and data it asked for, once the login finished. */
		void onLoginFinished(Activity activity, int action, String data);
		/** Tells the host that a login from an incentive logout dialog succeeded, with the dialog's page and block. */
		void onIncentiveLoginSuccess(Activity activity, String rpage, String block);
	}

	interface LoginCallback {
		void onLoginSuccess();
	}

	ClientApi getClientApi();

	/** The host's handling of a button that a logout-reason dialog carries. */
	interface ClientApi {
		/** Runs the host action that the dialog button's data names, for the given agent type. */
		void handleButtonClick(Activity activity, String agentType, String buttonData);
	}

	interface LoginConfig {
		/** The login-order setting the host hands the login pages; may be null. */
		String getConfigValue();
		boolean isFromDouYinChannel();
		boolean isDouYinLoginEnabled();
		boolean isQQSdkLoginEnabled();
		boolean isQqLoginAvailable(Context context);
		boolean isWxLoginPreferred();
		boolean isSnsLoginEnabled();
		String getWechatAppId();
		boolean isAuthAppEnabled();
		boolean isBaiduEnabled();
		boolean isIdentityAppEnabled();
		boolean isQrEnabled();
	}

	interface ThirdLoginConfig {
		boolean isQqLoginEnabled();
		boolean isQqSdkAvailable(Context context);
		boolean isQuickLoginDisabled();
		boolean isQqQuickLoginDisabled();
		boolean isWbLoginEnabled();
		boolean isWbSdkAvailable(Context context);
		boolean isWxLoginEnabled();
		boolean isWxQuickLoginDisabled();
		boolean isWxFallbackLoginDisabled();
	}

	/**
	 * Per-session capabilities and actions; LoginDefaults holds fallback behaviour for many of
	 * these methods.
	 */
	interface LoginSession {

		boolean isLoginEnabled();
		ThemeConfig getThemeConfig();
		ThemeSettings getThemeSettings();
		String getClientName();
		boolean isStatusBarImmersive();
		boolean shouldRedirectHomePage();
		void refreshUserInfo();
		boolean shouldChangeBackground();
		ThemeConfig getEmptyThemeConfig();
		boolean isSetNormalTheme();
		boolean isGuestModeEnabled();
		boolean isSmsLoginEnabled();
		boolean isPasswordLoginEnabled();
		boolean isQrLoginEnabled();
		boolean isFingerprintLoginEnabled();
		/** Whether the guide to log in again may be shown after a forced logout. */
		boolean isGuideReloginEnabled();
		/** Whether the account-and-security page offers the business-information (user reach) switch. */
		boolean isBusinessInfoEnabled();
		/** Whether the account-and-security page offers the list of apps authorized to sign in with this account. */
		boolean isAuthAppListEnabled(Context context);

		/** The session's white-list config (third-party and operator keys); null when it has none. */
		config.ConfigInfo getWhitelist();

		/**
		 * Results come back through the callback, not a return value.
		 */
		void startSmsLogin(String defaultCountryCode, boolean disableShowCountryCodeInput, int howToShow, Callback<String> callback);
		void startForgetPasswordSms(String defaultCountryCode, boolean disableShowCountryCodeInput, int howToShow, Callback<String> callback);
		void requestVerifyCode(String defaultCountryCode,  Callback<String> callback);
		void openForgetPassword();
		void openActionPage(Activity activity, String action, String channelId);
		void overrideTransition(Activity activity, String enterAnimId, String exitAnimId);
		void openChannelPage(Activity activity, String action, String channelId);
		void applyActivityTheme(Activity activity);
		void openLoginPage(Context context, Callback<Bundle> data);
		boolean isLoginPageAvailable(Context context);
		void saveState(Bundle bundle);
		void clearLoginCache();
		int getThemeColor(Activity activity);
		void onLoginFinished();
		boolean isNightMode();
		boolean canLogin(Context context);

		void onFragmentCreated(Fragment hostFragment);
		boolean isBaiduSdkLogin();
		String resolvePath(String filePath);
		String getPassportInfo(String pptInfo);
		void share(String shareUrl, Bundle bundle, Callback<String> callback);
		boolean isInitialized(Context context);
		/** Whether the host activity of the login pages has been created. */
		boolean isActivityCreated();

		void initThirdPartyLogin(ThirdPartyViewCallback viewCallback, ThirdPartyLoginLauncher loginLauncher);
		void startThirdPartyLogin(Context context, ThirdPartyViewCallback viewCallback, ThirdPartyLoginLauncher loginLauncher);
		void bindThirdPartyAccount(Context context, ThirdPartyViewCallback viewCallback, ThirdPartyLoginLauncher loginLauncher);

		boolean isPingbackEnabled();
		boolean isDebugEnabled();

		boolean isTeenModeEnabled();
		boolean isChildAccount();
		boolean isPrivacyDialogEnabled();
		boolean isLogoutDialogEnabled();
		void setLoginStyle(int style);
		boolean isLoginDialogEnabled();
		boolean isAccountSwitchEnabled();
		void openPage(Context context, Bundle bundle);
		boolean isMultiAccountEnabled();
		String getUserAgent();
		boolean isBaiduLoginEnabled();
		boolean isMobileQuickLoginEnabled();
		boolean isAutoLoginEnabled();
		boolean isDarkMode(Activity activity);
		boolean isVipUser();
		boolean isTalriTiaEnabled();
		boolean isRealNameRequired();
		boolean isHalfScreenLogin();
		boolean isLiteMode();
		boolean isVersionSupported(String clientVersion, String versionCode);
		boolean handleOtherLogin(String otherLoginCode, String otherLoginHandlerClass);

		void initBaiduSapi();
		void shareToPlatform(int platformId, Callback listener);
		void onActivityResult(int requestCode, int resultCode, Intent data);

		void restoreState(Bundle savedInstanceState);
		ThemeConfig getDefaultThemeConfig();
		ThemeConfig getBaseThemeConfig();
		void onEvent(String event);

		/**
		 * Sends an exchange bean by id and hands the reply to the listener.
		 */
		void sendExBean(int id, PassportExBean bean, Callback<PassportExBean> listener);
	}

	/**
	 * Activity and login-flow events; onLoginStart and onLoginEnd carry the same flags so start
	 * and end can be matched.
	 */
	interface LoginLifecycleListener {
		void onActivityCreate(Activity activity);
		void onActivityPause(Activity activity);
		void onActivityDestroy(Activity activity);

		void onInit();

		void handleIntent(Intent data, String type);
		void onLoginStart(Context context, boolean isAccountModule, boolean isSms);
		void onLoginEnd(Context context, boolean isAccountModule, boolean isSms);
	}
}

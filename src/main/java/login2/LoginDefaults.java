/*
 * Static fallback values for LoginService.LoginSession callbacks. Every method takes the session
 * host and ignores it. Most boolean switches return false; only isStatusBarImmersive and
 * isPrivacyDialogEnabled return true. getClientName and resolvePath return null, getPassportInfo
 * returns "" and getThemeColor returns 0. The void hooks do nothing, except share and
 * requestVerifyCode, which report failure.
 */
package login2;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;

import org.velreren.video.module.icommunication.Callback;

import theme.DefaultThemeConfig;
import theme.EmptyThemeConfig;
import theme.ThemeConfig;

// LoginService.LoginSession 的默认实现
public final class LoginDefaults {

	public static String getClientName(LoginService.LoginSession host) {
		return null;
	}

	/**
	 * Each call returns a new DefaultThemeConfig, so callers never share an instance.
	 */
	public static ThemeConfig createEmptyInfo(LoginService.LoginSession host) {
		return new DefaultThemeConfig();
	}

	public static int getThemeColor(LoginService.LoginSession host, Activity activity) {
		return 0;
	}

	public static boolean isDarkMode(LoginService.LoginSession host, Activity activity) {
		return false;
	}

	public static boolean isStatusBarImmersive(LoginService.LoginSession host) {
		return true;
	}

	public static boolean shouldRedirectHomePage(LoginService.LoginSession host) {
		return false;
	}

	public static boolean shouldChangeBackground(LoginService.LoginSession host) {
		return false;
	}

	public static boolean isSetNormalTheme(LoginService.LoginSession host) {
		return false;
	}

	public static boolean isGuestModeEnabled(LoginService.LoginSession host) {
		return false;
	}

	public static boolean handleOtherLogin(LoginService.LoginSession host, String p, String url) {
		return false;
	}

	public static boolean isVersionSupported(LoginService.LoginSession host, String clientVersion, String versionCode) {
		return false;
	}

	public static void openPage(LoginService.LoginSession host, Context context, Bundle intent) {

	}

	public static void applyActivityTheme(LoginService.LoginSession host, Activity assistantActivity) {
		return;
	}

	public static boolean isSmsLoginEnabled(LoginService.LoginSession host) {
		return false;
	}

	public static boolean isPasswordLoginEnabled(LoginService.LoginSession host) {
		return false;
	}

	public static void restoreState(LoginService.LoginSession host, Bundle outState) {

	}

	public static boolean isQrLoginEnabled(LoginService.LoginSession host) {
		return false;
	}

	public static boolean isFingerprintLoginEnabled(LoginService.LoginSession host) {
		return false;
	}

	public static boolean isMobileQuickLoginEnabled(LoginService.LoginSession host) {
		return false;
	}

	public static void saveState(LoginService.LoginSession host, Bundle bundle) {

	}

	public static boolean isPrivacyDialogEnabled(LoginService.LoginSession host) {
		return true;
	}

	public static void setLoginStyle(LoginService.LoginSession host, int launchPageType) {

	}

	public static boolean isAccountSwitchEnabled(LoginService.LoginSession host) {
		return false;
	}

	/**
	 * Returns a new base ThemeConfig each call. createEmptyInfo and createDefaultInfoAlt return
	 * DefaultThemeConfig and EmptyThemeConfig instead.
	 */
	public static ThemeConfig createDefaultInfo(LoginService.LoginSession host) {
		return new ThemeConfig();
	}

	public static ThemeConfig createDefaultInfoAlt(LoginService.LoginSession host) {
		return new EmptyThemeConfig();
	}

	public static String resolvePath(LoginService.LoginSession host, String originString) {
		return null;
	}

	public static void overrideTransition(LoginService.LoginSession host, Activity activity, String url, String title) {

	}

	public static void openActionPage(LoginService.LoginSession host, Activity activity, String url, String title) {

	}

	public static void openChannelPage(LoginService.LoginSession host, Activity activity, String targetClassName, String title) {

	}

	public static String getPassportInfo(LoginService.LoginSession host, String originString) {
		return "";
	}

	/**
	 * A non-null callback gets onFail("default") at once, so callers waiting on it are not left
	 * hanging. A null callback is skipped.
	 */
	public static void share(LoginService.LoginSession host, String pushSetClassName, Bundle bundle, Callback callback) {
		if (callback != null) {
			callback.onFail("default");
		}
	}

	/**
	 * Fails the same way as share: onFail("default") for a non-null callback, nothing for a null
	 * one.
	 */
	public static void requestVerifyCode(LoginService.LoginSession host, String url, Callback callback) {
		if (callback != null) {
			callback.onFail("default");
		}
	}
}

package passport.util;

import app.passport2.PassportBridge;
import app.utils.SharedPrefs;
import app.user3.UserPrefs;

import com.velreren.video.child.utils.StringUtils;

/**
 * Login-way and region values live in default_sharePreference, while the login intent and auth app
 * live in the passport SDK file. Keep each key's reads and writes on the same file.
 */
public class LoginTypeProvider {

	private static void clearDouyinDownloadChannel() {
		if (SharedPrefs.getDefaultInt(PassportBridge.getContext(), "ug_download_douyin_channel", 0) == 1) {
			SharedPrefs.putDefaultInt(PassportBridge.getContext(), "ug_download_douyin_channel", -1);
		}
	}

	public static String getIntentToLogin() {
		return UserPrefs.getStringWithFallback("PSDK_INTENT_TO_LOGIN", "", "com.iqiyi.passportsdk.SharedPreferences");
	}

	public static String getLastLoginWay() {
		return UserPrefs.getStringWithFallback("LAST_LOGIN_WAY", "", "default_sharePreference");
	}

	public static String getLastRegionCode() {
		return UserPrefs.getStringWithFallback("LAST_REGION_CODE", "", "default_sharePreference");
	}

	public static String getLastRegionName() {
		return UserPrefs.getStringWithFallback("LAST_REGION_NAME", "", "default_sharePreference");
	}

	/**
	 * A non-numeric stored value maps to -1 and counts as invalid, as does any number outside the
	 * listed set.
	 */
	public static boolean isLastLoginWayValid() {
		String lastLoginWay = getLastLoginWay();
		if (PBUtils.isNullOrEmpty(lastLoginWay)) {
			return false;
		}
		int intOrDefault = PBUtils.toIntOrDefault(lastLoginWay, -1);
		return 1 == intOrDefault || 4 == intOrDefault || 2 == intOrDefault || 29 == intOrDefault || 30 == intOrDefault || 5 == intOrDefault || 22 == intOrDefault || 28 == intOrDefault || 32 == intOrDefault || 3 == intOrDefault || 56 == intOrDefault;
	}

	/**
	 * Writes the stored login way and login intent to the passport log under the caller's tag.
	 */
	public static void logLoginType(String tag) {
		PassportLog.debug(tag, "last login way: ", getLastLoginWay(), ", intent to login: ", getIntentToLogin());
	}

	public static void setIntentToLogin(String str) {
		UserPrefs.putStringWithType("PSDK_INTENT_TO_LOGIN", str, "com.iqiyi.passportsdk.SharedPreferences");
	}

	/**
	 * Empty input is ignored, so the previously stored app name stays.
	 */
	public static void setLastLoginAuthApp(String str) {
		if (!StringUtils.isEmpty(str)) {
			UserPrefs.putStringWithType("LAST_LOGIN_AUTH_APP", str, "com.iqiyi.passportsdk.SharedPreferences");
		}
	}

	/**
	 * A login request must name its login type (it may be empty); a null type stops the request
	 * before it is built.
	 */
	public static void validateLoginType(String loginType) {
		if (loginType == null) {
			throw new IllegalArgumentException("login type is null");
		}
	}

	/** The page a login was last started from, "" when none was saved. */
	public static String getLastLoginPage() {
		return UserPrefs.getStringWithFallback("LAST_LOGIN_PAGE", "", "com.iqiyi.passportsdk.SharedPreferences");
	}

	/** Remembers the page a login was last started from (for example "LoginBySMSUI"). */
	public static void saveLastLoginPage(String page) {
		UserPrefs.putStringWithType("LAST_LOGIN_PAGE", page, "com.iqiyi.passportsdk.SharedPreferences");
	}

	public static void setLastLoginWay(String str) {
		UserPrefs.putStringWithType("LAST_LOGIN_WAY", str, "default_sharePreference");
		// Any way other than "56" clears the download-channel flag. It moves from 1 to -1, not
		// back to the default 0.
		if (!"56".equals(str)) {
			clearDouyinDownloadChannel();
		}
	}

	/** The extra detail stored with the last login way (kept in the same file as the way). */
	public static void setLoginTypeExtra(String str) {
		UserPrefs.putStringWithType("LAST_LOGIN_WAY_EXTRA", str, "default_sharePreference");
	}

	public static void setLastRegionCode(String str) {

		UserPrefs.putStringWithType("LAST_REGION_CODE", str, "default_sharePreference");
	}

	public static void setLastRegionName(String str) {

		UserPrefs.putStringWithType("LAST_REGION_NAME", str, "default_sharePreference");
	}

}

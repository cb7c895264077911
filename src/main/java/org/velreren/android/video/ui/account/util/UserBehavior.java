package org.velreren.android.video.ui.account.util;

import app.user3.UserPrefs;
import com.iqiyi.passportsdk.utils.PsdkUtils;

/**
 * collect user behavior
 */
public class UserBehavior {

	private static final String LAST_LOGIN_WAY = "LAST_LOGIN_WAY";
	private static final String PWD_INPUT_SHOW = "PWD_INPUT_SHOW";
	private static final String LAST_REGION_CODE = "LAST_REGION_CODE";
	private static final String LAST_REGION_NAME = "LAST_REGION_NAME";

	/**
	 * Get the last login way
	 */
	public static String getLastLoginWay(){
		return UserPrefs.getStringWithFallback(LAST_LOGIN_WAY, "", "default_sharePreference");
	}

	/**
	 * Set up the last login way
	 * @param lastLoginWay
	 */
	public static void setLastLoginWay(String lastLoginWay){
		UserPrefs.putStringWithType(LAST_LOGIN_WAY, lastLoginWay, "default_sharePreference");
	}

	/**
	 * Determine if the last login is a third party login
	 */
	public static boolean isThirdLoginLast() {
		String value = getLastLoginWay();
		boolean isThirdLogin = false;
		if(PsdkUtils.isNotEmpty(value)){
			try {
				// A stored value that is not a number falls into the catch and counts as not a
				// third-party login.
				int dValue = Integer.parseInt(value);
				switch(dValue){
					case 1:
					case 2:
					case 3:
					case 4:
					case 5:
					// Only these stored codes count as third-party logins; any other number,
					// including codes 6 to 21, does not.
					case 22:
					case 28:
					case 29:
					case 30:
					case 32:
						isThirdLogin = true;
						break;
				}
			} catch (Exception e) {
			}
		}
		return isThirdLogin;
	}

	/**
	 * Get the most recent third-party login, or -1 if there is none
	 */
	public static int getLastThirdLogin(){
		int result = -1;
		// This returns the stored code only when it is one of the third-party codes; otherwise the
		// result stays -1.
		if(isThirdLoginLast()){
			String value = getLastLoginWay();
			if(PsdkUtils.isNotEmpty(value)){
				try{
					result = Integer.parseInt(value);
				}catch(Exception e){
				}
			}
		}
		return result;
	}

	/**
	 * Determine if the password is displayed.
	 */
	public static boolean isPasswordShow() {
		// When nothing has been stored, the password is shown.
		return UserPrefs.getBoolean(PWD_INPUT_SHOW, true, "default_sharePreference");
	}

	/**
	 * Set password display.
	 * @param show
	 */
	public static void setPasswordShow(boolean show) {
		UserPrefs.putBoolean(PWD_INPUT_SHOW, show, "default_sharePreference");
	}

	/**
	 * Get the most recent local code
	 */
	public static String getLastRegionCode() {
		return UserPrefs.getStringWithFallback(LAST_REGION_CODE, "", "default_sharePreference");
	}

	/**
	 * Set the most recent local code
	 * @param localCode
	 */
	public static void setLastRegionCode(String localCode) {
		UserPrefs.putStringWithType(LAST_REGION_CODE, localCode, "default_sharePreference");
	}

	/**
	 * Get the last local name
	 */
	public static String getLastRegionName() {
		return UserPrefs.getStringWithFallback(LAST_REGION_NAME, "", "default_sharePreference");
	}

	/**
	 * Set the most recent region name
	 * @param localName
	 */
	public static void setLastRegionName(String localName) {
		UserPrefs.putStringWithType(LAST_REGION_NAME, localName, "default_sharePreference");
	}
	
}

/*
 * Applies a remote switch-configuration JSON object to local storage. applyConfig runs the switch
 * section, the caller-authorization lists, the third-party login entry and the account section in
 * that order, writing each value into PassportPrefs, UserPrefs or SignChecker. Several keys hold
 * JSON text of their own, which is parsed separately; a parse failure is logged and drops only
 * that sub-part, and the later ones still run. Most switches turn on only for the exact string
 * "1", and keys read with optString or optInt count as "" or 0 when absent.
 */
package passport.util;

import android.content.Context;

import com.iqiyi.passportsdk.bean.ThirdLoginStrategy;
import com.iqiyi.passportsdk.utils.JsonUtils;

import zalvofen.sign.SignChecker;
import app.user3.UserPrefs;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class SwitchConfigApplier {

	/**
	 * Expects the text of a JSON array. With no context, empty text or unparsable text,
	 * SignChecker is not called and keeps whatever list it had.
	 */
	private static void applyAuthAppList(Context context, String str) {
		if (context == null || PBUtils.isNullOrEmpty(str)) {
			return;
		}
		PassportLog.logInfo("PBSwitchUtil--->", "Auth app list is : " + str);
		try {
			SignChecker.loadAuthorizedList(new JSONArray(str));
		} catch (JSONException e) {
			ExceptionLogger.logException(e);
		}
	}



	/**
	 * Expects object text with "light" and "dark" icon URLs. Both are written only after parsing
	 * succeeds, so a parse failure leaves both stored URLs unchanged.
	 */
	private static void applyLightDarkConfig(String str) {
		try {
			JSONObject jSONObject = new JSONObject(str);
			String light = JsonUtils.readString(jSONObject, "light");
			String dark = JsonUtils.readString(jSONObject, "dark");
			PassportPrefs.setVipLevelLightIconUrl(light);
			PassportPrefs.setVipLevelDarkIconUrl(dark);
		} catch (JSONException e) {
			ExceptionLogger.logException(e);
		}
	}

	/**
	 * With a null context or object nothing is written. Because optInt and optString yield 0 and
	 * "" for absent keys, a missing switch is stored as off rather than left as it was, except for
	 * the few keys further down that are written only when present.
	 */
	private static void applySwitchConfig(Context context, JSONObject jSONObject) {
		if (context == null || jSONObject == null) {
			return;
		}
		int optInt = jSONObject.optInt("mobile_carrier");
		String optString = jSONObject.optString("mobile_login");
		int optInt2 = jSONObject.optInt("mobile_data");
		// Runs before the login switches. It clears all three verify switches first, so an absent
		// key turns every one of them off.
		applyVerifyCarrierSwitches(jSONObject.optString("moible_verify_carrrier"));
		PassportPrefs.setPassportOpenMobileLogin("1".equals(optString));
		boolean z = true;
		// each mobile_carrier value stands for a combination of enabled carriers
		PassportPrefs.setPassportOpenMobileLoginCmcc(optInt == 1 || optInt == 4 || optInt == 5 || optInt == 7);
		PassportPrefs.setPassportOpenMobileLoginCucc(optInt == 2 || optInt == 5 || optInt == 6 || optInt == 7);
		PassportPrefs.setPassportOpenMobileLoginCtcc(optInt == 3 || optInt == 4 || optInt == 6 || optInt == 7);
		// z starts true and is cleared unless mobile_data is exactly 1, so 0, 2 or an absent key
		// all store false.
		if (optInt2 != 1) {
			z = false;
		}
		PassportPrefs.setMobileLoginData(z);
		PassportPrefs.setBindPhoneTips(jSONObject.optString("bind_phone_tip"));

		String optString2 = jSONObject.optString("retry_switch");
		String optString3 = jSONObject.optString("master_dev");
		String optString4 = jSONObject.optString("appeal_sys");
		String optString5 = jSONObject.optString("mod_pwd");
		String optString6 = jSONObject.optString("mod_phone_num");
		String optString7 = jSONObject.optString("dev_admin");
		// Each of these six switches is on only for "1". org.json renders a numeric 1 as "1" too,
		// while "true" or an absent key stores off.
		PassportPrefs.setOpenMasterDevice(context, "1".equals(optString3));
		PassportPrefs.setOpenAccountProtect(context, "1".equals(optString7));
		PassportPrefs.setOpenEditPhone(context, "1".equals(optString6));
		PassportPrefs.setOpenAppealSys(context, "1".equals(optString4));
		PassportPrefs.setOpenEditPwd(context, "1".equals(optString5));
		PassportPrefs.setPassportRetry(context, "1".equals(optString2));
		String optString8 = jSONObject.optString("passport_info_guide");
		String optString9 = jSONObject.optString("guide_login_exit");
		String optString10 = jSONObject.optString("guide_login");
		String optString11 = jSONObject.optString("guide_edit_userInfo");
		int optInt3 = jSONObject.optInt("default_login");
		String optString12 = jSONObject.optString("finger_login_enable");
		String optString13 = jSONObject.optString("finger_pay_enable");
		String optString14 = jSONObject.optString("mobile_login_qdec");
		String optString15 = jSONObject.optString("h5_delete_account_enable");
		PassportPrefs.setUseAppFingerKeystore("1".equals(jSONObject.optString("iqiyi_finger_login")));
		PassportPrefs.setOpenUserInfoGuide(context, "1".equals(optString8));
		PassportPrefs.setGuideMobileLogin(context, "1".equals(optString10));
		PassportPrefs.setGuideMobileLoginExit(context, "1".equals(optString9));
		// default_login is stored as the raw integer, which is 0 when the key is absent.
		PassportPrefs.setDefaultLoginSwitch(context, optInt3);
		PassportPrefs.setFingerLoginEnabled(context, "1".equals(optString12));
		PassportPrefs.setFidoPaySwitch("1".equals(optString13));
		PassportPrefs.setMobileLoginQdec(context, "1".equals(optString14));
		PassportPrefs.setGuideEditUserInfoAfterRegister(context, "1".equals(optString11));
		PassportPrefs.setCheckFingerTimeFlag("1".equals(optString15));
		PassportPrefs.setFingerGuidDuration(JsonUtils.readInt(jSONObject, "finger_print_day_interval"));
		PassportPrefs.setNewFingerDialogMaxApiLevel(JsonUtils.readInt(jSONObject, "finger_api_version"));
		// secCenterEntry, vip_icon and userinfo_update_limit carry nested JSON as strings. Each
		// helper parses its own text and catches its own JSONException, so one bad value does not
		// stop the lines after it.
		applySecCenterEntry(JsonUtils.readString(jSONObject, "secCenterEntry"));
		PassportPrefs.setThirdLoginMsg(JsonUtils.readString(jSONObject, "third_login"));
		PassportPrefs.setThirdPartyImportMsg(JsonUtils.readString(jSONObject, "get_third_party_info"));
		PassportPrefs.setCheckFingerIntervalTime(JsonUtils.readInt(jSONObject, "finger_support_check_interval"));
		applyLightDarkConfig(JsonUtils.readString(jSONObject, "vip_icon"));
		applyUserInfoUpdateLimit(JsonUtils.readString(jSONObject, "userinfo_update_limit"));
		PassportPrefs.setGuideUserInfoLimitDays(JsonUtils.readInt(jSONObject, "guide_userinfo_day_interval"));

		PassportPrefs.setUpgradeNickNameLimitDays(JsonUtils.readInt(jSONObject, "upgrade_nickname_day_interval"));
		// Inverted sense: auto-fill is marked closed for every value except exactly "0", so an
		// absent key (read as "") also closes it.
		PassportPrefs.setAutoFillClose(!"0".equals(jSONObject.optString("auto_fill_close")));
		PassportPrefs.setConfirmSaveInfoWhenLogout(JsonUtils.readStringOrDefault(jSONObject, "confirm_save_info_when_logout", "0"));
		// Stored as a boolean that is true only when the value reads as 1.
		UserPrefs.putBoolean("open_mobile_sim_init_receive", JsonUtils.readInt(jSONObject, "open_mobile_sim_init_receive") == 1, "com.iqiyi.passportsdk.SharedPreferences");
		// -1 marks an absent key. Only values of 0 or more are stored, so a missing or negative
		// value keeps the previously saved duration, while 0 is saved.
		int iOSSwitch = JsonUtils.readIntOrDefault(jSONObject, "back_to_front_request_info", -1);

		if (iOSSwitch >= 0) {
			PassportPrefs.setPsdkIosSwitchDuration(iOSSwitch);
		}
		UserPrefs.putBoolean("qiyi_show_error_dialog_feedback", JsonUtils.readInt(jSONObject, "showFeedback") == 1, "com.iqiyi.passportsdk.SharedPreferences");
		// Only ever writes "1". A value of "0" or an absent key leaves the stored flag as it was,
		// so this method never switches it back off.
		if ("1".equals(JsonUtils.readStringOrDefault(jSONObject, "open_cancel_feedback_dialog", "0"))) {
			UserPrefs.putStringWithType("open_cancel_feedback_dialog", "1", "com.iqiyi.passportsdk.SharedPreferences");
		}
		// This key and the next three are written only when non-empty, so an empty or absent value
		// keeps the earlier stored text.
		String under_take_after_login_src = JsonUtils.readStringOrDefault(jSONObject, "under_take_after_login_src", "");
		if (!PBUtils.isNullOrEmpty(under_take_after_login_src)) {
			UserPrefs.putStringWithType("under_take_after_login_src", under_take_after_login_src, "com.iqiyi.passportsdk.SharedPreferences");
		}
		String default_login_order = JsonUtils.readStringOrDefault(jSONObject, "default_login_order", "");
		if (!PBUtils.isNullOrEmpty(default_login_order)) {
			UserPrefs.putStringWithType("default_login_order", default_login_order, "com.iqiyi.passportsdk.SharedPreferences");
		}
		String change_phone_number_limit_info = JsonUtils.readStringOrDefault(jSONObject, "change_phone_number_limit_info", "");
		if (!PBUtils.isNullOrEmpty(change_phone_number_limit_info)) {
			UserPrefs.putStringWithType("change_phone_number_limit_info", change_phone_number_limit_info, "com.iqiyi.passportsdk.SharedPreferences");
		}
		String do_not_second_verify_dialog_guide_src = JsonUtils.readStringOrDefault(jSONObject, "do_not_second_verify_dialog_guide_src", "");
		if (!PBUtils.isNullOrEmpty(do_not_second_verify_dialog_guide_src)) {
			UserPrefs.putStringWithType("do_not_second_verify_dialog_guide_src", do_not_second_verify_dialog_guide_src, "com.iqiyi.passportsdk.SharedPreferences");
		}
	}

	/**
	 * Takes comma-separated carrier codes, and each token must match "1", "2" or "3" exactly.
	 * Example: "1,3" enables Cmcc and Ctcc verify and leaves Cucc off, while " 3" with a space
	 * matches nothing.
	 */
	private static void applyVerifyCarrierSwitches(String str) {
		resetCarrierSwitches();
		if (PBUtils.isNullOrEmpty(str)) {
			return;
		}
		for (String str2 : str.split(",")) {
			// 65535 is the char form of -1 and serves as a no-match marker. 49, 50 and 51 are the
			// hash codes of the one-character strings "1", "2" and "3"; the hash only picks the
			// candidate, and equals confirms it before c is set to 0, 1 or 2.
			char c = 65535;
			switch (str2.hashCode()) {
			case 49:
				if (str2.equals("1")) {
					c = 0;
					break;
				}
				break;
			case 50:
				if (str2.equals("2")) {
					c = 1;
					break;
				}
				break;
			case 51:
				if (str2.equals("3")) {
					c = 2;
					break;
				}
				break;
			}
			if (c == 0) {
				PassportPrefs.setPassportOpenCmccMobileVerify(true);
			} else if (c == 1) {
				PassportPrefs.setPassportOpenCuccMobileVerify(true);
			} else if (c == 2) {
				PassportPrefs.setPassportOpenCtccMobileVerify(true);
			}
		}
	}

	/**
	 * Clearing first makes the verify list replace the earlier state rather than add to it.
	 */
	private static void resetCarrierSwitches() {
		PassportPrefs.setPassportOpenCmccMobileVerify(false);
		PassportPrefs.setPassportOpenCuccMobileVerify(false);
		PassportPrefs.setPassportOpenCtccMobileVerify(false);
	}

	/**
	 * Unlike the conditional writes in applySwitchConfig, every key here is written on each call,
	 * with "0", "" or 0 as the fallback, so a key missing from the config overwrites the stored
	 * value. It has no null check of its own and relies on applyConfig having rejected a null
	 * object.
	 */
	private static void applyAccountConfig(JSONObject jSONObject) {
		PassportPrefs.setCmccConfig(JsonUtils.readString(jSONObject, "CmccConfig"));
		PassportPrefs.setBaiduLoginType(JsonUtils.readString(jSONObject, "baiduLoginType"));
		PassportPrefs.setAccountManage(JsonUtils.readInt(jSONObject, "AccountManage") == 1);
		UserPrefs.putStringWithType("KEY_DNS_IP", JsonUtils.readString(jSONObject, "fallback_ip"), "com.iqiyi.passportsdk.SharedPreferences");
		PassportPrefs.setEditInfoDesc(JsonUtils.readString(jSONObject, "msg_tip"));
		PassportPrefs.setWebViewUrlListWhite(JsonUtils.readString(jSONObject, "white_url_list_s"));
		UserPrefs.putInt("no_verify_login", JsonUtils.readInt(jSONObject, "no_verify_login"), "com.iqiyi.passportsdk.SharedPreferences");
		UserPrefs.putStringWithType("enable_taodou", JsonUtils.readStringOrDefault(jSONObject, "enable_taodou", "0"), "com.iqiyi.passportsdk.SharedPreferences");
		UserPrefs.putStringWithType("close_sms_not_receive_feedback", JsonUtils.readStringOrDefault(jSONObject, "close_sms_not_receive_feedback", "0"), "com.iqiyi.passportsdk.SharedPreferences");
		UserPrefs.putStringWithType("use_all_image_type_content", JsonUtils.readStringOrDefault(jSONObject, "use_all_image_type_content", "0"), "com.iqiyi.passportsdk.SharedPreferences");
		UserPrefs.putStringWithType("enable_android_sms_token", JsonUtils.readStringOrDefault(jSONObject, "enable_android_sms_token", "0"), "com.iqiyi.passportsdk.SharedPreferences");
		UserPrefs.putInt("remove_slide_verify_center_username_params", JsonUtils.readIntOrDefault(jSONObject, "remove_slide_verify_center_username_params", 0), "com.iqiyi.passportsdk.SharedPreferences");
		UserPrefs.putStringWithType("use_new_manage_page", JsonUtils.readStringOrDefault(jSONObject, "use_new_manage_page", ""), "com.iqiyi.passportsdk.SharedPreferences");
		UserPrefs.putStringWithType("pas_check_account_use_rsa", JsonUtils.readStringOrDefault(jSONObject, "pas_check_account_use_rsa", ""), "com.iqiyi.passportsdk.SharedPreferences");
		UserPrefs.putStringWithType("other_app_use_h5_online_page", JsonUtils.readStringOrDefault(jSONObject, "other_app_use_h5_online_page", ""), "com.iqiyi.passportsdk.SharedPreferences");
		UserPrefs.putStringWithType("psdk_remove_other_app_agent_type", JsonUtils.readStringOrDefault(jSONObject, "psdk_remove_other_app_agent_type", ""), "com.iqiyi.passportsdk.SharedPreferences");
		UserPrefs.putStringWithType("psdk_device_check_limit_times", JsonUtils.readStringOrDefault(jSONObject, "psdk_device_check_limit_times", ""), "com.iqiyi.passportsdk.SharedPreferences");
		UserPrefs.putStringWithType("open_verify_third_change_dialog", JsonUtils.readStringOrDefault(jSONObject, "open_verify_third_change_dialog", ""), "com.iqiyi.passportsdk.SharedPreferences");
		UserPrefs.putStringWithType("login_verify_qty", JsonUtils.readStringOrDefault(jSONObject, "login_verify_qty", ""), "com.iqiyi.passportsdk.SharedPreferences");
		UserPrefs.putStringWithType("close_sec_cucc_pre_verify", JsonUtils.readStringOrDefault(jSONObject, "close_sec_cucc_pre_verify", ""), "com.iqiyi.passportsdk.SharedPreferences");
		UserPrefs.putStringWithType("close_fido_finger_login_type", JsonUtils.readStringOrDefault(jSONObject, "close_fido_finger_login_type", ""), "com.iqiyi.passportsdk.SharedPreferences");
		UserPrefs.putStringWithType("close_miui_14_keystore_only", JsonUtils.readStringOrDefault(jSONObject, "close_miui_14_keystore_only", ""), "com.iqiyi.passportsdk.SharedPreferences");
		UserPrefs.putStringWithType("close_app_start_local_number", JsonUtils.readStringOrDefault(jSONObject, "close_app_start_local_number", ""), "com.iqiyi.passportsdk.SharedPreferences");
		UserPrefs.putStringWithType("enable_retry_host", JsonUtils.readStringOrDefault(jSONObject, "enable_retry_host", ""), "com.iqiyi.passportsdk.SharedPreferences");
		UserPrefs.putStringWithType("retry_biz_code", JsonUtils.readStringOrDefault(jSONObject, "retry_biz_code", ""), "com.iqiyi.passportsdk.SharedPreferences");
		UserPrefs.putStringWithType("close_app_cucc_online_save_direct", JsonUtils.readStringOrDefault(jSONObject, "close_app_cucc_online_save_direct", ""), "com.iqiyi.passportsdk.SharedPreferences");
		UserPrefs.putStringWithType("close_charge_fit_keystore_register", JsonUtils.readStringOrDefault(jSONObject, "close_charge_fit_keystore_register", ""), "com.iqiyi.passportsdk.SharedPreferences");
		UserPrefs.putStringWithType("psdk_close_new_qos_pingback_sdk", JsonUtils.readStringOrDefault(jSONObject, "psdk_close_new_qos_pingback_sdk", ""), "com.iqiyi.passportsdk.SharedPreferences");
		UserPrefs.putStringWithType("psdk_close_cmcc_pre_token", JsonUtils.readStringOrDefault(jSONObject, "psdk_close_cmcc_pre_token", ""), "com.iqiyi.passportsdk.SharedPreferences");
	}

	private static void applySecCenterEntry(String str) {
		if (PBUtils.isNullOrEmpty(str)) {
			return;
		}
		try {
			PassportPrefs.setShowSecurityEnter("1".equals(JsonUtils.readString(new JSONObject(str), "switch")));
		} catch (JSONException e) {
			ExceptionLogger.logException(e);
		}
	}

	/**
	 * A null or empty object leaves all storage untouched. A null context skips the switch section
	 * and the three list helpers, but applyAccountConfig still runs because it needs no context.
	 */
	public static void applyConfig(Context context, JSONObject jSONObject) {
		if (jSONObject == null || jSONObject.length() == 0) {
			return;
		}
		applySwitchConfig(context, jSONObject);
		applyAuthWhiteList(context, JsonUtils.readString(jSONObject, "auth_white_list"));
		applyAuthAppList(context, JsonUtils.readString(jSONObject, "auth_login_app_list"));
		applyThirdLoginEntry(context, JsonUtils.readString(jSONObject, "third_login_entry"));
		applyAccountConfig(jSONObject);
	}

	/**
	 * The string must hold an object whose "thirdlogin" member is handed to
	 * ThirdLoginStrategy.parse. Unparsable text is logged and nothing is parsed.
	 */
	private static void applyThirdLoginEntry(Context context, String str) {
		if (context == null || PBUtils.isNullOrEmpty(str)) {
			return;
		}
		try {
			ThirdLoginStrategy.parse(JsonUtils.readJsonObject(new JSONObject(str), "thirdlogin"));
		} catch (JSONException e) {
			ExceptionLogger.logException(e);
		}
	}

	/**
	 * Absent keys default to 2 for NICKNAME and 3 for ICON and SELF_INTRO, stored under indices 0,
	 * 1 and 2. Example: {"NICKNAME":5} stores 5, 3, 3, while an empty string stores nothing at
	 * all.
	 */
	private static void applyUserInfoUpdateLimit(String str) {
		if (PBUtils.isNullOrEmpty(str)) {
			return;
		}
		try {
			JSONObject jSONObject = new JSONObject(str);
			int g = JsonUtils.readIntOrDefault(jSONObject, "NICKNAME", 2);
			int g2 = JsonUtils.readIntOrDefault(jSONObject, "ICON", 3);
			int g3 = JsonUtils.readIntOrDefault(jSONObject, "SELF_INTRO", 3);
			PassportPrefs.setUpdateTimesLimit(g, 0);
			PassportPrefs.setUpdateTimesLimit(g2, 1);
			PassportPrefs.setUpdateTimesLimit(g3, 2);
		} catch (JSONException e) {
			ExceptionLogger.logException(e);
		}
	}

	/**
	 * Saves authorized callers only when DeviceUtils2 identifies the host as the main video app
	 * package; other hosts log and return without touching SignChecker.
	 */
	private static void applyAuthWhiteList(Context context, String str) {
		if (context == null || PBUtils.isNullOrEmpty(str)) {
			return;
		}
		if (!DeviceUtils2.isIqiyiApp(context)) {
			PassportLog.logInfo("PBSwitchUtil--->", "current package is not iqiyi ,so return");
			return;
		}
		try {
			SignChecker.saveAuthorizedCallers(new JSONArray(str));
		} catch (JSONException e) {
			ExceptionLogger.logException(e);
		}
	}
}

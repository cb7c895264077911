/*
 * Static accessors that read and write passport settings as key-value pairs through UserPrefs and,
 * for a few server switches, SharedPrefs; the class keeps no fields, so every value lives only in
 * those stores. Three kinds of store are addressed: a shared passport file, the
 * "default_sharePreference" file, and per-user files whose names buildSpName derives from a user
 * id, usually the current one from PassportUtil.getUserId2. The per-user file is resolved again at
 * each call, so a value written under one signed-in user is read back only while that same id is
 * current, and with no id it falls into the shared file. Visibility flags for profile fields are
 * stored inverted, as "shown", and several switches read a string where exactly "1" is the only
 * value that counts. Indexed families such as update limits, next update times and package records
 * pick their key from an int selector.
 */
package passport.util;

import android.content.Context;

import app.login2.AccountInfoHolder;
import app.passport2.PassportBridge;
import app.passport2.PassportUtil;
import app.user3.UserPrefs;
import app.utils.SharedPrefs;
import com.velreren.video.child.utils.StringUtils;
import com.velreren.baselib.utils.ValueParser;
import org.velreren.context.QyContext;
import passport.http.CryptoUtils;

/**
 * Each getter passes its own fallback to the store, so the value a caller sees before anything is
 * written is set here, key by key, and differs between members (false, true, 0, 1, 2, 3 or "").
 */
public class PassportPrefs
{
    public static void setNewRegUser(final boolean b) {
        // Kept in the shared passport file, not a per-user one, so the flag stays the same across
        // account changes until it is written again.
        UserPrefs.putBoolean("KEY_IS_NEW_REG_USER", b, "com.iqiyi.passportsdk.SharedPreferences");
    }

    public static boolean isNewRegUser() {
        return UserPrefs.getBoolean("KEY_IS_NEW_REG_USER", false, "com.iqiyi.passportsdk.SharedPreferences");
    }

    public static void setVipLevelLightIconUrl(final String s) {
        UserPrefs.putStringWithType("KEY_VIP_LEVEL_LIGHT_ICON_URL", s, "com.iqiyi.passportsdk.SharedPreferences");
    }

    public static void setVipLevelDarkIconUrl(final String s) {
        UserPrefs.putStringWithType("KEY_VIP_LEVEL_DARK_ICON_URL", s, "com.iqiyi.passportsdk.SharedPreferences");
    }

    /**
     * Chooses the stored dark or light icon address according to PBUtils.isDarkMode for the bridge
     * context, and falls back to a built-in address for that mode when the stored value is empty;
     * in dark mode with only a light address stored, the result is the built-in dark address,
     * because the light key is not consulted on that branch.
     */
    public static String getVipLevelIconUrl() {
        final Context context = PassportBridge.getContext();
        if (PBUtils.isDarkMode(context)) {
            final String value = UserPrefs.getStringWithFallback("KEY_VIP_LEVEL_DARK_ICON_URL", "", "com.iqiyi.passportsdk.SharedPreferences");
            if (PBUtils.isNullOrEmpty(value)) {
                return "http://images.example/common/lego/20201204/97a02bd4566c4064941f32e24c52d8e9.png";
            }
            return value;
        }
        else {
            final String value2 = UserPrefs.getStringWithFallback("KEY_VIP_LEVEL_LIGHT_ICON_URL", "", "com.iqiyi.passportsdk.SharedPreferences");
            if (PBUtils.isNullOrEmpty(value2)) {
                return "http://images.example/common/lego/20201204/d00890c0d58f46c2b1bb6275978a388f.png";
            }
            return value2;
        }
    }

    public static void setAreaCodeMsgRecordTime(final long l) {
        UserPrefs.putLong("KEY_AREA_CODE_MSG_RECORD_TIME", l, "com.iqiyi.passportsdk.SharedPreferences");
    }

    public static long getAreaCodeMsgRecordTime() {
        // The fallback 0 is what callers get until a record time has been written.
        return UserPrefs.getLong("KEY_AREA_CODE_MSG_RECORD_TIME", 0L, "com.iqiyi.passportsdk.SharedPreferences");
    }

    public static void setAreaCodeMsg(final String s) {
        UserPrefs.putStringWithType("KEY_AREA_CODE_MSG", s, "com.iqiyi.passportsdk.SharedPreferences");
    }

    public static String getAreaCodeMsg() {
        return UserPrefs.getStringWithFallback("KEY_AREA_CODE_MSG", "", "com.iqiyi.passportsdk.SharedPreferences");
    }

    public static void setEditInfoDesc(final String s) {
        UserPrefs.putStringWithType("KEY_EDITINFO_DES", s, "com.iqiyi.passportsdk.SharedPreferences");
    }

    public static String getEditInfoDesc() {
        return UserPrefs.getStringWithFallback("KEY_EDITINFO_DES", "", "com.iqiyi.passportsdk.SharedPreferences");
    }

    /**
     * The operator (CMCC) login configuration the switch config delivers, stored as sent.
     */
    public static void setCmccConfig(final String s) {
        UserPrefs.putStringWithType("psdk_cmcc_config", s, "com.iqiyi.passportsdk.SharedPreferences");
    }

    public static void setBaiduLoginType(final String s) {
        UserPrefs.putStringWithType("psdk_baidu_login_type", s, "com.iqiyi.passportsdk.SharedPreferences");
    }

    /** Whether Baidu logs in through the generic SNS page: the server's Baidu login type "1". */
    public static boolean isBaiduSnsLogin() {
        // Comparing from the literal side makes a null result give false instead of an exception;
        // only the exact string "1" counts, so "01" or " 1" also give false.
        return "1".equals(UserPrefs.getStringWithFallback("psdk_baidu_login_type", "", "com.iqiyi.passportsdk.SharedPreferences"));
    }

    /** Keeps the uid that an app authorising the login reported, in the given slot. */
    public static void saveAuthUid(final String uid, final int slot) {
        // Each slot gets its own key by plain concatenation: slot 2 writes "KEY_AUTH_UID_2" and
        // slot -1 writes "KEY_AUTH_UID_-1", so values in different slots do not overwrite each
        // other.
        UserPrefs.putStringWithType("KEY_AUTH_UID_" + slot, uid, "com.iqiyi.passportsdk.SharedPreferences");
    }

    /** The uid saved in the slot by saveAuthUid, or "". */
    public static String getAuthUid(final int slot) {
        return UserPrefs.getStringWithFallback("KEY_AUTH_UID_" + slot, "", "com.iqiyi.passportsdk.SharedPreferences");
    }

    public static void setThirdPartyImportMsg(final String s) {
        UserPrefs.putStringWithType("KEY_THIRD_PARTY_IMPORT_MSG", s, "com.iqiyi.passportsdk.SharedPreferences");
    }

    public static String getThirdPartyImportMsg() {
        return UserPrefs.getStringWithFallback("KEY_THIRD_PARTY_IMPORT_MSG", "", "com.iqiyi.passportsdk.SharedPreferences");
    }

    public static void setWebViewUrlListWhite(final String s) {
        // An empty list is ignored rather than stored, so this setter cannot replace a list
        // written earlier with an empty one.
        if (!StringUtils.isEmpty(s)) {
            UserPrefs.putStringWithType("WEB_VIEW_URL_LIST_WHITE", s, "com.iqiyi.passportsdk.SharedPreferences");
        }
    }

    public static String getWebViewUrlListWhite() {
        return UserPrefs.getStringWithFallback("WEB_VIEW_URL_LIST_WHITE", "", "com.iqiyi.passportsdk.SharedPreferences");
    }

    public static void setReSnsLoginType(final String s) {
        UserPrefs.putStringWithType("KEY_RE_SNS_LOGIN_TYPE", s, "com.iqiyi.passportsdk.SharedPreferences");
    }

    public static String getReSnsLoginType() {
        return UserPrefs.getStringWithFallback("KEY_RE_SNS_LOGIN_TYPE", "", "com.iqiyi.passportsdk.SharedPreferences");
    }

    public static void setGuideModifyTimeAndTimes(final Long n) {
        UserPrefs.putLong("GUIDE_MODIFY_TIME_AND_TIMES", n, "com.iqiyi.passportsdk.SharedPreferences");
    }

    public static Long getGuideModifyTimeAndTimes() {
        return UserPrefs.getLong("GUIDE_MODIFY_TIME_AND_TIMES", 0L, "com.iqiyi.passportsdk.SharedPreferences");
    }

    /**
     * n2 picks the field: 1 writes the icon limit, 2 the sign limit, and any other value, such as
     * 0 or 7, the nickname limit; n is the limit stored.
     */
    public static void setUpdateTimesLimit(final int n, final int n2) {
        if (n2 == 1) {
            UserPrefs.putInt("ICON_UPDATE_TIMES_LIMIT", n, "com.iqiyi.passportsdk.SharedPreferences");
            return;
        }
        if (n2 == 2) {
            UserPrefs.putInt("SIGN_UPDATE_TIMES_LIMIT", n, "com.iqiyi.passportsdk.SharedPreferences");
            return;
        }
        UserPrefs.putInt("NICK_UPDATE_TIMES_LIMIT", n, "com.iqiyi.passportsdk.SharedPreferences");
    }

    /**
     * Uses the same selector as setUpdateTimesLimit; when nothing is stored the icon and sign
     * limits read as 3 and the nickname limit as 2, so getUpdateTimesLimit(0) on an empty store
     * returns 2.
     */
    public static int getUpdateTimesLimit(final int n) {
        if (n == 1) {
            return UserPrefs.getInt("ICON_UPDATE_TIMES_LIMIT", 3, "com.iqiyi.passportsdk.SharedPreferences");
        }
        if (n == 2) {
            return UserPrefs.getInt("SIGN_UPDATE_TIMES_LIMIT", 3, "com.iqiyi.passportsdk.SharedPreferences");
        }
        return UserPrefs.getInt("NICK_UPDATE_TIMES_LIMIT", 2, "com.iqiyi.passportsdk.SharedPreferences");
    }

    /**
     * Written to the current user's file, resolved from PassportUtil.getUserId2 at this call;
     * selector 1 is the icon key, 2 the SELG_INTRO key and any other value the nickname key,
     * matching getNextUpdateTime.
     */
    public static void setNextUpdateTime(final int n, final long n2) {
        final String spName = buildSpName(PassportUtil.getUserId2());
        if (n == 1) {
            UserPrefs.putLong("ICON_UPDATE_NEXT_TIME", n2, spName);
            return;
        }
        if (n == 2) {
            UserPrefs.putLong("SELG_INTRO_UPDATE_NEXT_TIME", n2, spName);
            return;
        }
        UserPrefs.putLong("NICK_UPDATE_NEXT_TIME", n2, spName);
    }

    /**
     * Reads the same per-user keys as setNextUpdateTime; once the current id changes, the previous
     * user's times are no longer visible here and 0 comes back until the new user has one.
     */
    public static long getNextUpdateTime(final int n) {
        final String spName = buildSpName(PassportUtil.getUserId2());
        if (n == 1) {
            return UserPrefs.getLong("ICON_UPDATE_NEXT_TIME", 0L, spName);
        }
        if (n == 2) {
            return UserPrefs.getLong("SELG_INTRO_UPDATE_NEXT_TIME", 0L, spName);
        }
        return UserPrefs.getLong("NICK_UPDATE_NEXT_TIME", 0L, spName);
    }

    public static void setUpgradeNickNameOldTimes(final Long n) {
        // Per-user like the next update times, whereas the nickname limit days below sit in the
        // shared file.
        final String spName = buildSpName(PassportUtil.getUserId2());
        UserPrefs.putLong("UPGRADE_NICK_NAME_OLD_TIMES", n, spName);
    }

    public static Long getUpgradeNickNameOldTimes() {
        // Resolves the current user's file at read time, the same way the setter does, so both
        // must run under the same signed-in id to meet.
        return UserPrefs.getLong("UPGRADE_NICK_NAME_OLD_TIMES", 0L, buildSpName(PassportUtil.getUserId2()));
    }

    public static void setPsdkLoginSign(final boolean b) {
        UserPrefs.putBoolean("KEY_PSDK_LOGIN_SIGN", b, "com.iqiyi.passportsdk.SharedPreferences");
    }

    public static boolean isPsdkLoginSign() {
        return UserPrefs.getBoolean("KEY_PSDK_LOGIN_SIGN", false, "com.iqiyi.passportsdk.SharedPreferences");
    }

    public static void setGuideMobileLoginExitSign(final boolean b) {
        UserPrefs.putBoolean("GUIDE_MOBILE_LOGIN_EXIT_SIGN", b, "com.iqiyi.passportsdk.SharedPreferences");
    }

    public static boolean isGuideMobileLoginExitSign() {
        return UserPrefs.getBoolean("GUIDE_MOBILE_LOGIN_EXIT_SIGN", false, "com.iqiyi.passportsdk.SharedPreferences");
    }

    public static void setGuideMobileLogin(final Context context, final boolean b) {
        UserPrefs.putBoolean("GUIDE_MOBILE_LOGIN", b, "com.iqiyi.passportsdk.SharedPreferences");
    }

    public static boolean isGuideMobileLogin() {
        return UserPrefs.getBoolean("GUIDE_MOBILE_LOGIN", false, "com.iqiyi.passportsdk.SharedPreferences");
    }

    public static void setGuideMobileLoginExit(final Context context, final boolean b) {
        UserPrefs.putBoolean("GUIDE_MOBILE_LOGIN_EXIT", b, "com.iqiyi.passportsdk.SharedPreferences");
    }

    public static void setGuideMobileLoginShowTime(final long l) {
        UserPrefs.putLong("GUIDE_MOBILE_LOGIN_SHOW_TIME", l, "com.iqiyi.passportsdk.SharedPreferences");
    }

    public static long getGuideMobileLoginShowTime() {
        return UserPrefs.getLong("GUIDE_MOBILE_LOGIN_SHOW_TIME", 0L, "com.iqiyi.passportsdk.SharedPreferences");
    }

    public static void setGuideMobileLoginShowNum(final int n) {
        UserPrefs.putInt("GUIDE_MOBILE_LOGIN_SHOW_NUM", n, "com.iqiyi.passportsdk.SharedPreferences");
    }

    public static int getGuideMobileLoginShowNum() {
        return UserPrefs.getInt("GUIDE_MOBILE_LOGIN_SHOW_NUM", 0, "com.iqiyi.passportsdk.SharedPreferences");
    }

    public static int getGuideMobileLoginCloseNum() {
        return UserPrefs.getInt("GUIDE_MOBILE_LOGIN_CLOSE_NUM", 0, "com.iqiyi.passportsdk.SharedPreferences");
    }

    public static boolean isGuideMobileLoginExit() {
        return UserPrefs.getBoolean("GUIDE_MOBILE_LOGIN_EXIT", false, "com.iqiyi.passportsdk.SharedPreferences");
    }

    public static void setMobileLoginKey(final String s) {
        UserPrefs.putStringWithType("mobile_login_key", s, "com.iqiyi.passportsdk.SharedPreferences");
    }

    public static String getMobileLoginKey() {
        return UserPrefs.getStringWithFallback("mobile_login_key", "", "com.iqiyi.passportsdk.SharedPreferences");
    }

    public static void setMobileLoginData(final boolean b) {
        // Goes to the "default_sharePreference" file, not the passport file, and so does its
        // getter; the shared passport file holds no copy of this flag.
        UserPrefs.putBoolean("PASSPORT_MOBILE_LOGIN__DATA", b, "default_sharePreference");
    }

    public static boolean isMobileLoginData(final Context context) {
        // The default comes from DeviceUtils2.isMobileLoginDefaultOn, and because Java evaluates
        // arguments first it is computed on every read, even when a stored value exists.
        return UserPrefs.getBoolean("PASSPORT_MOBILE_LOGIN__DATA", DeviceUtils2.isMobileLoginDefaultOn(context), "default_sharePreference");
    }

    public static void setMobileLoginQdec(final Context context, final boolean b) {
        UserPrefs.putBoolean("SP_KEY_MOBILE_LOGIN_QDEC", b, "com.iqiyi.passportsdk.SharedPreferences");
    }

    public static void setCheckFingerTime(final long l) {
        UserPrefs.putLong("check_finger_time", l, "com.iqiyi.passportsdk.SharedPreferences");
    }

    public static void setCheckFingerTimeFlag(final boolean b) {
        UserPrefs.putBoolean("check_finger_time_flag", b, "com.iqiyi.passportsdk.SharedPreferences");
    }

    public static long getCheckFingerTime() {
        return UserPrefs.getLong("check_finger_time", 0L, "com.iqiyi.passportsdk.SharedPreferences");
    }

    public static void setFingerUserId(final String s) {
        UserPrefs.putStringWithType("KEY_FINGER_USER_ID", s, "com.iqiyi.passportsdk.SharedPreferences");
    }

    public static String getFingerUserId() {
        // While signed in the live user id wins over any stored one, so setFingerUserId only
        // affects the result while signed out; signed out with nothing stored gives "".
        if (PassportBridge.isLoggedIn()) {
            return PassportUtil.getUserId2();
        }
        return UserPrefs.getStringWithFallback("KEY_FINGER_USER_ID", "", "com.iqiyi.passportsdk.SharedPreferences");
    }

    public static void setFingerPhoneNum(final String s) {
        UserPrefs.putStringWithType("KEY_FINGER_PHONE_NUM", s, "com.iqiyi.passportsdk.SharedPreferences");
    }

    public static boolean isFingerAlreadyRegister() {
        return UserPrefs.getBoolean("KEY_FINGER_ALREADY_REGISTER", false, "com.iqiyi.passportsdk.SharedPreferences");
    }

    public static void setLastGuideFingerTime(final long l) {
        // Per-user: the guide time belongs to whichever id is current when called, so each account
        // keeps its own last guide time.
        UserPrefs.putLong("KEY_LAST_GUIDE_FINGER_TIME", l, getCurrentUserSpName());
    }

    public static long getLastGuideFingerTime() {
        return UserPrefs.getLong("KEY_LAST_GUIDE_FINGER_TIME", 0L, getCurrentUserSpName());
    }

    public static void setPsdkLastUpdateTime(final long l) {
        UserPrefs.putLong("PSDK_LAST_UPDATE_TIME", l, "com.iqiyi.passportsdk.SharedPreferences");
    }

    public static long getPsdkLastUpdateTime() {
        return UserPrefs.getLong("PSDK_LAST_UPDATE_TIME", 0L, "com.iqiyi.passportsdk.SharedPreferences");
    }

    public static void setLastCheckAuthCookieTime(final long l) {
        UserPrefs.putLong("PSDK_LAST_CHECK_AUTHCOOKIE_TIME", l, "com.iqiyi.passportsdk.SharedPreferences");
    }

    public static long getLastCheckAuthCookieTime() {
        return UserPrefs.getLong("PSDK_LAST_CHECK_AUTHCOOKIE_TIME", 0L, "com.iqiyi.passportsdk.SharedPreferences");
    }

    public static void setPsdkIosSwitchDuration(final int n) {
        // Lives in the "default_sharePreference" file together with the mobile login, master
        // device and edit switches, not in the passport file.
        UserPrefs.putInt("PSDK_IOS_SWITCH_DURATION", n, "default_sharePreference");
    }

    public static int getPsdkIosSwitchDuration() {
        return UserPrefs.getInt("PSDK_IOS_SWITCH_DURATION", 0, "default_sharePreference");
    }

    public static void setPassportGetConfigTime(final long l) {
        UserPrefs.putLong("passport_get_config_time", l, "com.iqiyi.passportsdk.SharedPreferences");
    }

    public static long getPassportGetConfigTime() {
        return UserPrefs.getLong("passport_get_config_time", 0L, "com.iqiyi.passportsdk.SharedPreferences");
    }

    public static void setUpgradeNickNameLimitDays(final int n) {
        UserPrefs.putInt("UPGRADE_NICK_NAME_LIMIT_DAYS", n, "com.iqiyi.passportsdk.SharedPreferences");
    }

    public static int getUpgradeNickNameLimitDays() {
        return UserPrefs.getInt("UPGRADE_NICK_NAME_LIMIT_DAYS", 0, "com.iqiyi.passportsdk.SharedPreferences");
    }

    public static void setGuideUserInfoLimitDays(final int n) {
        UserPrefs.putInt("GUIDE_USER_INFO_LIMIT_DAYS", n, "com.iqiyi.passportsdk.SharedPreferences");
    }

    public static int getGuideUserInfoLimitDays() {
        return UserPrefs.getInt("GUIDE_USER_INFO_LIMIT_DAYS", 0, "com.iqiyi.passportsdk.SharedPreferences");
    }

    /** Whether the password fields show their text; the user's last choice on a password page. */
    public static boolean isShowPassword() {
        return UserPrefs.getBoolean("PSDK_SHOW_PASSWORD", false, "com.iqiyi.passportsdk.SharedPreferences");
    }

    public static void setShowPassword(final boolean show) {
        UserPrefs.putBoolean("PSDK_SHOW_PASSWORD", show, "com.iqiyi.passportsdk.SharedPreferences");
    }

    public static void setPassportOpenMobileLogin(final boolean b) {
        UserPrefs.putBoolean("PASSPORT_OPEN_MOBILE_LOGIN", b, "default_sharePreference");
    }

    public static boolean isPassportOpenMobileLogin() {
        // Each operator's open flag below shares this device-based default but has its own key, so
        // writing one operator leaves the others on their default.
        return UserPrefs.getBoolean("PASSPORT_OPEN_MOBILE_LOGIN", DeviceUtils2.isMobileLoginDefaultOn(PassportBridge.getContext()), "default_sharePreference");
    }

    public static void setPassportOpenMobileLoginCmcc(final boolean b) {
        UserPrefs.putBoolean("PASSPORT_OPEN_MOBILE_LOGIN_CMCC", b, "default_sharePreference");
    }

    public static boolean isPassportOpenMobileLoginCmcc() {
        return UserPrefs.getBoolean("PASSPORT_OPEN_MOBILE_LOGIN_CMCC", DeviceUtils2.isMobileLoginDefaultOn(PassportBridge.getContext()), "default_sharePreference");
    }

    public static void setPassportOpenMobileLoginCtcc(final boolean b) {
        UserPrefs.putBoolean("PASSPORT_OPEN_MOBILE_LOGIN_CTCC", b, "default_sharePreference");
    }

    public static boolean isPassportOpenMobileLoginCtcc() {
        return UserPrefs.getBoolean("PASSPORT_OPEN_MOBILE_LOGIN_CTCC", DeviceUtils2.isMobileLoginDefaultOn(PassportBridge.getContext()), "default_sharePreference");
    }

    public static void setPassportOpenMobileLoginCucc(final boolean b) {
        UserPrefs.putBoolean("PASSPORT_OPEN_MOBILE_LOGIN_CUCC", b, "default_sharePreference");
    }

    public static boolean isPassportOpenMobileLoginCucc() {
        return UserPrefs.getBoolean("PASSPORT_OPEN_MOBILE_LOGIN_CUCC", DeviceUtils2.isMobileLoginDefaultOn(PassportBridge.getContext()), "default_sharePreference");
    }

    public static void setPassportOpenCmccMobileVerify(final boolean b) {
        // The verify flags, unlike the open flags above, sit in the passport file and default to
        // false regardless of the device.
        UserPrefs.putBoolean("PASSPORT_OPEN_CMCC_MOBILE_VERIFY", b, "com.iqiyi.passportsdk.SharedPreferences");
    }

    public static boolean isPassportOpenCmccMobileVerify() {
        return UserPrefs.getBoolean("PASSPORT_OPEN_CMCC_MOBILE_VERIFY", false, "com.iqiyi.passportsdk.SharedPreferences");
    }

    public static void setPassportOpenCuccMobileVerify(final boolean b) {
        UserPrefs.putBoolean("PASSPORT_OPEN_CUCC_MOBILE_VERIFY", b, "com.iqiyi.passportsdk.SharedPreferences");
    }

    public static boolean isPassportOpenCuccMobileVerify() {
        return UserPrefs.getBoolean("PASSPORT_OPEN_CUCC_MOBILE_VERIFY", false, "com.iqiyi.passportsdk.SharedPreferences");
    }

    public static void setPassportOpenCtccMobileVerify(final boolean b) {
        UserPrefs.putBoolean("PASSPORT_OPEN_CTCC_MOBILE_VERIFY", b, "com.iqiyi.passportsdk.SharedPreferences");
    }

    public static boolean isPassportOpenCtccMobileVerify() {
        return UserPrefs.getBoolean("PASSPORT_OPEN_CTCC_MOBILE_VERIFY", false, "com.iqiyi.passportsdk.SharedPreferences");
    }

    public static void setIconAuditing(final boolean b) {
        UserPrefs.putBoolean("key_icon_auditing", b, "com.iqiyi.passportsdk.SharedPreferences");
    }

    public static void setNicknameAuditing(final boolean b) {
        UserPrefs.putBoolean("key_nickname_auditing", b, "com.iqiyi.passportsdk.SharedPreferences");
    }

    public static boolean isIconAuditing() {
        return UserPrefs.getBoolean("key_icon_auditing", false, "com.iqiyi.passportsdk.SharedPreferences");
    }

    public static boolean isNicknameAuditing() {
        return UserPrefs.getBoolean("key_nickname_auditing", false, "com.iqiyi.passportsdk.SharedPreferences");
    }

    /** Whether the nickname is still the one the account was given (the user has saved none). */
    public static boolean isDefaultNickname() {
        return UserPrefs.getBoolean("key_default_nickname", false, "com.iqiyi.passportsdk.SharedPreferences");
    }

    public static void setDefaultNickname(final boolean b) {
        UserPrefs.putBoolean("key_default_nickname", b, "com.iqiyi.passportsdk.SharedPreferences");
    }

    /** Whether the self-introduction is still the account's default (the user has saved none). */
    public static boolean isDefaultIntro() {
        return UserPrefs.getBoolean("key_default_intro", false, "com.iqiyi.passportsdk.SharedPreferences");
    }

    public static void setDefaultIntro(final boolean b) {
        UserPrefs.putBoolean("key_default_intro", b, "com.iqiyi.passportsdk.SharedPreferences");
    }

    /** The nickname and introduction editor's tips (its rules text), as kept; empty when none is. */
    public static String getTips() {
        return UserPrefs.getStringWithFallback("KEY_EDIT_INFO_TIPS", "", "com.iqiyi.passportsdk.SharedPreferences");
    }

    public static void setCheckFingerIntervalTime(final int n) {
        UserPrefs.putInt("KEY_CHECK_FINGER_INTERVAL_TIME", n, "com.iqiyi.passportsdk.SharedPreferences");
    }

    public static int getCheckFingerIntervalTime() {
        // The stored value is raised to at least 30: nothing stored reads as 0 and returns 30, a
        // stored 10 returns 30, and a stored 45 returns 45; the stored number itself stays as
        // written.
        return Math.max(UserPrefs.getInt("KEY_CHECK_FINGER_INTERVAL_TIME", 0, "com.iqiyi.passportsdk.SharedPreferences"), 30);
    }

    public static void setFingerAutoShowDialog(final boolean b) {
        UserPrefs.putBoolean("FINGER_AUTO_SHOW_DIALOG", b, "com.iqiyi.passportsdk.SharedPreferences");
    }

    public static boolean isFingerAutoShowDialog() {
        // Defaults to true, so the dialog counts as auto-shown until a false is written.
        return UserPrefs.getBoolean("FINGER_AUTO_SHOW_DIALOG", true, "com.iqiyi.passportsdk.SharedPreferences");
    }

    public static void setFingerGuidDuration(final int n) {
        UserPrefs.putInt("KEY_FINGER_GUID_DURATION", n, "com.iqiyi.passportsdk.SharedPreferences");
    }

    public static int getFingerGuidDuration() {
        return UserPrefs.getInt("KEY_FINGER_GUID_DURATION", 0, "com.iqiyi.passportsdk.SharedPreferences");
    }

    public static void setAccountManage(final boolean b) {
        UserPrefs.putBoolean("psdk_account_manage", b, "com.iqiyi.passportsdk.SharedPreferences");
    }

    public static boolean isAccountManage() {
        return UserPrefs.getBoolean("psdk_account_manage", false, "com.iqiyi.passportsdk.SharedPreferences");
    }

    public static void setFidoPaySwitch(final boolean b) {
        UserPrefs.putBoolean("KEY_FIDO_PAY_SWITCH", b, "com.iqiyi.passportsdk.SharedPreferences");
    }

    public static boolean isFidoPaySwitchOn() {
        return UserPrefs.getBoolean("KEY_FIDO_PAY_SWITCH", false, "com.iqiyi.passportsdk.SharedPreferences");
    }

    public static void setFidoLogin(final boolean b) {
        UserPrefs.putBoolean("fido_login", b, "com.iqiyi.passportsdk.SharedPreferences");
    }

    public static boolean isFidoLogin() {
        return UserPrefs.getBoolean("fido_login", false, "com.iqiyi.passportsdk.SharedPreferences");
    }

    public static void setRecordSyncCookieResult(final boolean b) {
        UserPrefs.putBoolean("KEY_RECORD_SYNC_COOKIE_RESULT", b, "com.iqiyi.passportsdk.SharedPreferences");
    }

    public static boolean isRecordSyncCookieResult() {
        return UserPrefs.getBoolean("KEY_RECORD_SYNC_COOKIE_RESULT", false, "com.iqiyi.passportsdk.SharedPreferences");
    }

    public static void setKeystoreLogin(final boolean b) {
        UserPrefs.putBoolean("keystore_login", b, "com.iqiyi.passportsdk.SharedPreferences");
    }

    public static boolean isKeystoreLogin() {
        return UserPrefs.getBoolean("keystore_login", false, "com.iqiyi.passportsdk.SharedPreferences");
    }

    public static void setDefaultLoginSwitch(final Context context, final int n) {
        UserPrefs.putInt("SP_DEFAULT_LOGIN_SWITCH", n, "default_sharePreference");
    }

    public static int getDefaultLoginSwitch(final Context context) {
        // Default 1 when nothing has been written.
        return UserPrefs.getInt("SP_DEFAULT_LOGIN_SWITCH", 1, "default_sharePreference");
    }

    public static String getDnsIp() {
        return UserPrefs.getStringWithFallback("KEY_DNS_IP", "", "com.iqiyi.passportsdk.SharedPreferences");
    }

    // Preference file of the current user.
    public static String getCurrentUserSpName() {
        return buildSpName(PassportUtil.getUserId2());
    }

    // Preference file name suffixed with the given user id, or the shared file when the id is empty.
    public static String buildSpName(final String s) {
        // An empty id gives the shared file name, so per-user keys then land in the same file as
        // the shared ones; otherwise the id is appended with no separator, so id "123" gives the
        // shared name followed directly by 123.
        if (PBUtils.isNullOrEmpty(s)) {
            return "com.iqiyi.passportsdk.SharedPreferences";
        }
        return "com.iqiyi.passportsdk.SharedPreferences" + s;
    }

    public static void setBirthdayHidden(final boolean b) {
        // The key holds whether the field is shown, so the argument is inverted:
        // setBirthdayHidden(true) stores false. This form targets the current user's file; the
        // overload below takes the user id explicitly.
        UserPrefs.putBoolean("BIRTHDAY", !b, getCurrentUserSpName());
    }

    public static void setBirthdayHidden(final boolean b, final String s) {
        // Lets a caller write the flag for an id other than the current one; an empty id goes to
        // the shared file through buildSpName.
        UserPrefs.putBoolean("BIRTHDAY", !b, buildSpName(s));
    }

    public static boolean isBirthdayHidden() {
        return readBirthdayHidden();
    }

    private static boolean readBirthdayHidden() {
        // Reads the shown flag with default true and inverts it, so with nothing stored the
        // birthday counts as not hidden.
        return !UserPrefs.getBoolean("BIRTHDAY", true, getCurrentUserSpName());
    }

    public static void setCityHidden(final boolean b) {
        // Same inverted storage as the birthday flag, in the current user's file.
        UserPrefs.putBoolean("CITY", !b, getCurrentUserSpName());
    }

    public static void setCityHidden(final boolean b, final String s) {
        UserPrefs.putBoolean("CITY", !b, buildSpName(s));
    }

    public static boolean isCityHidden() {
        return !UserPrefs.getBoolean("CITY", true, getCurrentUserSpName());
    }

    public static void setGenderHidden(final boolean b) {
        UserPrefs.putBoolean("GENDER", !b, getCurrentUserSpName());
    }

    public static void setGenderHidden(final boolean b, final String s) {
        UserPrefs.putBoolean("GENDER", !b, buildSpName(s));
    }

    public static boolean isGenderHidden() {
        return readGenderHidden();
    }

    public static boolean readGenderHidden() {
        return !UserPrefs.getBoolean("GENDER", true, getCurrentUserSpName());
    }

    public static void setIconHidden(final boolean b) {
        UserPrefs.putBoolean("ICON", !b, getCurrentUserSpName());
    }

    public static void setIconHidden(final boolean b, final String s) {
        UserPrefs.putBoolean("ICON", !b, buildSpName(s));
    }

    public static boolean isIconHidden() {
        // Every visibility getter here follows this pattern, so an unset field reads as shown and
        // the getter returns false.
        return !UserPrefs.getBoolean("ICON", true, getCurrentUserSpName());
    }

    public static void setNickHidden(final boolean b) {
        UserPrefs.putBoolean("NICK", !b, getCurrentUserSpName());
    }

    public static void setNickHidden(final boolean b, final String s) {
        UserPrefs.putBoolean("NICK", !b, buildSpName(s));
    }

    public static boolean isNickHidden() {
        return !UserPrefs.getBoolean("NICK", true, getCurrentUserSpName());
    }

    public static void setSelfIntroHidden(final boolean b) {
        UserPrefs.putBoolean("SELF_INTRO", !b, getCurrentUserSpName());
    }

    public static void setSelfIntroHidden(final boolean b, final String s) {
        UserPrefs.putBoolean("SELF_INTRO", !b, buildSpName(s));
    }

    public static boolean isSelfIntroHidden() {
        return readSelfIntroHidden();
    }

    public static boolean readSelfIntroHidden() {
        return !UserPrefs.getBoolean("SELF_INTRO", true, getCurrentUserSpName());
    }

    public static void setProvinceHidden(final boolean b) {
        UserPrefs.putBoolean("PROVINCE", !b, getCurrentUserSpName());
    }

    public static void setProvinceHidden(final boolean b, final String s) {
        UserPrefs.putBoolean("PROVINCE", !b, buildSpName(s));
    }

    public static boolean isProvinceHidden() {
        return !UserPrefs.getBoolean("PROVINCE", true, getCurrentUserSpName());
    }

    public static boolean isNickAndIconHidden() {
        // Reads the raw shown flags directly rather than through isNickHidden and isIconHidden;
        // true only when both are stored as false, so nick hidden with icon shown gives false, and
        // an empty store gives false because both default to shown.
        final boolean nickShown = UserPrefs.getBoolean("NICK", true, getCurrentUserSpName());
        final boolean iconShown = UserPrefs.getBoolean("ICON", true, getCurrentUserSpName());
        return !nickShown && !iconShown;
    }

    public static void setShowSecurityEnter(final boolean b) {
        UserPrefs.putBoolean("KEY_SHOW_SECURITY_ENTER", b, "com.iqiyi.passportsdk.SharedPreferences");
    }

    public static boolean isShowSecurityEnter() {
        return UserPrefs.getBoolean("KEY_SHOW_SECURITY_ENTER", false, "com.iqiyi.passportsdk.SharedPreferences");
    }

    public static void saveLoginUserArea(final String s, final String s2) {
        // Stored in the file of the user id s, not the current user's, and only when both the id
        // and the area are non-empty.
        if (!StringUtils.isEmpty(s) && !StringUtils.isEmpty(s2)) {
            UserPrefs.putStringWithType("SUCCESS_LOGIN_USER_AREA", s2, buildSpName(s));
        }
    }

    public static void saveLoginUserPhoneAndEmail(final String s) {
        // The phone and email come from AccountInfoHolder at call time, not from arguments; each
        // is passed through CryptoUtils.encode and written to the file of user s only if
        // non-empty, and an empty s writes nothing at all.
        if (!StringUtils.isEmpty(s)) {
            final String phone = AccountInfoHolder.getInstance().getPhoneNumber();
            final String email = AccountInfoHolder.getInstance().getEmail();
            if (!StringUtils.isEmpty(phone)) {
                UserPrefs.putStringWithType("SUCCESS_LOGIN_USER_PHONE", CryptoUtils.encode(phone), buildSpName(s));
            }
            if (!StringUtils.isEmpty(email)) {
                UserPrefs.putStringWithType("SUCCESS_LOGIN_USER_EMAIL", CryptoUtils.encode(email), buildSpName(s));
            }
        }
    }

    public static void setLatestLoginUserId(final String s) {
        UserPrefs.putStringWithType("LATEST_LOGIN_USER_ID", s, "com.iqiyi.passportsdk.SharedPreferences");
    }

    public static String getLatestLoginUserId() {
        // Held in the shared file, so it can be read back whatever id is current.
        return UserPrefs.getStringWithFallback("LATEST_LOGIN_USER_ID", "", "com.iqiyi.passportsdk.SharedPreferences");
    }

    public static void setLogoutUidLastSave(final String s) {
        // Ignores an empty id, so the last saved id is kept instead of being blanked.
        if (!StringUtils.isEmpty(s)) {
            UserPrefs.putStringWithType("LOGOUT_UID_LAST_SAVE", s, "com.iqiyi.passportsdk.SharedPreferences");
        }
    }

    public static void setPassportRetry(final Context context, final boolean b) {
        UserPrefs.putBoolean("SP_KEY_PASSPORT_RETRY", b, "default_sharePreference");
    }

    public static boolean isPassportRetryOn() {
        return UserPrefs.getBoolean("SP_KEY_PASSPORT_RETRY", true, "default_sharePreference");
    }

    public static void setConfirmSaveInfoWhenLogout(final String s) {
        UserPrefs.putStringWithType("confirm_save_info_when_logout", s, "com.iqiyi.passportsdk.SharedPreferences");
    }

    public static void clearRiskLogoutData() {
        // Writes an empty string under the key isRiskLogoutActive reads, and an empty value makes
        // that check return false at once; this goes through SharedPrefs with the application
        // context, while the reader uses UserPrefs.
        SharedPrefs.putFileString(QyContext.getAppContext(), "risk_logout_data_info", "", "com.iqiyi.passportsdk.SharedPreferences");
    }

    // The stored value has the form "flag,expireTimeMillis".
    public static boolean isRiskLogoutActive() {
        final String value = UserPrefs.getStringWithFallback("risk_logout_data_info", "", "com.iqiyi.passportsdk.SharedPreferences");
        if (PBUtils.isNullOrEmpty(value)) {
            return false;
        }
        // Only a value that splits into exactly two parts is examined: "1,T" with T later than the
        // current time gives true, "0,T" or "1,T" with T already passed gives false, and a value
        // with three parts such as "1,T,x" gives false without parsing.
        final String[] parts = value.split(",");
        if (parts.length == 2) {
            final int flag = ValueParser.parseInt(parts[0]);
            // 0L is passed as the fallback for the expiry, and 0 is not later than the current
            // time, so an unreadable expiry leaves the check false.
            final long expireTime = ValueParser.parseLong(parts[1], 0L);
            if (flag == 1 && expireTime > System.currentTimeMillis()) {
                return true;
            }
        }
        return false;
    }

    public static boolean isLocalNumberStartAllowed() {
        // A server switch: only the exact value "1" closes the feature, so a missing or any other
        // value leaves it allowed.
        return !"1".equals(SharedPrefs.getFileString(QyContext.getAppContext(), "close_app_start_local_number", "", "com.iqiyi.passportsdk.SharedPreferences"));
    }

    public static void setFingerAvailedWithUid(final boolean b) {
        // The file is chosen by getFingerUserId, which is the live id while signed in and the
        // stored finger id otherwise; with no id at all the flag lands in the shared file.
        UserPrefs.putBoolean("KEY_FINGER_IS_AVAILED_WITH_UID", b, buildSpName(getFingerUserId()));
    }

    public static boolean isFingerAvailedWithUid() {
        final String fingerUserId = getFingerUserId();
        // An empty finger user id gives false without reading; otherwise the flag defaults to
        // true, so a user with nothing stored counts as available.
        return !PBUtils.isNullOrEmpty(fingerUserId) && UserPrefs.getBoolean("KEY_FINGER_IS_AVAILED_WITH_UID", true, buildSpName(fingerUserId));
    }

    public static void setGuideEditUserInfoAfterRegister(final Context context, final boolean b) {
        UserPrefs.putBoolean("GUIDE_EDIT_USERINFO_AFTER_REGISTER", b, "com.iqiyi.passportsdk.SharedPreferences");
    }

    public static boolean isGuideEditUserInfoAfterRegister() {
        return UserPrefs.getBoolean("GUIDE_EDIT_USERINFO_AFTER_REGISTER", false, "com.iqiyi.passportsdk.SharedPreferences");
    }

    public static void setFingerLoginEnabled(final Context context, final boolean b) {
        UserPrefs.putBoolean("FINGER_LOGIN_ENABLE", b, "com.iqiyi.passportsdk.SharedPreferences");
    }

    public static boolean isFingerLoginEnabled() {
        return UserPrefs.getBoolean("FINGER_LOGIN_ENABLE", false, "com.iqiyi.passportsdk.SharedPreferences");
    }

    public static boolean isOpenMasterDevice(final Context context) {
        // Defaults to true and sits in the default file, unlike most flags here.
        return UserPrefs.getBoolean("OPEN_MASTER_DEVICE", true, "default_sharePreference");
    }

    public static void setOpenMasterDevice(final Context context, final boolean b) {
        UserPrefs.putBoolean("OPEN_MASTER_DEVICE", b, "default_sharePreference");
    }

    public static void setOpenUserInfoGuide(final Context context, final boolean b) {
        UserPrefs.putBoolean("OPEN_USERINFO_GUIDE", b, "com.iqiyi.passportsdk.SharedPreferences");
    }

    public static boolean isOpenUserInfoGuide() {
        return UserPrefs.getBoolean("OPEN_USERINFO_GUIDE", false, "com.iqiyi.passportsdk.SharedPreferences");
    }

    public static void setOpenAccountProtect(final Context context, final boolean b) {
        UserPrefs.putBoolean("OPEN_ACCOUNT_PROTECT", b, "default_sharePreference");
    }

    public static void setAutoFillClose(final boolean b) {
        UserPrefs.putBoolean("AUTO_FILL_CLOSE", b, "com.iqiyi.passportsdk.SharedPreferences");
    }

    public static boolean isAutoFillClosed() {
        // Defaults to true: auto-fill counts as closed until false is written.
        return UserPrefs.getBoolean("AUTO_FILL_CLOSE", true, "com.iqiyi.passportsdk.SharedPreferences");
    }

    public static boolean isDefaultEnabled() {
        // Returns a constant true with no store lookup.
        return true;
    }

    public static boolean isLastLoginVip() {
        return UserPrefs.getBoolean("LAST_LOGIN_IS_VIP", false, "com.iqiyi.passportsdk.SharedPreferences");
    }

    public static void setLastLoginIsVip(final boolean b) {
        UserPrefs.putBoolean("LAST_LOGIN_IS_VIP", b, "com.iqiyi.passportsdk.SharedPreferences");
    }

    public static boolean isStrictPhoneCheckOpen() {
        return UserPrefs.getBoolean("psdk_open_strict_phone_check", false, "default_sharePreference");
    }

    public static boolean isTraceSwitchOn() {
        return UserPrefs.getBoolean("psdk_trace_switch", false, "default_sharePreference");
    }

    public static String getPhoneRegularExpression() {
        return UserPrefs.getStringWithFallback("psdk_phone_regular_expression", "", "default_sharePreference");
    }

    public static void setOpenEditPwd(final Context context, final boolean b) {
        UserPrefs.putBoolean("OPEN_EDIT_PWD", b, "default_sharePreference");
    }

    public static boolean isOpenEditPwd(final Context context) {
        // The edit and appeal switches all default to false and share the default file.
        return UserPrefs.getBoolean("OPEN_EDIT_PWD", false, "default_sharePreference");
    }

    public static void setOpenEditPhone(final Context context, final boolean b) {
        UserPrefs.putBoolean("OPEN_EDIT_PHONE", b, "default_sharePreference");
    }

    public static boolean isOpenEditPhone(final Context context) {
        return UserPrefs.getBoolean("OPEN_EDIT_PHONE", false, "default_sharePreference");
    }

    public static void setOpenAppealSys(final Context context, final boolean b) {
        UserPrefs.putBoolean("OPEN_APPEAL_SYS", b, "default_sharePreference");
    }

    public static boolean isOpenAppealSys(final Context context) {
        return UserPrefs.getBoolean("OPEN_APPEAL_SYS", false, "default_sharePreference");
    }

    public static boolean isCuccOnlineSaveDirectOpen() {
        return !"1".equals(SharedPrefs.getFileString(QyContext.getAppContext(), "close_app_cucc_online_save_direct", "", "com.iqiyi.passportsdk.SharedPreferences"));
    }

    public static boolean isSecCuccPreVerifyClosed() {
        // Here "1" is reported as true, the reverse sense of isCuccOnlineSaveDirectOpen above,
        // where "1" gives false.
        return "1".equals(SharedPrefs.getFileString(QyContext.getAppContext(), "close_sec_cucc_pre_verify", "", "com.iqiyi.passportsdk.SharedPreferences"));
    }

    public static boolean isFidoFingerLoginClosed() {
        return "1".equals(SharedPrefs.getFileString(QyContext.getAppContext(), "close_fido_finger_login_type", "", "com.iqiyi.passportsdk.SharedPreferences"));
    }

    public static void appendPackageRecord(final String s, final int n) {
        // n selects the record: 1 the KEY_HAS_AUTHOR_PAKAGE record, 2 the KEY_HAS_REQUEST_PAKAGE
        // record; any other n reads "" and writes nothing. A comma goes in front of each new
        // entry, so appending "a" then "b" to an empty record yields ",a" and then ",a,b". An
        // entry is skipped when the record already contains s as a substring.
        if (!StringUtils.isEmpty(s)) {
            final String packageRecord = getPackageRecord(n);
            if (PBUtils.isNullOrEmpty(packageRecord) || !packageRecord.contains(s)) {
                if (n == 1) {
                    UserPrefs.putStringWithType("KEY_HAS_AUTHOR_PAKAGE", packageRecord + "," + s, "com.iqiyi.passportsdk.SharedPreferences");
                    return;
                }
                if (n == 2) {
                    UserPrefs.putStringWithType("KEY_HAS_REQUEST_PAKAGE", packageRecord + "," + s, "com.iqiyi.passportsdk.SharedPreferences");
                }
            }
        }
    }

    public static String getPackageRecord(final int n) {
        // Shares the selector of appendPackageRecord; an unknown selector returns "" without
        // touching the store.
        if (n == 1) {
            return UserPrefs.getStringWithFallback("KEY_HAS_AUTHOR_PAKAGE", "", "com.iqiyi.passportsdk.SharedPreferences");
        }
        if (n == 2) {
            return UserPrefs.getStringWithFallback("KEY_HAS_REQUEST_PAKAGE", "", "com.iqiyi.passportsdk.SharedPreferences");
        }
        return "";
    }

    public static void setLastUserDeviceType(final String s) {
        UserPrefs.putStringWithType("KEY_LAST_USER_DEVICE_TYPE", s, "com.iqiyi.passportsdk.SharedPreferences");
    }

    public static String getLastUserDeviceType() {
        return UserPrefs.getStringWithFallback("KEY_LAST_USER_DEVICE_TYPE", "", "com.iqiyi.passportsdk.SharedPreferences");
    }

    public static void setThirdLoginMsg(final String s) {
        UserPrefs.putStringWithType("KEY_THIRD_LOGIN_MSG", s, "com.iqiyi.passportsdk.SharedPreferences");
    }

    public static String getThirdLoginMsg() {
        return UserPrefs.getStringWithFallback("KEY_THIRD_LOGIN_MSG", "", "com.iqiyi.passportsdk.SharedPreferences");
    }

    public static void setBindPhoneTips(final String s) {
        UserPrefs.putStringWithType("KEY_BIND_PHONE_TIPS", s, "com.iqiyi.passportsdk.SharedPreferences");
    }

    public static String getBindPhoneTips() {
        return UserPrefs.getStringWithFallback("KEY_BIND_PHONE_TIPS", "", "com.iqiyi.passportsdk.SharedPreferences");
    }

    public static int getNewFingerDialogMaxApiLevel() {
        // Default 0 when nothing has been written.
        return UserPrefs.getInt("SP_NEW_FINGER_DIALOG_MAX_API_LEVEL", 0, "com.iqiyi.passportsdk.SharedPreferences");
    }

    public static void setNewFingerDialogMaxApiLevel(final int n) {
        UserPrefs.putInt("SP_NEW_FINGER_DIALOG_MAX_API_LEVEL", n, "com.iqiyi.passportsdk.SharedPreferences");
    }

    public static void setUseAppFingerKeystore(final boolean b) {
        UserPrefs.putBoolean("SP_KEY_USE_IQIYI_FINGER_KEYSTORE", b, "com.iqiyi.passportsdk.SharedPreferences");
    }

    public static boolean isUseAppFingerKeystore() {
        return UserPrefs.getBoolean("SP_KEY_USE_IQIYI_FINGER_KEYSTORE", false, "com.iqiyi.passportsdk.SharedPreferences");
    }

    public static void setLoginHiddenPhone(final String s) {
        // Uses SharedPrefs with the application context from QyContext, as the getter below does,
        // instead of UserPrefs.
        SharedPrefs.putFileString(QyContext.getAppContext(), "KEY_LOGIN_HIDDEN_PHONE", s, "com.iqiyi.passportsdk.SharedPreferences");
    }

    public static String getLoginHiddenPhone() {
        return SharedPrefs.getFileString(QyContext.getAppContext(), "KEY_LOGIN_HIDDEN_PHONE", "", "com.iqiyi.passportsdk.SharedPreferences");
    }

    public static boolean isMiui14KeystoreOpen() {
        // Open unless the switch holds exactly "1".
        return !"1".equals(SharedPrefs.getFileString(QyContext.getAppContext(), "close_miui_14_keystore_only", "", "com.iqiyi.passportsdk.SharedPreferences"));
    }

    public static boolean isYouthModelSwitchOn() {
        return UserPrefs.getBoolean("SP_KEY_YOUTH_MODEL_SWITCH", false, "default_sharePreference");
    }

    public static boolean isYouthModelOpen() {
        return UserPrefs.getBoolean("KEY_YOUTH_MODEL_IS_OPEN", false, "default_sharePreference");
    }

    public static boolean isYouthModelRestricted() {
        // Restricted only when the config does not exempt the user, the switch is on and the model
        // is open; the exemption is checked first, so for an exempt user neither stored flag is
        // read.
        return !PassportBridge.getConfigApi().isYouthModelExempt() && isYouthModelSwitchOn() && isYouthModelOpen();
    }

    /**
     * Whether the host app handles sign-out itself (its client switch "psdk_host_logout" is "1"):
     * the passport then hands a user's sign-out to the host.
     */
    public static boolean isHostManagedLogin() {
        // "1".equals(...) also yields false when getSwitchValue returns null, so an unset switch
        // reads as not host-managed.
        return "1".equals(PassportBridge.getConfigApi().getClient().getSwitchValue("psdk_host_logout"));
    }
}

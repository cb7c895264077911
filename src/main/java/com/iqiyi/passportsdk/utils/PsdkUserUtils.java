package com.iqiyi.passportsdk.utils;

import android.text.TextUtils;

import com.iqiyi.passportsdk.Passport;
import com.iqiyi.passportsdk.PassportUtil;

/**
 * Per-user passport state kept in the passport's preferences file through Passport.basecore():
 * the finger auth type the server reported, the last login type and source, the last logout code,
 * the QR code size from the strategy and the time of the last self-info check. Also drops a
 * third-party login code that repeats too soon.
 */
public class PsdkUserUtils {

    private static final String SP_NAME = "com.iqiyi.passportsdk.SharedPreferences";

    private static final String KEY_FINGER_AUTH_TYPE = "PSDK_FINGER_AUTH_TYPE";
    private static final String KEY_FINGER_CHECK_CODE = "PSDK_FINGER_CHECK_CODE";
    private static final String KEY_LAST_LOGOUT_CODE = "PSDK_LAST_LOGOUT_CODE";
    private static final String KEY_QR_CODE_SIZE = "PSDK_QR_CODE_SIZE";
    private static final String KEY_LOGIN_TYPE = "PSDK_LOGIN_TYPE";
    private static final String KEY_LOGIN_SOURCE = "PSDK_LOGIN_SOURCE";
    private static final String KEY_SELF_INFO_CHECK_TIME = "PSDK_LAST_SELF_INFO_CHECK_TIME";

    /** A code seen again within this time counts as a repeated request. */
    private static final long FAST_REQUEST_INTERVAL = 2000L;

    private static String lastRequestCode;
    private static long lastRequestTime;

    private PsdkUserUtils() {
    }

    /**
     * The finger auth type the server reported: 0 none, 1 and 2 the system's (fido, keystore),
     * 3 the app's own keystore.
     */
    public static int getFingerType() {
        return Passport.basecore().getValue(KEY_FINGER_AUTH_TYPE, 0, SP_NAME);
    }

    /** The user's finger state; the same stored auth type as {@link #getFingerType()}. */
    public static int getUserFingerState() {
        return getFingerType();
    }

    public static void setAuthType(int authType) {
        Passport.basecore().saveKeyValue(KEY_FINGER_AUTH_TYPE, authType, SP_NAME);
    }

    /** Keeps the code of the last finger check ("" clears it). */
    public static void setFingerCheckCode(String code) {
        Passport.basecore().saveKeyValue(KEY_FINGER_CHECK_CODE, code == null ? "" : code, SP_NAME);
    }

    /**
     * False only after a finger check answered with a failure code; no check yet ("") or A00000
     * counts as passed.
     */
    public static boolean isFingerCheckPassed() {
        String code = Passport.basecore().getValue(KEY_FINGER_CHECK_CODE, "", SP_NAME);
        return TextUtils.isEmpty(code) || "A00000".equals(code);
    }

    public static String getLastLogoutCode() {
        return Passport.basecore().getValue(KEY_LAST_LOGOUT_CODE, "", SP_NAME);
    }

    /** The QR code side in dip from the strategy; 0 or less keeps the layout's size. */
    public static int getQrCodeSize() {
        return Passport.basecore().getValue(KEY_QR_CODE_SIZE, 0, SP_NAME);
    }

    public static void saveLoginType(int loginType) {
        Passport.basecore().saveKeyValue(KEY_LOGIN_TYPE, loginType, SP_NAME);
    }

    public static void setLoginSource(int loginSource) {
        Passport.basecore().saveKeyValue(KEY_LOGIN_SOURCE, loginSource, SP_NAME);
    }

    public static long getLastSelfInfoCheckTime() {
        return Passport.basecore().getValue(KEY_SELF_INFO_CHECK_TIME, 0L, SP_NAME);
    }

    public static void setLastSelfInfoCheckTime(long time) {
        Passport.basecore().saveKeyValue(KEY_SELF_INFO_CHECK_TIME, time, SP_NAME);
    }

    /** The logged-in user's phone number as the server gives it (masked), or "". */
    public static String getUserPhone() {
        return PassportUtil.getUserPhone();
    }

    /**
     * Whether code is the same as the last one asked for less than two seconds ago; otherwise
     * code becomes the last one.
     */
    public static synchronized boolean isFastRequest(String code) {
        long now = System.currentTimeMillis();
        if (!TextUtils.isEmpty(code) && code.equals(lastRequestCode)
                && now - lastRequestTime < FAST_REQUEST_INTERVAL) {
            return true;
        }
        lastRequestCode = code;
        lastRequestTime = now;
        return false;
    }
}

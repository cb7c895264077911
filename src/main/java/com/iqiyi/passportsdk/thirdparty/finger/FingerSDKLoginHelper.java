/*
 * Decides whether fingerprint login may be offered and routes finger registration, login,
 * confirmation and logout to RenvaNoManager. The capability checks run in a fixed order: platform
 * version and permission, then sensor and enrolled finger, plugin, root and remote switch. Any
 * failed check clears the stored Fido flag, keystore flag and check time, and usually sends a
 * pingback code. checkSupportFidoOrKeystore copies the stored Fido flag into RenvaNoManager, and
 * each request method picks type 1 or 2 from that copy, so the check should run first. Two more
 * stored booleans record an earlier registration and whether the finger dialog was shown.
 */
package com.iqiyi.passportsdk.thirdparty.finger;

import android.content.Context;
import android.content.pm.PackageManager;
import android.hardware.fingerprint.FingerprintManager;
import android.os.Build;
import android.support.v4.content.ContextCompat;
import android.text.TextUtils;

import com.iqiyi.passportsdk.Passport;
import com.iqiyi.passportsdk.PassportUtil;
import app.passport.finger.RenvaNoManager;
import com.iqiyi.passportsdk.register.RequestCallback;
import passport.util.PassportLog;
import com.iqiyi.passportsdk.utils.PassportPingback;
import com.iqiyi.passportsdk.utils.PassportSpUtils;
import com.iqiyi.passportsdk.utils.PsdkUtils;

public class FingerSDKLoginHelper {
    public static final String TAG = "FingerSDKLoginHelper-->";
    public static final String FINGER_SINGE_APK_NOT_INSTALLED = "FINGER_SINGE_APK_NOT_INSTALLED";
    public static final String FINGER_LOGIN_SWITCH = "FINGER_LOGIN_ENABLE";




    /**
     * Returns true when either Fido or keystore login is switched on. As a side effect it syncs
     * the Fido flag in RenvaNoManager, but only once the device checks pass. The checks may also
     * clear the stored flags.
     */
    public static boolean checkSupportFidoOrKeystore() {
        boolean isEnable = false;

        // Each check runs only if the one before it passed, so a disabled SDK login skips the
        // device check along with its flag clearing and pingbacks.
        if(!Passport.client().sdkLogin().isFingerLoginEnable()) {
            PassportLog.d(TAG, "figner login enable is false");
        } else if(!isFingerprintUsable()) {
            PassportLog.d(TAG, "phone not support finger");
        }else {
            boolean fido = PassportSpUtils.isOpenFidoLogin();
            boolean keystore = PassportSpUtils.isOpenKeystoreLogin();
            // The Fido flag is synced both ways, so a stale true in RenvaNoManager is reset.
            // Keystore alone still returns true but leaves Fido false, which makes later requests
            // use type 2.
            if(fido) {
                RenvaNoManager.getInstance().setFidoEnable(true);
                isEnable = true;
            } else {
                RenvaNoManager.getInstance().setFidoEnable(false);
            }

            if(keystore) {
                isEnable = true;
            }
        }

        return isEnable;
    }

    public static boolean checkCanGuideRegisterFigner() {
        // The support check runs first and keeps its side effects even when no phone is stored.
        // Here a user counts as logged in only by having a non-empty phone number.
        boolean isSupport = FingerSDKLoginHelper.checkSupportFidoOrKeystore();
        boolean isLogin = false;
        if(TextUtils.isEmpty(PassportUtil.getUserPhone())) {
            isLogin = false;
        } else {
            isLogin = true;
        }

        if(isSupport && isLogin) {
            return true;
        }
        return false;
    }

    /**
     * The first failing branch wins, so a rooted device without the plugin goes through the plugin
     * branch and never sends pingback 4. Only a device passing every local check reaches the
     * throttled server query.
     */
    public static void checkSupportFingerType() {
        if(!isFingerprintUsable()) {
            PassportLog.d(TAG, "phone not support finger");
        }  else if(!Passport.client().sdkLogin().isPassportPluginEnable()) {
            long checkPassportPlugTime = PassportSpUtils.getLastCheckPassportPluginTime();

            // A stored 0 means no time has been recorded, so the first miss only records the
            // current time. Later misses send pingback 2 once more than 604800000 ms (7 × 24 ×
            // 3600 × 1000) have passed; the time is not rewritten, so every call after that sends
            // it again.
            if(checkPassportPlugTime == 0) {
                PassportSpUtils.setLastCheckPassportPluginInstalledTime(System.currentTimeMillis());
            } else {

                // 7 days
                if(System.currentTimeMillis() - checkPassportPlugTime > 604800000L) {
                    PassportPingback.sendFingerPingback("2");
                }
            }

            clearFingerLoginFlags();
            PassportLog.d(TAG, "finger_login_disable bacause of Passport plugin not installed");
        } else if(PsdkUtils.isJailBreak()) {
            clearFingerLoginFlags();
            PassportPingback.sendFingerPingback("4");
            PassportLog.d(TAG, "root device cant open finger login");
        } else if(!Passport.basecore().getValue(FINGER_LOGIN_SWITCH, false, "com.iqiyi.passportsdk.SharedPreferences")) {
            clearFingerLoginFlags();
            PassportPingback.sendFingerPingback("6");
            PassportLog.d(TAG, "finger_login_enable switch off");
        } else {
            long checkTime = PassportSpUtils.getLastCheckFingerTime();
            // A stored time of 0 makes the difference the whole current epoch time, far above
            // 604800000, so the query runs.
            if(System.currentTimeMillis() - checkTime < 604800000L) {
                PassportLog.d(TAG, "check time is in 7 * 24 hours, so not check again");
            } else {
                RenvaNoManager.getInstance().queryServerFingerVerifyType(false);
            }
        }
    }

    /**
     * Returns false below API 23, without the USE_FINGERPRINT permission, without detected
     * hardware or without an enrolled finger, and clears the flags in each case. When both
     * hardware and enrollment are missing, pingback 3 is sent, not 7.
     */
    private static boolean isFingerprintUsable() {
        boolean isUsable = false;
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.M) {
            clearFingerLoginFlags();
            PassportPingback.sendFingerPingback("0");
            PassportLog.d(TAG, "finger_login_disable because of version < 6" +
                    ".0");
            return isUsable;
        } else {

            Context applicationContext = Passport.getApplicationContext();
            if (ContextCompat.checkSelfPermission(applicationContext,
                    android.Manifest.permission.USE_FINGERPRINT)
                    != PackageManager.PERMISSION_GRANTED) {

                clearFingerLoginFlags();
                PassportPingback.sendFingerPingback("5");
                PassportLog.d(TAG, "finger_login_disable because of no permission");
                return isUsable;
            }
            FingerprintManager fingerprintManager = (FingerprintManager) applicationContext.getSystemService(Context.FINGERPRINT_SERVICE);

            boolean isHardwareDetected = false;
            boolean isHasFinger = false;

            // An exception leaves the value false, including a null manager, so errors count as
            // unusable and do not propagate.
            try {
                isHardwareDetected = fingerprintManager.isHardwareDetected();
            } catch (Exception e) {
                PassportLog.d(TAG, e.getMessage());
            }

            try {
                isHasFinger = fingerprintManager.hasEnrolledFingerprints();
            } catch (Exception e) {
                PassportLog.d(TAG, e.getMessage());
            }

            if(!isHardwareDetected) {
                PassportPingback.sendFingerPingback("3");
            } else if(!isHasFinger) {
                PassportPingback.sendFingerPingback("7");
            }

            isUsable = (isHardwareDetected) && (isHasFinger);

            if(!isUsable) {
                clearFingerLoginFlags();
                PassportLog.d(TAG, "finger_login_disable because of phone dont has finger hardware or not has a finger");
            }

        }

        return isUsable;
    }

    /**
     * Called by every failing capability check, so a device that stops qualifying also loses its
     * stored Fido and keystore choices.
     */
    private static void clearFingerLoginFlags() {
        PassportSpUtils.setOpenFidoLogin(false);
        PassportSpUtils.setOpenkeysotreLogin(false);
        PassportSpUtils.setCheckFingerTime(0L);
    }

    /**
     * True only when both the uid and the phone number saved at logout are non-empty. The uid is
     * checked first, so its log message appears when both are missing.
     */
    public static boolean checkLastuserUidAndPhoneNum() {
        boolean isOk = true;
        if(TextUtils.isEmpty(PassportUtil.getLastUserIdWhenLogout())) {
            isOk = false;
            PassportLog.d(TAG, "uid is null , so return");
        } else if(TextUtils.isEmpty(PassportUtil.getUserPhoneWhenLogout())){
            isOk = false;
            PassportLog.d(TAG, "lastUserPhoneNum is null , so return");
        } else {
            PassportLog.d(TAG, "lastUser uid and phoneNum is valiable");
            isOk = true;
        }

        return isOk;
    }

    // type: 1 = fido, 2 = keystore
    public static void guideRegisterLoginFinger(String extra, RequestCallback callback) {
        // Type 1 when RenvaNoManager has Fido enabled, otherwise 2. The user id comes from the
        // current session, not from the value saved at logout.
        int type = RenvaNoManager.getInstance().isFidoEnable() ? 1 : 2;

        RenvaNoManager.getInstance().startSetFinger(PassportUtil.getUserId(), type, callback);
    }

    public static void setLoginFinger(String extra, RequestCallback callback) {
        int type = RenvaNoManager.getInstance().isFidoEnable() ? 1 : 2;

        // The last int argument is 1 when RenvaNoManager reports that verification is needed,
        // otherwise 0.
        RenvaNoManager.getInstance().setLoginFinger2(type, extra, RenvaNoManager.getInstance().needVerify() ? 1 : 0, callback);
    }

    public static void requestFingerLogin(String uidOrPhone, String deviceId, RequestCallback callback) {

        int type = RenvaNoManager.getInstance().isFidoEnable() ? 1 : 2;

        RenvaNoManager.getInstance().requestFingerLogin2(uidOrPhone, deviceId, type, callback);
    }

    public static void confirmFingerLogin(String sign, String userId, RequestCallback callback) {
        int type = RenvaNoManager.getInstance().isFidoEnable() ? 1 : 2;

        // The uid saved at logout goes first and the caller's userId second, so the caller's value
        // does not replace the stored one.
        String uid = PassportUtil.getLastUserIdWhenLogout();

        RenvaNoManager.getInstance().confirmFingerLogin2(uid, userId, type, sign, callback);
    }

    public static void logoutFinger(RequestCallback callback) {

        // The support check runs before isFidoEnable is read, so the Fido flag has just been
        // synced. When support is missing, a null callback is tolerated and no logout request is
        // sent.
        boolean isSupport = FingerSDKLoginHelper.checkSupportFidoOrKeystore();
        boolean isFido = RenvaNoManager.getInstance().isFidoEnable();

        if(!isSupport) {
            if(callback != null) {
                callback.onFailed(null, "finger_enable_false");
            }
            return;
        }

        int type = isFido ? 1 : 2;
        RenvaNoManager.getInstance().logoutFinger2(type, callback);
    }

    /**
     * Repeats the uid and phone checks of checkLastuserUidAndPhoneNum after the support check,
     * then also requires the stored registration flag to be true.
     */
    public static boolean matchFingerLogin() {
        boolean isSupport = FingerSDKLoginHelper.checkSupportFidoOrKeystore();
        if(!isSupport) {
            PassportLog.d(TAG, "requestFingerLogin not enable ");
            return false;
        }

        String uid = PassportUtil.getLastUserIdWhenLogout();
        if(TextUtils.isEmpty(uid)) {
            PassportLog.d(TAG, "uid is null , so return");
            return false;
        }

        String lastUserPhoneNum = PassportUtil.getUserPhoneWhenLogout();
        if(TextUtils.isEmpty(lastUserPhoneNum)) {
            PassportLog.d(TAG, "lastUserPhoneNum is null , so return");
            return false;
        }

        boolean isFingerEnable = getFingerLoginAvailableSign();

        if(!isFingerEnable) {
            PassportLog.d(TAG, "current finger is not useful");
            return false;
        }
        return true;
    }

    /**
     * 上次是否注册过指纹
     */
    public static void saveFingerLoginAvailableSign(boolean isAvailable) {
        // Writes the key and preference file that getFingerLoginAvailableSign reads, so
        // matchFingerLogin can return true only after this is saved as true.
        Passport.basecore().saveKeyValue("KEY_FINGER_ALREADY_REGISTER", isAvailable, "com.iqiyi.passportsdk.SharedPreferences");
    }

    /**
     * 上次是否注册过指纹
     * @return 默认false
     */
    public static boolean getFingerLoginAvailableSign() {
        return Passport.basecore().getValue("KEY_FINGER_ALREADY_REGISTER", false, "com.iqiyi.passportsdk.SharedPreferences");
    }


    /**
     * 是否已经显示过了指纹登录界面了
     */
    public static void saveShowFingerDialogAlready(boolean isShowed) {
        Passport.basecore().saveKeyValue("FINGER_AUTO_SHOW_DIALOG", isShowed, "com.iqiyi.passportsdk.SharedPreferences");
    }

    /**
     * 是否已经显示过了指纹登录界面了
     * @return 默认true
     */
    public static boolean isShowFingerDialogAlready() {
        // Shares its key and preference file with saveShowFingerDialogAlready. A device that never
        // saved the flag is treated as having already shown the dialog.
        return Passport.basecore().getValue("FINGER_AUTO_SHOW_DIALOG", true, "com.iqiyi.passportsdk.SharedPreferences");
    }
}

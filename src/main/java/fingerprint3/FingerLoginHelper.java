/*
 * Decides whether finger login and finger pay can be offered on this device and account, and
 * starts finger login, registration and logout requests through RenvaNoManager. Support checks go
 * through checkFingerSupport, which tests the SDK switches, the plugin, the local switches and the
 * device state via isPhoneSupportFinger. It may then switch the stored mode to keystore-only, and
 * it pushes the FIDO flag into RenvaNoManager; the request methods later read that flag to pick
 * network type 1 for FIDO or 2 otherwise. State is kept in PassportPrefs and UserPrefs, including
 * cached keystore test results and a marker for each failure reason. Each failed step in
 * isPhoneSupportFinger clears the stored login modes.
 */
package fingerprint3;

import android.Manifest;
import android.annotation.SuppressLint;
import android.content.Context;
import android.content.pm.PackageManager;
import android.hardware.fingerprint.FingerprintManager;
import android.os.Build;
import android.text.TextUtils;

import androidx.core.content.ContextCompat;

import com.iqiyi.passportsdk.utils.PassportSpUtils;
import com.iqiyi.passportsdk.utils.PsdkUserUtils;
import com.iqiyi.passportsdk.utils.PsdkUtils;

import app.passport.finger.RenvaNoManager;
import app.passport.finger.SimpleCallback;

import app.login2.LoginManager;

import app.passport2.PassportBridge;
import com.iqiyi.passportsdk.Passport;
import app.passport2.PassportUtil;
import passport2.VipStatusUtil;

import app.user3.UserPrefs;

import passport.util.PassportLog;
import passport.util.PassportPrefs;
import passport.util.PBUtils;
import passport.util.PingbackSender;
import passport.util.ExceptionLogger;
import passport.util.AsyncRunner;
import passport.util.DeviceUtils2;

public class FingerLoginHelper {
    private static final String TAG = "FingerSDKLoginHelper-->";
    /**
     * Time of the last background recheck started by isSupportFingerPay. It is zero until the
     * first recheck, so the first unsupported result always triggers one.
     */
    private static long lastFidoCheckTime = 0;

    public static void startFingerLogin(final String fingerToken, final String sourcePage, final SimpleCallback callback) {
        // Resets the SDK flag that preFingerLogin sets to true, then picks a route. Without FIDO
        // but with a usable keystore, it runs the keystore pre-login. Otherwise it requests finger
        // login with network type 1 when FIDO is on and 2 when it is off, so a device with neither
        // FIDO nor a usable keystore still reaches the type 2 request.
        com.iqiyi.passportsdk.login.nul.b().G0(false);
        //1、支持FIDO,用FIDO指纹
        boolean isSupportFido = RenvaNoManager.getInstance().isFidoEnable();

        if ((!isSupportFido) && checkSupportUseKeyStore()) { // 2、不支持FIDO且keystore可用时，先走预登录
            PassportLog.log(TAG, "preFingerLogin");
            preFingerLogin(fingerToken, callback);
            return;
        }

        PassportLog.log(TAG, "requestFingerLogin by guoMinRenZheng");

        int networkType = 2;
        if (isSupportFido) { //fido
            networkType = 1;
        }

        RenvaNoManager.getInstance().requestFingerLogin2(VipStatusUtil.getUid(), VipStatusUtil.getPassportDeviceId(), networkType, callback);

    }

    /**
     * 清除指纹登录相关的设置
     */
    public static void clearFingerLoginSettings() {
        PassportPrefs.setFidoLogin(false);
        PassportPrefs.setKeystoreLogin(false);
        // A check time of zero lets the next checkFingerStatus call pass its interval test and
        // query the server.
        PassportPrefs.setCheckFingerTime(0);
    }

    public static void setFingerAlreadyRegistered(boolean isSupport) {
        //指纹已经被注册使用，
        UserPrefs.putBoolean("KEY_FINGER_ALREADY_REGISTER", isSupport, "com.iqiyi.passportsdk.SharedPreferences");
        // Writing true also marks finger as available for the uid. Writing false leaves that
        // availability flag as it is, which is why logout clears it separately.
        if(isSupport){
            setFingerAvailableWithUid(true);
        }
    }

    /** The local finger login switch: on while a login page may offer finger login. */
    private static volatile boolean fingerSwitch;

    public static void setFingerSwitch(boolean on) {
        fingerSwitch = on;
    }

    public static void setFingerAutoShowDialog(boolean isShow) {
        PassportPrefs.setFingerAutoShowDialog(isShow);
    }

    public static void reportFailReason(String reason) {
        // Reports the reason with "0" in the user-choice field.
        sendFailPingback(reason, "0");
    }

    /**
     * A failure with the finger SDK's error code: the report carries no code field, so the code is
     * logged and the reason reported as reportFailReason does.
     */
    public static void sendFingerFailReport(String reason, String errorCode) {
        PassportLog.d("FingerLoginHelper", "finger failure " + reason + ", sdk error " + errorCode);
        reportFailReason(reason);
    }

    public static void sendFailPingback(String reason, String mEnableUserChoice) {
        // Empty reasons are dropped before anything is sent.
        if (TextUtils.isEmpty(reason)) {
            return;
        }

        // Reason "2" skips the stage pingback. Every other reason sends it on each call, because
        // this step comes before the per-reason check below.
        if(!"2".equals(reason)) {
            PingbackSender.sendStagePingback(3,"");
        }

        //规范指纹向服务器上报的规则，同一原因都只上报一次
        String sp_finger_failed_key = "psdk_finger_has_send_" + reason;
        if (!UserPrefs.getBoolean(sp_finger_failed_key, false, "com.iqiyi.passportsdk.SharedPreferences")) {
            UserPrefs.putBoolean(sp_finger_failed_key, true, "com.iqiyi.passportsdk.SharedPreferences");
        } else {
            return;
        }

        // Builds the report as a query string with the user id, OS version, agent type, app
        // version, device id, device type, reason and user-choice value, then passes it to the
        // config API to send.
        StringBuilder fDataUrl = new StringBuilder("http://stats.example/v5/yhy/ffail").append("?")
                .append("pu").append("=").append(PassportUtil.getUserId2()).append("&")
                .append("os").append("=").append(PBUtils.getOsVersion()).append("&")
                .append("agenttype").append("=").append(PassportBridge.getLoginApi().getAgentType()).append("&")
                .append("appver").append("=").append(DeviceUtils2.getVersionName(PassportBridge.getContext())).append("&")
                .append("qyid").append("=").append(PBUtils.getQiyiId()).append("&")
                .append("device_type").append("=").append(PBUtils.getDeviceType()).append("&")
                .append("freason").append("=").append(reason).append("&")
                .append("usc").append("=").append(mEnableUserChoice);
        PassportBridge.getConfigApi().sendPingbackUrl(String.valueOf(fDataUrl));
    }

    private static void setFingerAvailableWithUid(boolean isSupport) {
        PassportPrefs.setFingerAvailedWithUid(isSupport);
    }

    public static void loginByAuthCookie(String authCookie, int authType, SimpleCallback callback) {
        boolean isSupportFido = RenvaNoManager.getInstance().isFidoEnable();

        // Network type is 1 when the caller passes authType 2 or FIDO is enabled, and 2 otherwise.
        // The verify argument below is 1 when RenvaNoManager reports that verification is needed.
        int netwokType = 2;
        if (authType == 2 || isSupportFido) {
            netwokType = 1;
        }

        RenvaNoManager.getInstance().setLoginFinger2(netwokType, authCookie, RenvaNoManager.getInstance().needVerify() ? 1 : 0, callback);
    }


    public static void loginByPpToken(String ppToken, SimpleCallback callback) {
        String authToken = VipStatusUtil.getAuthToken();
        // Pairs the stored auth token with the given pp token to turn finger login on.
        RenvaNoManager.getInstance().turnOnLoginFinger(authToken, ppToken, callback);
    }

    public static boolean useKeyStoreOnly(boolean onlyKeyStore) {
        // Returns true and stores keystore mode with FIDO off when the app keystore preference is
        // on, or when the device runs API 34+ and PBUtils.isMiui() holds. In both cases
        // isPhoneSupportFinger must also pass unless onlyKeyStore is true. Because of
        // short-circuiting, passing true skips isPhoneSupportFinger and its side effects of
        // clearing settings and reporting. A false return leaves the stored modes unchanged.
        boolean isSupportKeystore = PassportPrefs.isUseAppFingerKeystore() && (onlyKeyStore || isPhoneSupportFinger());
        if (isSupportKeystore) {
            PassportPrefs.setKeystoreLogin(true);
            PassportPrefs.setFidoLogin(false);
            PassportLog.log(TAG, "use keystore only");
            return true;
        }

        // miui on android 14: keystore only
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.UPSIDE_DOWN_CAKE && PBUtils.isMiui() && (onlyKeyStore || isPhoneSupportFinger())) {
            PassportPrefs.setKeystoreLogin(true);
            PassportPrefs.setFidoLogin(false);
            PassportLog.log(TAG, "support keystore for miui android 14");
            return true;
        }

        return false;
    }

    private static void notifyFailed(SimpleCallback callback, String code, String msg) {
        // A null callback is tolerated, and the failure is then silently dropped.
        if (callback != null) {
            callback.onFailed(code, msg);
        }
    }

    /**
     * KeyStore有效性判断
     * @param onlyKeyStore
     * @return
     */
    public static boolean checkKeyStoreUseful(boolean onlyKeyStore) {
        PassportLog.log(TAG, " chargeKeyStoreUseFull start");
        // Returns true without any test when FIDO mode is stored, when neither the brand check nor
        // the model check in PBUtils applies, or when the close switch is "1".
        if (PassportPrefs.isFidoLogin()) return true;

        if (!(PBUtils.isKeystoreCheckBrand() || PBUtils.isKeystoreCheckModel())) return true;

        if("1".equals(UserPrefs.getStringWithFallback("close_charge_fit_keystore_register","","com.iqiyi.passportsdk.SharedPreferences"))){
            return true;
        }

        long lastTime = UserPrefs.getLong("FINGER_SUPPORT_KEYSTORE_CHARGE_TIME", 0L, "com.iqiyi.passportsdk.SharedPreferences");
        // 一天内使用缓存的检测结果
        if (Math.abs(System.currentTimeMillis() - lastTime) < 86400000L) {
            int result = UserPrefs.getInt("FINGER_SUPPORT_KEYSTORE_CHARGE", -1, "com.iqiyi.passportsdk.SharedPreferences");
            if (result == 1) {
                PassportLog.log(TAG, " chargeKeyStoreUseFull cache true");
                return true;
            } else if (result == 0) {
                PassportLog.log(TAG, " chargeKeyStoreUseFull cache false");
                return false;
            }
        }

        // With no usable cache, an onlyKeyStore call starts a background test but still returns
        // true now. The next call within a day reads the stored result.
        if (onlyKeyStore) {
            checkKeyStoreRealTime();
        }
        return true;
    }

    private static void checkKeyStoreRealTime() {
        PassportLog.log(TAG, " chargeKeyStoreUseFull real time start");
        AsyncRunner.postJob(() -> {
            // On API 24+ the job creates a throwaway key pair under the alias USER_REGISTER_TEST
            // and records 1 if the key then exists, 0 if not. It commits that value with the
            // current time and deletes the key. Below API 24 nothing is written, so
            // checkKeyStoreUseful keeps finding no cache.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
                FingerKeystoreHelper.createFingerKeyPair("odEjV3bmczezJpsffdDopvo+ZWDz5sribK68hhONLPU=", "USER_REGISTER_TEST");
                int support = FingerKeystoreHelper.hasKey("USER_REGISTER_TEST") ? 1 : 0;
                PassportLog.log(TAG, " chargeKeyStoreUseFull support is " + (support == 1));
                UserPrefs.putIntWithCommit("FINGER_SUPPORT_KEYSTORE_CHARGE", support, "com.iqiyi.passportsdk.SharedPreferences", true);
                UserPrefs.putLongWithCommit("FINGER_SUPPORT_KEYSTORE_CHARGE_TIME", System.currentTimeMillis(), "com.iqiyi.passportsdk.SharedPreferences", true);
                FingerKeystoreHelper.deleteKey("USER_REGISTER_TEST");
            }
        });
    }


    /**
     * 指纹登录可用，且手机号不为空
     *
     * @return
     */
    public static boolean isFingerLoginEnabled() {
        // isFingerLoginSupported runs first, so its side effects on stored modes and the
        // RenvaNoManager flag happen even when the phone number is empty.
        boolean flag1 = isFingerLoginSupported();
        boolean flag2 = PBUtils.isEmpty(PassportUtil.getPhone());
        return flag1 && (!flag2);
    }

    /**
     * 同 isFingerLoginEnabled
     *
     * @return
     */
    public static boolean isFingerLoginAvailable() {
        return isFingerLoginEnabled();
    }

    /**
     * 检测用户是否支持指纹支付：是否登录，是否开启开关，是否支持指纹，是否支持FIDO
     *
     * @return
     */
    public static boolean isSupportFingerPay() {
        // Login, user id and phone number are checked first, so a logged-out user never reaches
        // the device checks or their failure reports.
        if (!PassportBridge.isLoggedIn()) {
            PassportLog.log(TAG, " user is logout, so return");
            return false;
        }

        if (PBUtils.isEmpty(PassportUtil.getUserId2())) {
            PassportLog.log(TAG, "user uerId is empty, so return");
            return false;
        }

        if (PBUtils.isEmpty(PassportUtil.getPhone())) {
            PassportLog.log(TAG, "user phone is empty , so return");
            return false;
        }

        // Uses the pay branch of checkFingerSupport, which answers with the FIDO flag only.
        boolean ret = checkFingerSupport(false);
        // 不支持时，距离上次检测超过60s则异步重新检测
        if (!ret) {
            long mCur = System.currentTimeMillis();
            // Starts at most one recheck every 60 s. For example, a failure at t=100000 after a
            // recheck started at t=70000 is 30000 ms apart and starts nothing. The job runs the
            // login-side check, and if that also fails, checkFingerStatus may query the server for
            // a fresh state.
            if (mCur - lastFidoCheckTime > 60000L) {
                lastFidoCheckTime = mCur;
                AsyncRunner.postJob(new Runnable() {
                    @Override
                    public void run() {
                        if (!isFingerLoginSupported()) {
                            checkFingerStatus();
                        }
                    }
                });
            }
        }
        PassportLog.log(TAG, "user support fido result : " + ret);
        return ret;
    }

    public static boolean isFingerAlreadyRegistered() {
        // Below API 24 this reports not registered, whatever the stored preference says.
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.N) {
            return false;
        }
        return PassportPrefs.isFingerAlreadyRegister();
    }

    /**
     * 手机系统是否支持指纹，且支持开启指纹登录。需要提供指纹相关权限
     *
     * @return
     */
    @SuppressLint("MissingPermission")
    public static boolean isPhoneSupportFinger() {
        // Runs its steps in order: API 23, fingerprint permission, hardware, enrolled prints, then
        // lock screen. Each failure clears the stored login modes, reports its own reason (0, 5, 3
        // or 7, 111) and returns false.
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.M) {
            clearFingerLoginSettings();
            reportFailReason("0");
            PassportLog.logInfo(TAG, "finger_login_disable because of version < 6.0");
            return false;
        }

        Context mContext = PassportBridge.getContext();
        int permissionResult = ContextCompat.checkSelfPermission(mContext, Manifest.permission.USE_FINGERPRINT);
        if (permissionResult != PackageManager.PERMISSION_GRANTED) {
            clearFingerLoginSettings();
            reportFailReason("5");
            PassportLog.logInfo(TAG, "finger_login_disable because of no permission");
            return false;
        }

        FingerprintManager mFingerprintManager = (FingerprintManager) mContext.getSystemService(Context.FINGERPRINT_SERVICE);
        boolean isDeviceHasFinger = false;
        try {
            // A RuntimeException from the fingerprint service is logged and counted as no
            // hardware, or below as no enrolled print.
            isDeviceHasFinger = mFingerprintManager != null && mFingerprintManager.isHardwareDetected();
        } catch (RuntimeException e) {
            ExceptionLogger.log(e);
        }

        boolean isDeviceHasFingerPrint = false;
        try {
            isDeviceHasFingerPrint = mFingerprintManager != null && mFingerprintManager.hasEnrolledFingerprints();
        } catch (RuntimeException e) {
            ExceptionLogger.log(e);
        }
        //指纹不可用原因，上报服务器
        if (!isDeviceHasFinger) {
            reportFailReason("3");
        } else if (!isDeviceHasFingerPrint) {
            reportFailReason("7");
        }
        if ((!isDeviceHasFinger) || (!isDeviceHasFingerPrint)) {
            clearFingerLoginSettings();
            PassportLog.logInfo(TAG, "finger_login_disable because of phone not has finger hardware or not has a finger");
            return false;
        }

        //新增安全判断，锁屏密码,否则禁用指纹与keystore
        if (!FingerKeystoreHelper.isLockScreenSecure()) {
            reportFailReason("111");
            PassportLog.logInfo(TAG, "device is not secure because of don't has lock screen secret code");
            clearFingerLoginSettings();
            return false;
        }

        return true;
    }

    public static boolean isFingerLoginSupported() {
        return checkFingerSupport(true);
    }

    private static boolean checkFingerSupport(boolean pIsLogin) {
        //总开关状态
        if (!Passport.client().sdkLogin().isFingerLoginEnable()) {
            PassportLog.logInfo(TAG, "figner login enable is false");
            return false;
        }

        //判断过程中如果没有插件直接return
        if (!Passport.client().sdkLogin().isPassportPluginEnable()) {
            PingbackSender.sendStagePingback(0, "");
            PassportLog.logInfo(TAG, "login plugin is not installed");
            return false;
        }

        if (pIsLogin) {
            // 登录指纹开关
            if (!PassportPrefs.isFingerLoginEnabled()) {
                PassportLog.logInfo(TAG, "finger login switch is off");
                return false;
            }
        } else {
            // 支付指纹开关
            if (!PassportPrefs.isFidoPaySwitchOn()) {
                PassportLog.logInfo(TAG, " finger pay switch is off");
                return false;
            }
        }

        if (!isPhoneSupportFinger()) {
            PassportLog.logInfo(TAG, "phone not support finger");
            return false;
        }

        // Passing true skips the device check already done above. When the keystore preference or
        // the API 34+ device rule applies, this stores keystore mode with FIDO off, so the
        // isFidoLogin read below returns false.
        if (useKeyStoreOnly(true)) {
            PassportLog.logInfo(TAG, "useKeyStoreOnly is true");
        }

        boolean mSupportFido = PassportPrefs.isFidoLogin();

        //支付走这个通道
        if (!pIsLogin) {
            RenvaNoManager.getInstance().setFidoEnable(mSupportFido);
            PassportLog.log(TAG, "support fido result : " + mSupportFido);
            return mSupportFido;
        }

        boolean mSupportKeyStore = PassportPrefs.isKeystoreLogin();

        // For login FIDO wins, and otherwise the stored keystore flag decides. Either way
        // RenvaNoManager's FIDO flag is set here, and later login requests read it to choose
        // network type 1 or 2.
        if (mSupportFido) {
            PassportLog.log(TAG, "support fido");
            RenvaNoManager.getInstance().setFidoEnable(true);
            return true;
        }

        RenvaNoManager.getInstance().setFidoEnable(false);

        PassportLog.log(TAG, "is support keystore : " + mSupportKeyStore);
        return mSupportKeyStore;
    }

    public static void checkFingerStatus() {
        if (!isPhoneSupportFinger()) {
            PassportLog.log(TAG, "phone not support finger");
            return;
        }

        if (!Passport.client().sdkLogin().isPassportPluginEnable()) {
            // The first time the plugin is found missing, the current time is stored. Reason "2"
            // is reported only once more than 7 days (604800000 ms) have passed since then, and
            // the stage pingback is sent on every call.
            long installTime = PassportSpUtils.getLastCheckPassportPluginTime();
            if (installTime == 0) {
                PassportSpUtils.setLastCheckPassportPluginInstalledTime(System.currentTimeMillis());
            } else if (System.currentTimeMillis() - installTime > 604800000L) {
                reportFailReason("2");
            }
            PingbackSender.sendStagePingback(0, "");
            clearFingerLoginSettings();
            PassportLog.log(TAG, "finger_login_disable bacause of passport plugin not installed");
            return;
        }

        // Rooted devices get the stored modes cleared and reason "4" reported.
        if (PsdkUtils.isJailBreak()) {
            clearFingerLoginSettings();
            reportFailReason("4");
            PassportLog.log(TAG, "root device cant open finger login");
            return;
        }

        if (!PassportPrefs.isFingerLoginEnabled()) {
            clearFingerLoginSettings();
            reportFailReason("6");
            PassportLog.log(TAG, "finger_login_enable switch off");
            return;
        }

        //距离上次检测未超过间隔天数
        if (System.currentTimeMillis() - PassportPrefs.getCheckFingerTime() < PassportPrefs.getCheckFingerIntervalTime() * 86400 * 1000L) {
            PassportLog.log(TAG, "check time is in 7 * 24 hours, so not check again");
            return;
        }

        //从服务器查询最新指纹状态
        RenvaNoManager.getInstance().queryServerFingerVerifyType(true);
    }


    public static void phoneLogin(String phoneNumber, String token, SimpleCallback callback) {
        boolean isSupportFido = RenvaNoManager.getInstance().isFidoEnable();
        int netwokType = 2;
        if (isSupportFido) {
            netwokType = 1;
        }
        String userId = VipStatusUtil.getUid();

        // Confirms keystore login with the stored uid, the given token and the phone number.
        RenvaNoManager.getInstance().confirmIqiyiKeystoreLogin(userId, token, phoneNumber, callback);
    }


    public static void silentLogin(String userId, String authKey, SimpleCallback callback) {
        String uid = VipStatusUtil.getUid();
        // The stored uid is sent first and the caller's userId as a separate argument. Network
        // type is 1 for FIDO and 2 otherwise.
        RenvaNoManager.getInstance().confirmFingerLogin2(uid, authKey, RenvaNoManager.getInstance().isFidoEnable() ? 1 : 2, userId, callback);
    }

    public static void logout() {
        // Sends the finger logout with no callback, then clears the registered flag and the
        // per-uid availability flag locally without waiting for the result.
        RenvaNoManager.getInstance().logoutFinger2(RenvaNoManager.getInstance().isFidoEnable() ? 1 : 2, null);
        setFingerAlreadyRegistered(false);
        setFingerAvailableWithUid(false);
    }

    private static boolean isFingerUseful() {

        return PassportPrefs.isFingerAvailedWithUid();
    }

    public static void getPhoneLoginUrl(String clientStr, SimpleCallback callback) {
        boolean isSupportFido = RenvaNoManager.getInstance().isFidoEnable();
        int netwokType = 2;
        if (isSupportFido) {
            netwokType = 1;
        }
        RenvaNoManager.getInstance().preRegIqiyiKeystore2(clientStr, callback);
    }


    private static boolean checkSupportUseKeyStore() {
        // The keystore counts as usable only when the SDK reports finger type 3 and
        // FingerKeystoreHelper.hasKey finds a key. startFingerLogin relies on this to choose
        // pre-login.
        int fingerStatus = PsdkUserUtils.getFingerType();
        boolean alreadyGenKey = FingerKeystoreHelper.hasKey("");
        //keyStore可用
        return fingerStatus == 3 && alreadyGenKey;
    }

    public static boolean isFingerValid() {
        return PsdkUserUtils.isFingerCheckPassed();
    }

    public static boolean isPasswordFree() {
        // Reads only the finger pay switch.
        return PassportPrefs.isFidoPaySwitchOn();
    }

    public static void checkFingerRegistration(SimpleCallback callback) {
        if (PassportPrefs.isFingerAlreadyRegister()) {
            RenvaNoManager.getInstance().checkIfSetFingerAlready2(callback);
        } else {
            int networkType = 2;
            if (RenvaNoManager.getInstance().isFidoEnable()) {
                networkType = 1;
            }
            RenvaNoManager.getInstance().checkIfSetFingerAlready2(callback);
        }
    }

    /**
     * 已经登录，且指纹可用的情况下,用指纹登录
     *
     * @return
     */
    public static boolean canLoginByFinger() {
        // Checks run in order: the stored check-passed flag, the per-uid availability, then full
        // login support (which may update the stored modes), then a non-empty uid.
        if (!isFingerValid()) {
            PassportLog.log(TAG, "user already checked finger failed, so cant login by finger");
            return false;
        }

        if (!isFingerUseful()) {
            PassportLog.log(TAG, "current finger is not useful, cant login by finger");
            return false;
        }

        if (!isFingerLoginSupported()) {
            PassportLog.log(TAG, "requestFingerLogin not enable ");
            return false;
        }

        String userId = VipStatusUtil.getUid();
        if (TextUtils.isEmpty(userId)) {
            PassportLog.log(TAG, "uid is null , so return");
            return false;
        }

        // Unless the close switch is "1", finger type 3 also needs a registration record (always
        // false below API 24) and an existing key. Any other type returns true here.
        if (!"1".equals(UserPrefs.getStringWithFallback("close_charge_fit_keystore_register", "", "com.iqiyi.passportsdk.SharedPreferences"))) {
            if (PsdkUserUtils.getFingerType() == 3) {
                boolean isAlreadRegister = isFingerAlreadyRegistered();
                boolean alreadyGenKey = FingerKeystoreHelper.hasKey("");
                return isAlreadRegister && alreadyGenKey;
            }
        }

        return true;
    }

    public static void loginWithPhoneNumber(String phoneNumber, SimpleCallback callback) {
        // Fails through the callback with an empty code and message when FIDO is off. Otherwise it
        // always requests with network type 1, sending the phone number where other callers send a
        // uid.
        if (!RenvaNoManager.getInstance().isFidoEnable()) {
            notifyFailed(callback, "", "");
            return;
        }

        int networkType = 2;

        RenvaNoManager.getInstance().requestFingerLogin2(phoneNumber, VipStatusUtil.getPassportDeviceId(), 1, callback);
    }

    private static void preFingerLogin(final String clientStr, final SimpleCallback callback) {

        // Sets the SDK flag to true, the flag that startFingerLogin resets to false, then starts
        // keystore pre-login with the passport device id.
        com.iqiyi.passportsdk.login.nul.b().G0(true);
        RenvaNoManager.getInstance().preIqiyiKeystoreLogin(VipStatusUtil.getPassportDeviceId(), callback);
    }

    public static void loginByCode(String code, SimpleCallback callback) {
        // Starts finger setup for the stored uid, with network type 1 for FIDO and 2 otherwise.
        RenvaNoManager.getInstance().startSetFinger(VipStatusUtil.getUid(), RenvaNoManager.getInstance().isFidoEnable() ? 1 : 2, callback);
    }

    public static void loginByPpTokenWithType(final String pPpToken, final String qpPloginType, final SimpleCallback callback) {
        // Registers a keystore finger for the stored uid with the given pp token.
        RenvaNoManager.getInstance().registerKeystoreFinger(VipStatusUtil.getUid(), pPpToken, callback);
    }
}

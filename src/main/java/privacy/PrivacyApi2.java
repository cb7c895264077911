/*
 * Serves as the main entry point for reading device, network and installed-package data under
 * privacy rules. Most getters follow one pattern: reject a null context, call registerObservers,
 * then branch on consent. With consent, PrivacyGate allows a direct read through PrivacyApi.
 * Without it, the value is fetched from a content provider by path string and cast to the expected
 * type. The MAC getters return empty early because isPrivacyBlocked is constant true. The BSSID
 * and SSID getters throw when debug logging is on and return empty unless enabled is set. Shared
 * static state holds the device-id cache and the observer registration flag.
 */
package privacy;

import android.content.ContentResolver;
import android.content.Context;
import android.content.pm.PackageInfo;
import android.database.ContentObserver;
import android.net.Uri;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;

import logging.Logger2;
import passport.util.ExceptionLogger;
import app.utils.SharedPrefs;
import com.velreren.baselib.privacy.provider.QiyiApiProvider;

import java.net.SocketException;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.CopyOnWriteArraySet;

/**
 * 隐私检查主要 Api 调用类
 */
public class PrivacyApi2 {

    /**
     * Filled once by the static block below with the MAC strings that are listed as invalid.
     */
    public static final List<String> invalidMacAddresses = new ArrayList<>();
    /**
     * This switch is checked only by getBssid and getSsid. While false, both return an empty
     * string once the debug check has passed.
     */
    public static boolean enabled = false;

    static {
        invalidMacAddresses.add("02:00:00:00:00:00");
        invalidMacAddresses.add("00:00:00:00:00:00");
        invalidMacAddresses.add("0");
    }

    /**
     * getCachedAvailable returns this value as is; null means no value has been stored.
     */
    private static volatile Boolean cachedAvailable = null;
    /**
     * Memo for getCachedDeviceId. It is volatile so that a value written on one thread is visible
     * on others.
     */
    private static volatile String cachedDeviceId = null;

    private PrivacyApi2() {
    }

    /**
     * 清除缓存
     */
    public static void clearCaches(Context context) {
        if (!checkContext(context)) {
            return;
        }
        // Despite the method name, the only action here is asking PrivacyApi to update the network
        // type; cachedDeviceId is not reset.
        PrivacyApi.updatePhNetType(context);
    }

    private static boolean checkContext(Context context) {
        if (null == context) {
            Logger2.logError("PrivacyApi", "check Context is NULL!");
            return false;
        }
        return true;
    }

    public static void clearPrivacyPolicy(Context context) {
        // Removes every key in the qy_private_policy file. That includes mini mode and the
        // key_privacy_c_get and key_privacy_c_set switches that PrivacyGate.setProvider reads.
        SharedPrefs.clearFile(context, "qy_private_policy");
    }

    public static void setMiniMode(Context context, boolean mode) {
        try {
            // Writes into the same qy_private_policy file that clearPrivacyPolicy wipes. A failure
            // is only logged.
            SharedPrefs.putFileBooleanCommit(context, "key_app_mini_mode", mode, "qy_private_policy", true);
        } catch (Exception e) {
            ExceptionLogger.log(e);
        }
    }

    public static boolean isMiniMode(Context context) {
        try {
            // Gives false both when the key is absent and when the read throws.
            return SharedPrefs.getFileBoolean(context, "key_app_mini_mode", false, "qy_private_policy");
        } catch (Exception e) {
            ExceptionLogger.log(e);
            return false;
        }
    }

    /**
     * 取WiFi地址（BSSID）
     *
     * @param context 上下文
     * @return WiFi地址
     * @deprecated 禁止调用
     */
    @Deprecated
    public static String getBssid(Context context) {
        if (Logger2.isDebugEnabled()) {
            // Any call surfaces immediately while debug logging is enabled. Otherwise execution
            // falls through to the enabled switch.
            throw new RuntimeException("禁止获取BSSID，方法已废弃");
        }
        if (!enabled) {
            return "";
        }

        if (!checkContext(context)) {
            return "";
        }
        registerObservers(context);
        if (PrivacyGate.isPrivacyConsented(context)) {
            return PrivacyApi.getWifiBssid(context);
        } else {
            // Without consent, the value comes from the provider path string/getBSSID and is cast
            // to String.
            return (String) QiyiApiProvider.obtain(context, "string/getBSSID");
        }
    }

    public static String getCachedDeviceId(Context context) {

        // A null or empty cache forces a new lookup. As a result, an empty result from getDeviceId
        // is never memoized and is retried on every call.
        if (!TextUtils.isEmpty(cachedDeviceId)) {
            return cachedDeviceId;
        }

        cachedDeviceId = getDeviceId(context);
        return cachedDeviceId;
    }

    /**
     * Maps a level to seconds. Levels 1 and 2 give 3600, level 4 gives 600, and any other level,
     * including 3, gives 0.
     */
    public static long getIntervalSeconds(int level) {
        if (level == 1) {
            return 3600L;
        }
        if (level == 2) {
            return 3600L;
        }
        if (level == 4) {
            return 10 * 60L;
        }
        return 0L;
    }

    /**
     * 获取Android id和imei的组合值
     *
     * @param context 上下文
     * @return Android id和imei的组合值，context 为空时返回""
     */
    public static String getPhoneAndId(Context context) {
        if (!checkContext(context)) {
            return "";
        }
        registerObservers(context);
        if (PrivacyGate.isPrivacyConsented(context)) {
            return PrivacyApi.getPhAndId(context);
        } else {
            // The provider result is cast to String, so any other object type returned by obtain
            // throws ClassCastException here.
            return (String) QiyiApiProvider.obtain(context, "string/getPhAndId");
        }
    }

    /**
     * 取在线百度定位坐标
     *
     * @param context 上下文
     * @return 在线百度定位坐标，context 为空时返回""
     */
    @Deprecated
    public static String getPhoneBdGps(Context context) {
        if (!checkContext(context)) {
            return "";
        }
        registerObservers(context);
        if (PrivacyGate.isPrivacyConsented(context)) {
            return PrivacyApi.getBiLocation(context);
        } else {
            return (String) QiyiApiProvider.obtain(context, "string/getPhBdGps");
        }
    }

    /**
     * 获取设备唯一ID
     */
    public static String getDeviceId(Context context) {
        if (!checkContext(context)) {
            return "";
        }
        registerObservers(context);
        if (PrivacyGate.isPrivacyConsented(context)) {
            return PrivacyApi.getPhDevId(context);
        } else {
            // getCachedDeviceId stores whatever this returns, including values from the provider
            // path.
            return (String) QiyiApiProvider.obtain(context, "string/getPhDevId");
        }
    }

    /**
     * 取定位信息
     *
     * @param inContext 上下文
     * @return 定位信息，context 为空时返回""
     */
    @Deprecated
    public static String getGps(final Context inContext) {
        if (!checkContext(inContext)) {
            return "";
        }
        registerObservers(inContext);
        if (PrivacyGate.isPrivacyConsented(inContext)) {
            return PrivacyApi.getSystemLocation(inContext);
        } else {
            return (String) QiyiApiProvider.obtain(inContext, "string/getPhGps");
        }

    }

    /**
     * 取手机识别码（IMEI）
     *
     * @param inContext 上下文
     * @return 手机识别码（IMEI），context 为空时返回""
     */
    public static String getImei(final Context inContext) {
        if (!checkContext(inContext)) {
            return "";
        }
        registerObservers(inContext);
        if (PrivacyGate.isPrivacyConsented(inContext)) {
            return PrivacyApi.getPhIme(inContext);
        } else {
           return (String) QiyiApiProvider.obtain(inContext, "string/getPhIme");
        }
    }

    /**
     * 取白色mac地址
     *
     * @param context       上下文
     * @param interfaceName interface名
     * @return mac地址
     */
    public static String getWhiteMacByInterface(Context context, String interfaceName) throws SocketException {
        // The block check runs here and then once more at the start of getWhiteMac.
        if (isPrivacyBlocked(context)) {
            return "";
        }
        return getWhiteMac(context, interfaceName);
    }

    /**
     * Returns true for every context, including null. The MAC getters and getWifiMacChecked use it
     * as an early exit before any other check.
     */
    public static boolean isPrivacyBlocked(Context context) {
        // 始终阻断
        return true;
    }

    /**
     * 取联网信息
     *
     * @param context 上下文
     * @return 联网信息，context 为空时返回-1
     */
    public static int getNetType(Context context) {
        if (!checkContext(context)) {
            return -1;
        }
        registerObservers(context);
        if (PrivacyGate.isPrivacyConsented(context)) {
            return PrivacyApi.getPhNetType(context);
        } else {
            String value = (String) QiyiApiProvider.obtain(context, "string/getPhNetType");
            try {
                // The provider hands back the network type as text. For example "1" gives 1, while
                // an empty or unparsable string gives 0. A null context gives -1 instead, at the
                // check above.
                return !TextUtils.isEmpty(value) ? Integer.parseInt(value) : 0;
            } catch (Exception e) {
                ExceptionLogger.log(e);
                return 0;
            }
        }
    }

    /**
     * 检查应用安装状态
     */
    public static PackageInfo getPackageInfo(final Context context, String pkgName, int flag) {

        // This getter returns null rather than an empty value when the context is null or the
        // package name is empty.
        if (!checkContext(context) || TextUtils.isEmpty(pkgName)) {
            return null;
        }

        registerObservers(context);
        if (PrivacyGate.isPrivacyConsented(context)) {
            return PrivacyApi.getPackageInfo3(context, pkgName, flag);
        } else {
            // Package name and flag are packed into one query value separated by a comma. For
            // example, package a.b with flag 0 gives flag=a.b,0.
            return (PackageInfo) QiyiApiProvider.obtain(context, "pkginfo/getPhPkgInfo?flag=" + pkgName + "," + flag);
        }
    }

    /**
     * 取SIM号
     *
     * @param context
     * @return 返回设备 SIM 卡序列号
     */
    public static String getSimSerialNumber(Context context) {

        if (!checkContext(context)) {
            return "";
        }

        registerObservers(context);

        if (PrivacyGate.isPrivacyConsented(context)) {
            return PrivacyApi.getPhSimSerialNumber(context);
        } else {
            return (String) QiyiApiProvider.obtain(context, "string/getPhSimSerialNum");
        }
    }

    /**
     * 获取设备用户的唯一ID
     *
     * @param context 上下文
     * @return 用户的唯一ID，context 为空时返回""
     */
    public static String getSubscriberId(Context context) {
        if (!checkContext(context)) {
            return "";
        }

        registerObservers(context);
        if (PrivacyGate.isPrivacyConsented(context)) {
            return PrivacyApi.getPhSubId(context);
        } else {
            return (String) QiyiApiProvider.obtain(context, "string/getPhSubId");
        }
    }

    /**
     * 取白色mac地址
     *
     * @param interfaceName interface名
     * @return mac地址
     */
    public static String getWhiteMac(Context context, String interfaceName) throws SocketException {
        if (isPrivacyBlocked(context)) {
            return "";
        }
        if (!checkContext(context) || TextUtils.isEmpty(interfaceName)) {
            return "";
        }

        registerObservers(context);
        if (PrivacyGate.isPrivacyConsented(context)) {
            return PrivacyApi.getPhWhiteMac(context, interfaceName);
        } else {
            // The interface name travels as a query value appended to the provider path.
            return (String) QiyiApiProvider.obtain(context, "string/getPhWhiteMac?interfaceName=" + interfaceName);
        }
    }

    /**
     * 取wifimac
     *
     * @param context 上下文
     * @return mac地址
     */
    public static String getWifiMac(Context context) {
        if (isPrivacyBlocked(context)) {
            return "";
        }
        if (!checkContext(context)) {
            return "";
        }
        registerObservers(context);
        if (PrivacyGate.isPrivacyConsented(context)) {
            return PrivacyApi.getWifiMac(context);
        } else {
            return (String) QiyiApiProvider.obtain(context, "string/getPhWifiMac");
        }

    }

    public static String getWifiMacChecked(Context context) {
        if (isPrivacyBlocked(context)) {
            return "";
        }
        return getWifiMac(context);

    }

    @Deprecated
    public static String getSsid(Context context) {
        if (Logger2.isDebugEnabled()) {
            throw new RuntimeException("禁止获取SSID，方法已废弃");
        }
        if (!enabled) {
            return "";

        }
        if (!checkContext(context)) {
            return "";
        }
        registerObservers(context);
        if (PrivacyGate.isPrivacyConsented(context)) {
            return PrivacyApi.getWifiSsid(context);
        } else {
            return (String) QiyiApiProvider.obtain(context, "string/getSSID");
        }
    }

    /**
     * 慎用
     *
     * @param context
     * @param sceneName  堆栈名称
     * @param methodName 方法名
     * @return 场景状态，参数无效时返回"false"
     */
    public static String getSceneState(Context context, String sceneName, String methodName) {
        if (!checkContext(context) || TextUtils.isEmpty(sceneName) || TextUtils.isEmpty(methodName)) {
            return "false";
        }
        // Scene and method are joined with @, so scene Home with method play gives type Home@play.
        String type = sceneName + "@" + methodName;
        registerObservers(context);
        if (PrivacyGate.isPrivacyConsented(context)) {
            return PrivacyApi.getSceneTypeState(context, type);
        } else {
            return (String) QiyiApiProvider.obtain(context, "string/getSceneState?type=" + type);
        }
    }

    public static void setPrivacyProvider(PrivacyProvider provider) {
        // Installing a provider also reloads the read and write switches from preferences inside
        // PrivacyGate.setProvider.
        PrivacyGate.setProvider(provider);
    }

    public static Boolean getCachedAvailable() {
        return cachedAvailable;
    }

    public static boolean isLicensedByProvider() {
        return PrivacyGate.isLicensedByProvider();
    }

    /**
     * Set only after all 27 observer registrations succeed. After any partial failure, the next
     * getter call repeats the whole registration.
     */
    private static volatile boolean observerRegistered = false;

    /**
     * There is a single observer instance, and each retry unregisters the previous one before
     * creating a new one.
     */
    private static ContentObserver contentObserver = null;

    private static CopyOnWriteArraySet<Object> observers = new CopyOnWriteArraySet<>();

    /**
     * Watches the provider URIs only while consent is absent, which is exactly the case in which
     * getters fetch values through the provider.
     */
    private static void registerObservers(Context context) {
        if (context == null) {
            Logger2.logError("PrivacyApi", "registerContentObserver context is NULL");
            return;
        }

        if (PrivacyGate.isPrivacyConsented(context)) {
            Logger2.logVerbose("PrivacyApi", "main process or observer already registered");
            return;
        }

        if (observerRegistered) {
            Logger2.logWarn("PrivacyApi", "has register for other process");
            return;
        }

        // count tallies successful registrations and is compared with totalCount, which must equal
        // the array length of 27.
        int count = 0;
        final int totalCount = 27;
        String[] paths = new String[27];
        paths[0] = "string/getPhDevId";
        paths[1] = "string/getDeviceIdIndex";
        paths[2] = "string/getPhDevSoftwareVersion";
        paths[3] = "string/getPhMac";
        paths[4] = "string/getPhWhiteMac";
        paths[5] = "string/getPhIme";
        paths[6] = "string/getPhImeIndex";
        paths[7] = "string/getPhLineNum";
        paths[8] = "string/getPhMei";
        paths[9] = "string/getPhMeiIndex";
        paths[10] = "string/getPhNetType";
        paths[11] = "string/getPhSimSerialNum";
        paths[12] = "string/getPhSubId";
        paths[13] = "string/getPhSubIdIndex";
        paths[14] = "string/getPhVoiceMailNum";
        paths[15] = "string/getPhWifiMac";
        paths[16] = "string/getPhAndId";
        paths[17] = "string/getPhGps";
        paths[18] = "string/getPhBdGps";
        paths[19] = "string/getSSID";
        paths[20] = "string/getBSSID";
        paths[21] = "pmclip/getPhPmClip";
        paths[22] = "pmdes/getPhPmDes";
        paths[23] = "inspkg/getPhInsPkg";
        paths[24] = "insali/getPhInsAli";
        paths[25] = "pkginfo/getPhPkgInfo";
        paths[26] = "string/getSceneState";

        // Unregistering drops every URI the previous observer held from an earlier, partly failed
        // attempt, so registrations do not pile up.
        if (contentObserver != null && context.getContentResolver() != null) {
            context.getContentResolver().unregisterContentObserver(contentObserver);
        }

        // Change notifications are delivered on the main thread through a main-looper Handler, and
        // onChange only calls the base method.
        contentObserver = new ContentObserver(new Handler(Looper.getMainLooper())) {
            @Override
            public void onChange(boolean selfChange, Uri uri) {
                super.onChange(selfChange, uri);
            }
        };
        ContentResolver cr = context.getContentResolver();
        Logger2.logVerbose("PrivacyApi", "register content observer for other process");
        for (int i = 0; i < totalCount; i++) {
            Uri u = QiyiApiProvider.buildUri(context, paths[i]);
            try {
                // A null resolver skips the registration without counting it, which keeps
                // observerRegistered false.
                if (cr != null) {
                    cr.registerContentObserver(u, false, contentObserver);
                    count++;
                }
            } catch (SecurityException e) {
                ExceptionLogger.log(e);
            } catch (RuntimeException e) {
                ExceptionLogger.log(e);
            }
        }

        // With 27 paths, 26 successes leave the flag unset, so the next call registers all of them
        // again.
        if (count == totalCount) {
            observerRegistered = true;
            Logger2.logInfo("PrivacyApi", "register Done");
        }
    }

}

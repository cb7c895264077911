/*
 * Static helpers for the ad SDK: JSON-to-query-string conversion, Base64 encoding, package
 * lookups, and detection of the host OS and installed apps. It also queues work on one shared
 * background thread. initSdkStatus reads the ext JSON string. It may send the device advertising
 * ID, and once privacy consent is seen, initHarmony collects OS and app details and sends them to
 * native code through jniSetSdkStatus. The flags mPrivacy and mSetPrivacyToSdk make sure that
 * report is sent at most once after it succeeds. cacheSplashData and saveSplashData share the
 * cached splash string.
 */
package com.norvabex.cupid.utils;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.provider.Settings;
import android.text.TextUtils;
import android.util.Base64;
import android.util.Log;

import com.norvabex.cupid.Cupid;
import com.norvabex.cupid.CupidJni;

import java.io.UnsupportedEncodingException;
import java.lang.reflect.Method;
import java.net.URLEncoder;
import java.util.Iterator;
import java.util.Optional;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.regex.Pattern;

import org.json.JSONException;
import org.json.JSONObject;

public class CupidUtils {
    private static final String BAIDU_BOX = "com.baidu.searchbox";
    private static String LOG_TAG = "[CUPID]015";

    /**
     * One named worker thread runs every submitted task in submission order. Splash saving,
     * advertising ID sending and the Harmony report therefore never run at the same time.
     */
    private static final ExecutorService singleThreadExecutor = Executors.newSingleThreadExecutor(
            runnable -> new Thread(runnable, "cupid_java_utils"));

    /**
     * Set to true only after the Harmony report reaches native code. Once it is true,
     * initSdkStatus and initHarmony skip the report.
     */
    private static boolean mSetPrivacyToSdk = false;

    private static String agVersion = null;

    private static String hmsVersion = null;

    /**
     * Becomes true when ext carries "privacy":1. initHarmony does nothing until this is set.
     */
    private static boolean mPrivacy = false;

    /**
     * JSONObject 转字符串
     * @param param 待转化 JSONObject
     * @param separatorEach 分隔符K/V
     * @param separatorRow 分隔符 行
     * @return String
     */
    public static String JsonMapToString(JSONObject param,
                                         String separatorEach, String separatorRow) {
        // Keys appear in JSONObject iteration order, and each value is URL-encoded as UTF-8. For
        // example, {"a":"x y","b":"1"} with separators "=" and "&" gives "a=x+y&b=1". If encoding
        // fails, the result stays "".
        if (param == null) {
            return "";
        }

        String res = "";
        StringBuilder builder = new StringBuilder();

        try {
            for (Iterator<String> it = param.keys(); it.hasNext(); ) {
                String key = it.next();
                builder.append(key).append(separatorEach)
                        .append(URLEncoder.encode(param.optString(key), "UTF-8"));
                if (it.hasNext()) {
                    builder.append(separatorRow);
                }
            }
            res = builder.toString();
        } catch (UnsupportedEncodingException e) {
            e.printStackTrace();
        }
        return res;
    }

    public static String base64Encode(String input) {
        if (TextUtils.isEmpty(input)) {
            return "";
        }
        // Flag 2 is Base64.NO_WRAP, so the output has no line breaks. The bytes come from the
        // platform default charset.
        return new String(Base64.encode(input.getBytes(), 2));
    }

    //  URL-safe base64.  URL- and filename- safe variant。增加 "-" 和 "_" 替换
    public static String base64EncodeUrlSafe(String input) {
        if (TextUtils.isEmpty(input)) {
            return "";
        }
        // For example, "ab" encodes to "YWI=" and becomes "YWI": '+' and '/' are swapped for '-'
        // and '_', and the '=' padding is removed.
        return base64Encode(input).replace("+", "-").replace("/", "_").replace("=", "");
    }

    // 缓存的 splashData
    private static String sSplashData;

    /**
     * 缓存 splashData
     * @param splashData 开屏资源信息
     */
    public static void cacheSplashData(String splashData) {
        sSplashData = splashData;
    }

    /**
     * 异步保存缓存的 splashData
     */
    public static void saveSplashData() {
        // The field is read again when the task runs, so a cacheSplashData call made before then
        // changes what gets saved.
        if (sSplashData != null) {
            singleThreadExecutor.submit(() -> {
                Cupid.saveGlobalData(1, sSplashData);
            });
        }
    }

    /**
     * Convert cstring to jni string.
     * @param cString byte数组
     * @return jni字符串
     */
    public static String convertCStringToJniSafeString(byte[] cString) {
        String result = "";
        try {
            // A null array or a decoding failure is logged and gives "" rather than an exception.
            result = new String(cString, "UTF-8");
        } catch (Throwable t) {
            Log.e("[CUPID]", "convertCStringToJniSafeString Couldn't convert the jbyteArray to jstring.", t);
        }
        return result;
    }

    public static boolean isValidStr(String str) {
        return str != null && !str.equals("");
    }

    public static PackageInfo getSingleSysPackageInfo(Context context, String packageName) {
        if (TextUtils.isEmpty(packageName)) {
            return null;
        }
        try {
            if (null != context) {
                PackageManager packageManager = context.getPackageManager();
                if (null != packageManager) {
                    // Returns null for an empty name, a null context or manager, or a package that
                    // is not found (the lookup exception is caught).
                    return packageManager.getPackageInfo(packageName, PackageManager.GET_META_DATA);
                }
            }
        } catch (Exception e) {
            Log.e("[CUPID]", "getSingleSysPackageInfo error", e);
            return null;
        }
        return null;
    }

    public static boolean isAppInstalled(Context ctx, String pkgName) {
        if (null == ctx) {
            return false;
        }
        if (isValidStr(pkgName)) {
            try {
                // A package that is not installed makes the lookup throw, which is caught and
                // reported as false.
                PackageInfo pkgInfo = ctx.getPackageManager().getPackageInfo(pkgName, 0);
                return null != pkgInfo;
            } catch (Exception e) {
                return false;
            }
        } else {
            return false;
        }
    }

    public static String getVersionCode (Context ctx, String version) {
        try {
            PackageInfo packageInfo = getSingleSysPackageInfo(ctx, version);
            // The second argument is used as a package name. The result is the versionCode as a
            // string, or null if the package is missing.
            if (packageInfo == null) {
                return null;
            }
            return String.valueOf(packageInfo.versionCode);
        } catch (Exception e) {
            Log.e("[CUPID]", "getVersionCode error", e);
            return null;
        }
    }

    // 获取应用版本
    public static String getAgVersionCode() {
        // The direct lookup returns "" rather than null for a missing app, so even a miss is
        // cached and the lookup runs only once.
        if (agVersion == null) {
            agVersion = directGetAgVersionCode();
        }
        return agVersion;
    }

    // 获取服务版本
    public static String getHmsVersionCode() {
        if (hmsVersion == null) {
            hmsVersion = directGetHmsVersionCode();
        }
        return hmsVersion;
    }

    private static String getHarmonyOSVersion (String osType) {
        // Callers pass "5" only when isHarmonyOs succeeded. Any other value short-circuits to
        // "-1", and a reflection failure gives "".
        if (!"5".equals(osType)) {
            return "-1";
        }
        try {
            // The hidden SystemProperties.get(String) is reached by reflection. The Class object
            // passed as the receiver is ignored because the method is static.
            Class buildExClass = Class.forName("android.os.SystemProperties");
            Method sysbuildGetMethod = buildExClass.getMethod("get", String.class);
            return (String) sysbuildGetMethod.invoke(buildExClass, "hw_sc.build.platform.version");
        } catch (Exception e) {
            Log.w(LOG_TAG, "Set harmony os version occured exception: " + e.toString());
        }
        return "";
    }

    private static int getHarmonyPureMode (Context ctx, String osType) {
        try {
            if (null != ctx && "5".equals(osType)) {
                // Returns -1 when the setting is absent, the context is null, the OS type is not
                // "5", or the lookup throws.
                return Settings.Secure.getInt(ctx.getContentResolver(), "pure_mode_state", -1);
            }
        } catch (RuntimeException e) {
            Log.w(LOG_TAG, "Set harmony pure mode occured exception: " + e.toString());
        }
        return -1;
    }

    private static boolean isHarmonyOs (Context ctx) {
        // Three checks run in order and stop at the first true: the OS brand via BuildEx, an
        // installed FA manager package, and the presence of a SystemCapability class.
        return isHarmonyOSByOsBrand() || isHarmonyOSByFaManager(ctx) || isHarmonyOsBySystemCapability();
    }

    @SuppressLint("PrivateApi")
    private static boolean isHarmonyOsBySystemCapability() {
        try {
            Class.forName("ohos.utils.system.SystemCapability");
            return true;
        } catch (Throwable t) {
            Log.w(LOG_TAG, "isHarmonyOsBySystemCapability throwable:" + t);
            return false;
        }
    }

    @SuppressLint("PrivateApi")
    private static boolean isHarmonyOSByOsBrand() {
        try {
            Class<?> buildExClass = Class.forName("com.huawei.system.BuildEx");
            // Static method, so the receiver argument is ignored. Only the exact string "harmony"
            // counts.
            Object osBrand = buildExClass.getMethod("getOsBrand").invoke(buildExClass);
            return "harmony".equals(osBrand);
        } catch (ClassNotFoundException e) {
            Log.w(LOG_TAG, "isHarmonyOSByOsBrand ClassNotFoundException:" + e);
        } catch (NoSuchMethodException e) {
            Log.w(LOG_TAG, "isHarmonyOSByOsBrand NoSuchMethodException:" + e);
        } catch (Exception e) {
            Log.w(LOG_TAG, "isHarmonyOSByOsBrand Exception:" + e);
        }
        return false;
    }

    private static boolean isHarmonyOSByFaManager(Context ctx) {
        try {
            return isAppInstalled(ctx, "com.huawei.ohos.famanager");
        } catch (Throwable t) {
            Log.w(LOG_TAG, "isHarmonyOSByFaManager:" + t);
            return false;
        }
    }

    public static String directGetAgVersionCode() {
        // Turns a null from a missing package into "".
        return Optional.ofNullable(
                CupidUtils.getVersionCode(Cupid.sContext_, "com.huawei.appmarket")).orElse("");
    }

    public static String directGetHmsVersionCode() {
        return Optional.ofNullable(
                CupidUtils.getVersionCode(Cupid.sContext_, "com.huawei.hwid")).orElse("");
    }

    public static void initSdkStatus(String ext) {
        Log.d(LOG_TAG, "CupidUtils.initSdkStatus():" + ext);

        // Pattern.matches needs the whole string to match. Any ext where "locale" appears
        // somewhere before "tw_" on one line, such as {"locale":"tw_x"}, triggers sending the
        // advertising ID.
        if (Pattern.matches(".*locale.*tw_.*", ext)) {
            singleThreadExecutor.submit(() -> {
                String aaid = DeviceInfo.getAAID(Cupid.sContext_);
                // An empty ID is not sent.
                if (aaid.length() != 0) {
                    CupidJni.jniSetSdkStatus(aaid);
                }
            });
        }

        // contains("privacy") is a cheap check before the full JSON parse. Unparseable JSON is
        // only printed.
        if (!mSetPrivacyToSdk) {
            if (ext.contains("privacy")) {
                try {
                    JSONObject jsonObject = new JSONObject(ext);
                    // optInt gives 0 when the key is missing or not numeric, so only an explicit 1
                    // turns privacy on.
                    if (jsonObject.optInt("privacy") == 1) {
                        mPrivacy = true;
                        initHarmony();
                    }
                } catch (Throwable t) {
                    t.printStackTrace();
                }
            }
        }
        Log.d(LOG_TAG, "CupidUtils.initSdkStatus(): end");
    }

    public static void initHarmony() {
        singleThreadExecutor.submit(() -> {
            // The flags are checked again on the worker thread, because several submitted tasks
            // may be queued. Only the first task that runs after privacy is set sends the report.
            if (mPrivacy && !mSetPrivacyToSdk) {
                try {
                    JSONObject object = new JSONObject();
                    // "5" is what enables the Harmony version and pure-mode lookups below. Any
                    // other result reports "2" with fallback values.
                    String osType = isHarmonyOs(Cupid.sContext_) ? "5" : "2";
                    object.put("os_type", osType);
                    object.put("harmony_version", getHarmonyOSVersion(osType));
                    object.put("harmony_pure_mode", getHarmonyPureMode(Cupid.sContext_, osType));
                    // Reports "1" when the app is installed and "" otherwise, never "0".
                    object.put("baidu_box_installed", DeviceInfo.isAppInstalled(Cupid.sContext_, BAIDU_BOX) ? "1" : "");
                    object.put("ag_version", getAgVersionCode());
                    object.put("hms_version", getHmsVersionCode());
                    CupidJni.jniSetSdkStatus(object.toString());
                    // Set only after the report has been sent. If building the JSON fails, the
                    // flag stays false so that a later initSdkStatus or initHarmony call retries.
                    mSetPrivacyToSdk = true;
                } catch (JSONException e) {
                    mSetPrivacyToSdk = false;
                    e.printStackTrace();
                }
            }
        });
    }
}

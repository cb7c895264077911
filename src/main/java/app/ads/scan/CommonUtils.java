/*
 * Static helpers for an ad SDK: lazily cached device and user settings, query-string building,
 * hashing and encoding, and PackageManager lookups that yield AppInfo records. Most getters return
 * static fields as they stand, while isPrivacyEnabled, getUserAgent, getUserType and
 * getServerDebugOffset fill their field from PreferenceStore or a default on first use and reuse
 * it later. isPrivacyEnabled gates isPackageInstalled, getInstallTime and the "pri" flag in
 * buildRequestParams. The encoding helpers map null or empty input to "" or return it unchanged
 * rather than throwing.
 */
package app.ads.scan;

import android.annotation.TargetApi;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.os.Build;
import android.text.TextUtils;
import android.util.Base64;

import com.norvabex.ads.internal.common.Logger;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.security.MessageDigest;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.UUID;
import java.util.concurrent.atomic.AtomicInteger;

import ads.pingback.Constants;

import ads.core.AdBaseBean;
import ads.core.AdRequestManager;

import app.database.PreferenceStore;

import model.AppInfo;

import org.json.JSONException;
import org.json.JSONStringer;

public class CommonUtils {
    private static AtomicInteger atomicInteger = new AtomicInteger(-1);
    private static int cachedState = -1;
    public static int pcmf = 0;
    private static int requestCount = 0;
    private static int sdkType = 1;
    private static int stateFlag = 0;
    private static int versionCode = 0;
    private static int screenLevel = -1;

    private static String deviceCode = "";
    private static String platformId = "qc_100001_100086";
    private static String platformName = "gphone";

    private static String deviceId = "";
    private static String secretKey = "";
    private static String platformSecret = "";
    private static String platformCode = "";
    private static String networkName = "";

    private static String carrier = "";
    private static String region = "";
    private static String systemProperty = "";
    private static String osVersion = "";
    private static String appKey = "";
    private static String packageName = "";

    private static String manufacturer = "";
    private static String clientId = "";
    private static String enabledValue = "1";
    private static String enableFlag = "0";
    private static String extraInfo = "";
    private static String locationInfo = "";

    private static String abTestGroup = "";
    /**
     * Cached copy of the "privacy" preference; once it reads "1" the preference is no longer
     * consulted.
     */
    private static String privacyFlag = "0";
    private static String userType = "";
    /**
     * Filled on the first getUserAgent call and reused afterwards.
     */
    private static String userAgent = "";
    private static String deviceOsType = "";
    private static String cupidUserId = "";

    private static String deviceKey = "";
    private static String sessionKey = "";
    private static String hostName = "";
    // The visit pingbacks' "pp" value and the events' referer; the app sets neither ("").
    private static String ppValue = "";
    private static String referer = "";

    private static String appChannelName = "";
    private static String platformLimit = "";

    private static String deviceName = "";

    private static String modelName = "";
    private static String pingbackId = null;
    private static boolean initialized = false;
    private static boolean debugMode = false;

    /**
     * Equal to Long.MIN_VALUE, which getServerDebugOffset treats as "not loaded yet".
     */
    private static long serverDebugOffset = -9223372036854775808L;
    private static long lastUpdateTime = 0L;
    private static int maxLength = 2048;
    /**
     * Exposed through getConfig only as a read-only view.
     */
    private static Map<String, Object> extraParams = new HashMap();
    /**
     * Keys are exact "width,height" strings, so a lookup must use that format with no spaces.
     */
    private static Map<String, Integer> resolutionLevels = new HashMap();

    // Screen resolution ("width,height") to level mapping
    static {
        resolutionLevels.put("480,800", Integer.valueOf(6));
        resolutionLevels.put("800,480", Integer.valueOf(6));
        resolutionLevels.put("720,1280", Integer.valueOf(8));
        resolutionLevels.put("1280,720", Integer.valueOf(8));
        resolutionLevels.put("1440,2408", Integer.valueOf(8));
        resolutionLevels.put("2160,1080", Integer.valueOf(16));
        resolutionLevels.put("1080,2160", Integer.valueOf(16));
        resolutionLevels.put("2880,1440", Integer.valueOf(16));
        resolutionLevels.put("1440,2880", Integer.valueOf(16));
        resolutionLevels.put("2960,1440", Integer.valueOf(16));
        resolutionLevels.put("1440,2960", Integer.valueOf(16));
        resolutionLevels.put("1080,2034", Integer.valueOf(16));
        resolutionLevels.put("1080,2244", Integer.valueOf(16));
        resolutionLevels.put("1080,2240", Integer.valueOf(16));
    }

    public static String getDeviceCode() {
        return deviceCode;
    }

    public static String getEnableFlag() {
        return enableFlag;
    }

    public static String getPlatformId() {
        return platformId;
    }

    /**
     * Returns false outright for user type "1". Otherwise it re-reads the "privacy" preference
     * until it holds "1", then returns true from the cached field on later calls. A null or any
     * other preference value yields false.
     */
    public static boolean isPrivacyEnabled() {
        String userType = getUserType();
        if ("1".equals(userType)) {
            return false;
        } else {
            if (!"1".equals(privacyFlag)) {
                String value = PreferenceStore.getInstance().getString5("privacy");
                privacyFlag = value;
            }
            if ("1".equals(privacyFlag)) {
                return true;
            }
        }
        return false;
    }

    /** The SDK's extra config parameters, read-only. */
    public static Map<String, Object> getConfig() {
        // The result is a live view, so later changes to extraParams show through it, but callers
        // cannot write to it.
        return java.util.Collections.unmodifiableMap(extraParams);
    }

    public static AdBaseBean getAdBaseBean() {
        // Always returns null, so callers must handle a missing bean.
        return null;
    }

    // Clears the low 16 bits
    public static int clearLow16(int value) {
        // Arithmetic shift keeps the sign: 0x12345 (74565) becomes 0x10000 (65536), and -1 becomes
        // -65536.
        return (value >> 16) << 16;
    }

    // Clears the low 16 bits
    public static int clearLowHalf(int value) {
        // Same computation as clearLow16, so both give identical results for every input.
        return (value >> 16) << 16;
    }

    /**
     * Appends "key=value" pairs directly after Constants.BASE_URL, so BASE_URL must already end
     * where a parameter can start. Model, manufacturer and brand are URL-encoded, while device
     * key, OS type, platform id and OS release are appended raw. The "pri" flag comes from
     * isPrivacyEnabled.
     */
    public static String buildRequestParams() {
        try {
            StringBuilder commonParams = new StringBuilder(Constants.BASE_URL);
            commonParams.append("m=").append(urlEncode(Build.MODEL)).append("&a=")
                    .append(CommonUtils.getDeviceKey()).append("&e=").append(CommonUtils.getDeviceOsType())
                    .append("&d=").append(CommonUtils.getPlatformId()).append("&i=gphone")
                    .append("&cpmf=").append(urlEncode(Build.MANUFACTURER.toLowerCase())).append("&os=")
                    .append(Build.VERSION.RELEASE).append("&r=").append(AdRequestManager.getSdkVersion())
                    .append("&trs=1").append("&brd=").append(urlEncode(Build.BRAND.toLowerCase())).append("&pri=")
                    .append(isPrivacyEnabled() ? "1" : "0");
            return commonParams.toString();
        } catch (Exception e) {
            // Any failure, such as the checked encoding exception from urlEncode, yields the bare
            // base URL with no parameters.
            return Constants.BASE_URL;
        }
    }

    /**
     * Returns null for a null context, an empty name, or a package that cannot be read. The name
     * is trimmed before lookup and stored trimmed in the result.
     */
    public static AppInfo getAppInfo(Context context, String packageName) {
        if (context != null && !TextUtils.isEmpty(packageName)) {
            AppInfo appInfo = null;
            String pkg = packageName.trim();
            try {
                PackageManager mgr = context.getPackageManager();
                PackageInfo info = mgr.getPackageInfo(pkg, 256);
                String appName = info.applicationInfo.loadLabel(mgr).toString();
                String installTime = String.valueOf(info.firstInstallTime);
                String updateTime = String.valueOf(info.lastUpdateTime);
                // String.valueOf turns a null versionName into the text "null" rather than leaving
                // the field null.
                String versionName = String.valueOf(info.versionName);
                appInfo = new AppInfo(pkg, appName, installTime, updateTime, versionName);
            } catch (Exception e) {
                appInfo = null;
            }
            return appInfo;
        } else {
            return null;
        }
    }

    // Clears the low 8 bits
    public static int clearLow8(int i) {
        // For example 300 (0x12C) becomes 256 (0x100); the sign is kept as in clearLow16.
        return (i >> 8) << 8;
    }

    /**
     * Returns "true" only when the stored preference is exactly "true"; null or any other text
     * gives "false".
     */
    public static String getDirectMailProvider() {
        String directmailp = "false";
        String saved = PreferenceStore.getInstance().getString5("support_miappstore_directmailprovider");
        if (TextUtils.equals(saved, "true")) {
            directmailp = saved;
        }
        return directmailp;
    }

    public static String getDeviceKey() {
        return deviceKey;
    }

    public static int getVersionCode() {
        return versionCode;
    }

    public static String getUserAgent() {
        // Three-level fallback: the cached field first, then the "cua" preference, and only if
        // both are empty a value built from the JVM's http.agent property plus deviceOsType.
        // Whichever value results is kept in userAgent for later calls.
        if (!isNotEmpty(userAgent) && !isNotEmpty(userAgent = PreferenceStore.getInstance().getString5("cua"))) {
            userAgent = System.getProperty("http.agent", "") + " DemoPlayer/" + deviceOsType;
        }
        return userAgent;
    }

    public static String generateRandomId() {
        // MD5 of a random UUID string, giving 32 lowercase hex characters.
        return md5(UUID.randomUUID().toString());
    }

    public static String getSecretKey() {
        return secretKey;
    }

    /**
     * Returns true only when the context and name are usable, the privacy gate passes, and the
     * lookup succeeds; a lookup failure is swallowed and gives false.
     */
    public static boolean isPackageInstalled(Context context, String packageName) {
        if (context != null && isNotEmpty(packageName) && isPrivacyEnabled()) {
            try {
                PackageInfo packageInfo = context.getPackageManager().getPackageInfo(packageName, 0);
                if (packageInfo != null) {
                    return true;
                }
            } catch (Exception e) {
            }
        }
        return false;
    }

    public static boolean isAppInstalled(String packageName) {
        // A null AdRequestManager.appContext makes this return false through the context check.
        return isPackageInstalled(AdRequestManager.appContext, packageName);
    }

    public static boolean isNotEmpty(String str) {
        return str != null && !str.equals("");
    }

    /**
     * Null list or separator gives null and an empty list gives "". The separator goes only
     * between items, so ["a","b","c"] with "," gives "a,b,c". Null elements are written as "null".
     */
    public static String joinList(List<String> list, String separator) {
        if (list != null && separator != null) {
            if (list.isEmpty()) {
                return "";
            } else {
                StringBuilder sb = new StringBuilder();

                for (int i = 0; i < list.size(); i++) {
                    sb.append(list.get(i));
                    if (i != list.size() - 1) {
                        sb.append(separator);
                    }
                }
                return sb.toString();
            }
        } else {
            return null;
        }
    }

    /**
     * Returns lowercase hex, two characters per digest byte. If hashing fails, including a null
     * input whose NullPointerException the catch takes, bytes stays empty and the result is "".
     */
    public static String md5(String target) {
        byte[] bytes = new byte[0];
        try {
            MessageDigest messagedigest = MessageDigest.getInstance("MD5");
            bytes = messagedigest.digest(target.getBytes("UTF-8"));
        } catch (Exception e) {
            Logger.logErrorWithThrowable("md5(): NoSuchAlgorithmException: ", e);
        }

        char[] chars = new char[]{'0', '1', '2', '3', '4', '5', '6', '7', '8', '9', 'a', 'b', 'c', 'd', 'e', 'f'};
        int length = bytes.length;
        char[] target2 = new char[length << 1];
        int k = 0;

        for (int i = 0; i < length; ++i) {
            byte b0 = bytes[i];
            // The high nibble is masked before the unsigned shift so a negative byte still indexes
            // 0 to 15. For 0xA5 (-91), 240 & -91 is 160, and 160 >>> 4 is 10, giving 'a'; the low
            // nibble 5 gives '5', so the pair is "a5".
            target2[k++] = chars[(240 & b0) >>> 4];
            target2[k++] = chars[b0 & 15];
        }

        return new String(target2);
    }

    /**
     * A missing or non-numeric preference gives 0 through stringToInt.
     */
    public static int getNotUploadPrivateInfo() {
        String value = PreferenceStore.getInstance().getString5("not_upload_private_info");
        return stringToInt(value, 0);
    }

    /**
     * Skips entries whose value is null or becomes an empty string, and puts paramSeparator only
     * between written pairs. Keys are never encoded, and the order follows the map's iteration
     * order. For example {a=1, b="", c="x y"} with "&", "=" and urlEncode true gives "a=1&c=x+y".
     * A null map throws.
     */
    public static <V> String buildQueryString(Map<String, V> map, String paramSeparator, String keyValueSeparator, boolean urlEncode) {
        StringBuilder queryString = new StringBuilder();

        for (Map.Entry<String, V> entry : map.entrySet()) {
            V value = entry.getValue();
            if (value != null) {
                String str = String.valueOf(value);
                if (!TextUtils.isEmpty(str)) {
                    if (urlEncode) {
                        str = urlEncodeQuietly(str);
                    }

                    if (queryString.length() > 0) {
                        queryString.append(paramSeparator);
                    }

                    queryString.append(entry.getKey());
                    queryString.append(keyValueSeparator);
                    queryString.append(str);
                }
            }
        }

        return queryString.toString();
    }

    /**
     * Silently writes nothing when the name or value is empty. Otherwise the stringer must
     * currently be inside an object, or JSONStringer throws JSONException.
     */
    public static void putJsonValue(JSONStringer json, String name, String value) throws JSONException {
        if (json != null && isNotEmpty(name) && isNotEmpty(value)) {
            json.key(name).value(value);
        }
    }

    /**
     * Null or empty gives ""; "abc" gives "cba". StringBuffer.reverse keeps surrogate pairs in
     * order.
     */
    public static String reverseString(String s) {
        if (!isNotEmpty(s)) {
            return "";
        }
        StringBuffer buffer = new StringBuffer(s);
        return buffer.reverse().toString();
    }

    /**
     * Null or empty input returns the default without logging. Non-numeric or out-of-range text
     * such as "99999999999" is logged and also returns the default.
     */
    public static int stringToInt(String value, int defaultValue) {
        int res = defaultValue;
        try {
            if (isNotEmpty(value)) {
                res = Integer.parseInt(value);
            }
        } catch (NumberFormatException e) {
            Logger.logErrorWithThrowable("stringToInt(): ", e);
        }

        return res;
    }

    public static String urlEncode(String value) throws UnsupportedEncodingException {
        return URLEncoder.encode(value, "UTF-8");
    }

    /**
     * Unlike urlEncode this never throws: empty input or an encoding failure gives "".
     */
    public static String urlEncodeQuietly(String str) {
        String safeStr = "";
        if (TextUtils.isEmpty(str)) {
            return "";
        } else {
            try {
                safeStr = URLEncoder.encode(str, "UTF-8");
            } catch (Exception e) {
            }

            return safeStr;
        }
    }

    public static String base64Encode(String str) {
        if (TextUtils.isEmpty(str)) {
            return "";
        } else {
            byte[] bytes = str.getBytes();
            // Flag 2 is Base64.NO_WRAP, so the output has no line breaks. getBytes uses the
            // platform default charset. For example "hi" gives "aGk=".
            return new String(Base64.encode(bytes, 2));
        }
    }

    public static String base64UrlEncode(String str) {
        if (TextUtils.isEmpty(str)) {
            return "";
        } else {
            String base64Str = base64Encode(str);
            // Makes the standard alphabet URL-friendly and strips padding, so "aGk=" becomes
            // "aGk".
            return base64Str.replace("+", "-").replace("/", "_").replace("=", "");
        }
    }

    /**
     * Inverse of xorBase64Encode with the same key. Empty input or key returns the input
     * unchanged, and malformed Base64 yields "".
     */
    public static String xorBase64Decode(String original, String key) {
        String result = original;
        if (!TextUtils.isEmpty(original) && !TextUtils.isEmpty(key)) {
            try {
                byte[] originalBytes = Base64.decode(original, 2);
                byte[] xorBytes = new byte[originalBytes.length];

                for (int i = 0; i < originalBytes.length; ++i) {
                    // The byte-to-char XOR is done in int and cast back, so only the low 8 bits of
                    // each key character take effect; the key repeats through i % key.length().
                    xorBytes[i] = (byte) (originalBytes[i] ^ key.charAt(i % key.length()));
                }

                result = new String(xorBytes, "UTF-8");
            } catch (Exception e) {
                result = "";
            }

            return result;
        } else {
            return result;
        }
    }

    /**
     * XORs the UTF-8 bytes with the repeating key, then Base64-encodes without line breaks. For
     * example "A" (0x41) with key "B" (0x42) gives 0x03, encoded as "Aw==". Empty input or key
     * returns the input unchanged, and failure gives "".
     */
    public static String xorBase64Encode(String original, String key) {
        String result = original;
        if (!TextUtils.isEmpty(original) && !TextUtils.isEmpty(key)) {
            int keyLen = key.length();

            byte[] xorBase64bytes;
            try {
                byte[] originalBytes = original.getBytes("UTF-8");
                xorBase64bytes = new byte[originalBytes.length];

                for (int i = 0; i < xorBase64bytes.length; ++i) {
                    xorBase64bytes[i] = (byte) (originalBytes[i] ^ key.charAt(i % keyLen));
                }

                result = Base64.encodeToString(xorBase64bytes, 2);
            } catch (Exception e) {
                result = "";
            }

            return result;
        } else {
            return result;
        }
    }

    public static String getPlatformCode() {
        return platformCode;
    }

    public static String getAppChannelName() {
        return appChannelName;
    }

    /**
     * When the privacy gate fails, result stays -1 and defaultValue is returned. When the gate
     * passes but the lookup throws, for example for an unknown package or a null appContext, -1 is
     * returned instead of defaultValue. A negative install time also falls back to defaultValue.
     */
    public static long getInstallTime(String pkgName, long defaultValue) {
        long result = -1L;
        try {
            if (isPrivacyEnabled()) {
                PackageInfo packageInfo = AdRequestManager.appContext.getPackageManager().getPackageInfo(pkgName, 0);
                if (packageInfo == null) {
                    return -1L;
                }

                result = packageInfo.firstInstallTime;
            }
        } catch (Exception e) {
            Logger.logErrorWithThrowable("remind_pop_http", e);
            return -1L;
        }

        if (result < 0L) {
            result = defaultValue;
        }

        return result;
    }

    /**
     * An empty or null type is replaced with "0" and stored, so later calls see "0".
     */
    public static String getUserType() {
        if (TextUtils.isEmpty(userType)) {
            userType = "0";
        }

        return userType;
    }

    public static String getDeviceOsType() {
        return deviceOsType;
    }

    /**
     * The "new_cupid_user_id" preference takes precedence over the field whenever it is non-empty;
     * the chosen value is logged.
     */
    public static String getCupidUserId() {
        String userId = PreferenceStore.getInstance().getString5("new_cupid_user_id");
        Logger.logDebugChunked("getCupidUserId(): " + (isNotEmpty(userId) ? userId : cupidUserId));
        return isNotEmpty(userId) ? userId : cupidUserId;
    }

    public static long getServerTime() {
        // The offset is added to local time, so a stored offset of 5000 gives the local clock plus
        // five seconds.
        return System.currentTimeMillis() + getServerDebugOffset();
    }

    public static long getServerDebugOffset() {
        // The preference "server_debug_time" is read once, defaulting to 0, and the field holds it
        // afterwards.
        if (serverDebugOffset == Long.MIN_VALUE) {
            serverDebugOffset = PreferenceStore.getInstance().getLongByKey("server_debug_time", 0L);
        }

        return serverDebugOffset;
    }

    public static String getPpValue() {
        return ppValue;
    }

    public static String getReferer() {
        return referer;
    }

    public static String getHostName() {
        return hostName;
    }

    public static String getPlatformLimit() {
        // Returns the constant "16" whenever platformLimit is non-empty, whatever its content;
        // otherwise null.
        return TextUtils.isEmpty(platformLimit) ? null : "16";
    }

    public static String getPlatformSecret() {
        return platformSecret;
    }

    public static String getPingbackId() {
        // Unlike the other string getters this can return null, since the field starts as null.
        return pingbackId;
    }

    public static String getRegion() {
        return region;
    }

    public static String getCarrier() {
        return carrier;
    }

    public static String getNetworkName() {
        return networkName;
    }

    public static String getSessionKey() {
        return sessionKey;
    }

    public static int getSdkType() {
        return sdkType;
    }

    public static String getClientId() {
        return clientId;
    }

    @TargetApi(9)
    public static Map<String, AppInfo> getInstalledAppsMap(Context context, String packageNames) {
        Map<String, AppInfo> res = new HashMap();
        // Names are split on commas without trimming, so "a, b" looks up " b". A missing package
        // is skipped after printing its stack trace, and a repeated name overwrites its earlier
        // entry. For "a,b" with b absent, the map holds only a.
        if (packageNames != null && context != null && packageNames.length() != 0) {
            String[] packageNamesArray = packageNames.split(",");
            int length = packageNamesArray.length;
            PackageManager packageManager = context.getPackageManager();

            for (int i = 0; i < length; ++i) {
                try {
                    PackageInfo packageInfo = packageManager.getPackageInfo(packageNamesArray[i], '\u0100');
                    String appName = packageInfo.applicationInfo.loadLabel(context.getPackageManager()).toString();
                    String installTime = String.valueOf(packageInfo.firstInstallTime);
                    String updateTime = String.valueOf(packageInfo.lastUpdateTime);
                    String versionName = String.valueOf(packageInfo.versionName);
                    String packageName = packageNamesArray[i];
                    AppInfo appInfo = new AppInfo(packageName, appName, installTime, updateTime, versionName);
                    res.put(packageName, appInfo);
                } catch (PackageManager.NameNotFoundException e) {
                    e.printStackTrace();
                }
            }

            Logger.logDebugChunked("scan list : " + packageNames);
            Logger.logDebugChunked("res size : " + res.size());
        }

        return res;
    }

    /**
     * Collects one AppInfo per package that has a launcher activity, keyed by package name, so a
     * package with several launcher activities is fetched again and its entry overwritten.
     */
    public static Map<String, AppInfo> getLaunchableApps(Context context, boolean zIsIncludesystem) {
        Map<String, AppInfo> target = new HashMap();
        if (context != null) {
            try {
                Intent mainIntent = new Intent("android.intent.action.MAIN", null);
                mainIntent.addCategory("android.intent.category.LAUNCHER");
                List<ResolveInfo> listResolveInfo = context.getPackageManager().queryIntentActivities(mainIntent, 0);
                Iterator it = listResolveInfo.iterator();

                // The loops only end through the return inside; an exception outside the
                // per-package try ends the scan and returns whatever was collected so far.
                while (true) {
                    while (true) {
                        ResolveInfo info;
                        // Skip system apps unless they are requested
                        do {
                            if (!it.hasNext()) {
                                return target;
                            }

                            info = (ResolveInfo) it.next();
                        } while (!zIsIncludesystem && (1 & info.activityInfo.applicationInfo.flags) == 1);

                        String packageName = info.activityInfo.applicationInfo.packageName;
                        PackageManager packageManager = context.getPackageManager();
                        PackageInfo packageInfo;
                        try {
                            packageInfo = packageManager.getPackageInfo(packageName, 256);
                        } catch (PackageManager.NameNotFoundException e) {
                            // Packages removed between the query and this lookup are skipped.
                            continue;
                        }
                        String appName = packageInfo.applicationInfo.loadLabel(context.getPackageManager()).toString();
                        String installTime = String.valueOf(packageInfo.firstInstallTime);
                        String updateTime = String.valueOf(packageInfo.lastUpdateTime);
                        String versionName = String.valueOf(packageInfo.versionName);
                        AppInfo appInfo = new AppInfo(packageName, appName, installTime, updateTime, versionName);
                        target.put(packageName, appInfo);
                    }
                }
            } catch (Exception e) {
            }
        }

        // Reached only for a null context or after a caught exception.
        return target;
    }
}

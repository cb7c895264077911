/*
 * Wraps reads of phone identifiers, Wi-Fi and network state, installed packages, the clipboard and
 * stored coordinates behind a strategy decision, and records each live read in a per-identifier
 * value holder. Most getters follow one sequence: fetch the holder from DeviceIdentifiers,
 * optionally return a persisted value from ValueCache, ask PrivacyGate.evaluateCondition for a
 * strategy, and only when PrivacyGate.isTimeLimitedLevel accepts it query the system; otherwise
 * the holder's last stored value is returned. After a live read the holder receives the value, a
 * timestamp and whether permission was granted, while logSystemApiCall increments its call
 * counter. Every public method except getCurrentProcessName is static synchronized, so they
 * serialize on the class lock. The two location getters skip the strategy and return cached
 * coordinates AES-encrypted.
 */
package privacy;

import android.Manifest;
import android.annotation.SuppressLint;
import android.app.ActivityManager;
import android.app.Application;
import android.content.ClipData;
import android.content.ClipDescription;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.wifi.WifiInfo;
import android.net.wifi.WifiManager;
import android.os.Build;
import android.provider.Settings;
import android.telephony.TelephonyManager;
import android.text.TextUtils;
import android.util.Log;

import com.velreren.baselib.utils.ReflectionUtils;

import app.location2.LocationCache;
import logging.Logger2;
import org.velreren.basecore.utils.FileUtils;
import app.permission.PermissionChecker2;
import app.permission.ValueCache;
import app.privacy2.AbstractValue;
import app.privacy2.ApplicationInfoListValue;
import app.privacy2.ClipDataValue;
import app.privacy2.ClipDescriptionValue;
import app.privacy2.IntValue;
import app.privacy2.PackageInfoListValue;
import app.privacy2.PackageInfoValue;
import app.privacy2.StringValue;
import passport.util.ExceptionLogger;
import app.utils.SharedPrefs;
import pay.crypto.AesUtil;

import java.io.BufferedReader;
import java.io.FileReader;
import java.io.IOException;
import java.lang.reflect.Method;
import java.net.NetworkInterface;
import java.net.SocketException;
import java.util.ArrayList;
import java.util.Enumeration;
import java.util.List;
import java.util.ListIterator;
import java.util.Map;
import java.util.Set;
import java.util.concurrent.ConcurrentHashMap;

public class PrivacyApi {

    /**
     * getPhAndId still returns an Android ID that equals one of these strings and still stores it
     * in the holder, but never writes it to the persistent ValueCache, so such an ID is read from
     * Settings again on the next call.
     */
    private static final List<String> invalidValues = new ArrayList<>();

    static {
        invalidValues.add("0");
        invalidValues.add("00000000");
        invalidValues.add("0000000000000000");
    }

    /**
     * @see PrivacyApi2#isPrivacyBlocked(Context)
     */
    @SuppressLint("MissingPermission")
    public synchronized static String getWifiMac(Context context) {
        // When PrivacyApi2 reports privacy as blocked, "" comes back before the holder is touched,
        // so no strategy is evaluated and the call counter stays the same.
        if (PrivacyApi2.isPrivacyBlocked(context)) {
            return "";
        }
        StringValue stringValue = DeviceIdentifiers.getWifiMacAddress();
        // STRATEGY decide
        int strategy = PrivacyGate.evaluateCondition(stringValue, null);
        stringValue.setValueStrategy(strategy);
        // A strategy that isTimeLimitedLevel rejects returns the holder's previously stored value
        // without querying WifiManager; only accepted levels reach the live read below.
        if (!PrivacyGate.isTimeLimitedLevel(strategy)) {
            return stringValue.getValue();
        }

        String value = "";
        // The permission is checked against the application context. Without ACCESS_WIFI_STATE the
        // value stays "", yet it is still stored below with readWithPermission false.
        boolean hasPermission = PermissionChecker2.checkPermission(context.getApplicationContext(), Manifest.permission.ACCESS_WIFI_STATE);
        if (hasPermission) {
            WifiManager wifiManager = (WifiManager) context.getApplicationContext().getSystemService(Context.WIFI_SERVICE);
            if (wifiManager != null) {
                WifiInfo info = wifiManager.getConnectionInfo();
                if (info != null) {
                    value = info.getMacAddress();
                }
                // The call is counted whenever a WifiManager exists, even when getConnectionInfo
                // returned null and the value therefore stays "".
                logSystemApiCall(stringValue, value);
            }
        }

        // getMacAddress may return null. Turning that into "" means the holder never stores null
        // for this identifier.
        if (value == null) {
            value = "";
        }

        // Unlike the BSSID and SSID getters, an empty result is also written to the holder,
        // replacing any earlier value and timestamp.
        stringValue.setReadWithPermission(hasPermission);
        stringValue.setValue(value);
        stringValue.setTimeStamp(System.currentTimeMillis());
        return stringValue.getValue();
    }

    public synchronized static String getWifiBssid(Context context) {
        // While Logger2 is enabled this getter throws a RuntimeException before any other check.
        // Only with logging off does it reach the enabled flag and the strategy.
        if (Logger2.isEnabled()) {
            throw new RuntimeException("禁止获取BSSID，方法已废弃");
        }
        // A false PrivacyApi2.enabled returns "" at once, without evaluating a strategy or
        // touching the holder.
        if (!PrivacyApi2.enabled) {
            return "";
        }
        StringValue stringValue = DeviceIdentifiers.getBssid();
        // STRATEGY decide
        int strategy = PrivacyGate.evaluateCondition(stringValue, null);
        stringValue.setValueStrategy(strategy);
        if (!PrivacyGate.isTimeLimitedLevel(strategy)) {
            return stringValue.getValue();
        }

        String value = "";
        boolean isValuePass = false;
        boolean wifiPermission = false;

        try {
            // Both ACCESS_WIFI_STATE and ACCESS_FINE_LOCATION must be granted to this process's
            // pid and uid. If either is missing, or checkPermission throws, wifiPermission stays
            // false and no read happens.
            if (context.checkPermission(Manifest.permission.ACCESS_WIFI_STATE, android.os.Process.myPid(), android.os.Process.myUid()) == PackageManager.PERMISSION_GRANTED
                    && context.checkPermission(Manifest.permission.ACCESS_FINE_LOCATION, android.os.Process.myPid(), android.os.Process.myUid()) == PackageManager.PERMISSION_GRANTED) {
                wifiPermission = true;
            }
        } catch (RuntimeException e) {
            wifiPermission = false;
        }
        if (wifiPermission) {
            WifiManager wifiManager = (WifiManager) context.getApplicationContext().getSystemService(Context.WIFI_SERVICE);
            if (wifiManager != null) {
                WifiInfo info = null;
                try {
                    // A failure inside getConnectionInfo is logged and leaves info null, so it
                    // never escapes this synchronized method.
                    info = wifiManager.getConnectionInfo();
                } catch (Exception e) {
                    ExceptionLogger.logException(e);
                }
                if (info != null) {
                    value = info.getBSSID();
                    // Only a non-empty BSSID counts as a pass. A null or "" result falls through
                    // to the invalid-value branch.
                    isValuePass = !TextUtils.isEmpty(value);
                }
            }
        }
        // Only a passing read is counted, stored and timestamped. On any other path the holder
        // keeps whatever it held before, and the caller receives "".
        if (isValuePass) {
            logSystemApiCall(stringValue, value);
            stringValue.setReadWithPermission(true);
            stringValue.setValue(value);
            stringValue.setTimeStamp(System.currentTimeMillis());
            return stringValue.getValue();
        }

        // getVisit supplies the identifier label for the warning. Nothing is written to the holder
        // on this path.
        logInvalidValue(stringValue.getVisit());
        return "";
    }

    public synchronized static String getWifiSsid(Context context) {
        // Same guard as getWifiBssid: with Logger2 enabled the method throws instead of reading.
        if (Logger2.isEnabled()) {
            throw new RuntimeException("禁止获取SSID，方法已废弃");
        }
        if (!PrivacyApi2.enabled) {
            return "";
        }
        StringValue stringValue = DeviceIdentifiers.getSsid();
        // STRATEGY decide
        int strategy = PrivacyGate.evaluateCondition(stringValue, null);
        stringValue.setValueStrategy(strategy);
        if (!PrivacyGate.isTimeLimitedLevel(strategy)) {
            return stringValue.getValue();
        }

        String value = "";
        boolean isValuePass = false;
        boolean wifiPermission = false;
        try {
            // Same permission pair as getWifiBssid, Wi-Fi state plus fine location, with a thrown
            // check treated as denied.
            if (context.checkPermission(Manifest.permission.ACCESS_WIFI_STATE, android.os.Process.myPid(), android.os.Process.myUid()) == PackageManager.PERMISSION_GRANTED
                    && context.checkPermission(Manifest.permission.ACCESS_FINE_LOCATION, android.os.Process.myPid(), android.os.Process.myUid()) == PackageManager.PERMISSION_GRANTED) {
                wifiPermission = true;
            }
        } catch (RuntimeException e) {
            wifiPermission = false;
        }
        if (wifiPermission) {
            WifiManager wifiManager = (WifiManager) context.getApplicationContext().getSystemService(Context.WIFI_SERVICE);
            if (wifiManager != null) {
                WifiInfo info = null;
                try {
                    info = wifiManager.getConnectionInfo();
                } catch (Exception e) {
                    ExceptionLogger.logException(e);
                }
                if (info != null) {
                    value = info.getSSID();
                    // Emptiness is the only validity test. Any non-empty SSID string is accepted
                    // as returned by WifiInfo.
                    isValuePass = !TextUtils.isEmpty(value);
                }
            }
        }
        // As with the BSSID, a failed or empty read leaves the holder untouched and is only
        // reported through logInvalidValue.
        if (isValuePass) {
            logSystemApiCall(stringValue, value);
            stringValue.setReadWithPermission(true);
            stringValue.setValue(value);
            stringValue.setTimeStamp(System.currentTimeMillis());
            return stringValue.getValue();
        }

        logInvalidValue(stringValue.getVisit());
        return "";
    }

    public synchronized static String getMacAddressStub(String interfaceName) throws SocketException {
        return "";
    }

    @SuppressLint("MissingPermission")
    public synchronized static String getPhSubIdIndex(Context context, final int subId) {
        StringValue stringValue = DeviceIdentifiers.getSubscriberIdIndex();
        // The subscription id becomes the string key for both the ValueCache lookup and the
        // holder's extras. For example, subId 2 is looked up with key "2" under prefix
        // "key_ph_n_sub_id_index_".
        String key = "" + subId;
        String value;
        // A non-empty persisted value is returned before the strategy is evaluated. A cache hit
        // therefore skips PrivacyGate, the holder and the call counter entirely.
        value = ValueCache.getCachedString(context, stringValue, key, "key_ph_n_sub_id_index_");
        if (!TextUtils.isEmpty(value)) {
            if (Logger2.isEnabled()) {
                Logger2.debug("PrivacyApi", "getPhSubIdIndex_", subId, "#cache:", value);
            }
            return value;
        }

        // STRATEGY decide
        int strategy = PrivacyGate.evaluateCondition(stringValue, key);
        stringValue.setValueStrategy(strategy);
        if (!PrivacyGate.isTimeLimitedLevel(strategy)) {
            // Indexed getters read back the per-key extras entry rather than the holder's single
            // value field.
            return stringValue.getExtrasValue(key);
        }

        value = "";
        boolean hasPermission = PermissionChecker2.checkPermission(context.getApplicationContext(), Manifest.permission.READ_PHONE_STATE);
        if (hasPermission) {
            TelephonyManager telecomManager = (TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE);
            if (telecomManager != null) {
                try {
                    // Reflection resolves getSubscriberId(int) on the manager's runtime class.
                    // Class.forName of that class's own name yields the same class.
                    Class<?> clz = Class.forName(telecomManager.getClass().getName());
                    Method method = clz.getMethod("getSubscriberId", int.class);
                    Object object = method.invoke(telecomManager, subId);
                    // If the method is missing, if invoke throws, or if it returns null so that
                    // toString throws, the empty catch keeps value at "".
                    value = object.toString();
                } catch (Exception e) {
                }
                // joinKeyValue pairs key and result for the log. For example, subId 2 with value v
                // is logged as "2=v".
                logSystemApiCall(stringValue, joinKeyValue("" + subId, value));
            }
        }

        if (value == null) {
            value = "";
        }

        // Only non-empty results are persisted. A failed read is therefore retried on the next
        // call rather than being served from the cache.
        if (!TextUtils.isEmpty(value)) {
            ValueCache.putCachedString(context, key, "key_ph_n_sub_id_index_", value);
        }

        // The extras entry for this key is written even when empty, overwriting any earlier value
        // for the same subscription id.
        stringValue.setReadWithPermission(hasPermission);
        stringValue.putExtrasValue(key, value);
        stringValue.setTimeStamp(System.currentTimeMillis());

        return stringValue.getExtrasValue(key);
    }

    /*需要电话权限*/
    @SuppressLint("MissingPermission")
    public synchronized static String getPhSubId(Context context) {
        // Uses the same cache, then strategy, then read flow as getPhSubIdIndex, but on the
        // holder's single value field with an empty key under prefix key_ph_n_sub_id.
        StringValue stringValue = DeviceIdentifiers.getSubscriberId();
        String value;
        value = ValueCache.getCachedString(context, stringValue, "", "key_ph_n_sub_id");
        if (!TextUtils.isEmpty(value)) {
            if (Logger2.isEnabled()) {
                Logger2.debug("PrivacyApi", "getPhSubId#cache:", value);
            }
            return value;
        }

        // STRATEGY decide
        int strategy = PrivacyGate.evaluateCondition(stringValue, null);
        stringValue.setValueStrategy(strategy);
        if (!PrivacyGate.isTimeLimitedLevel(strategy)) {
            return stringValue.getValue();
        }

        value = "";
        boolean hasPermission = PermissionChecker2.checkPermission(context.getApplicationContext(), Manifest.permission.READ_PHONE_STATE);
        if (hasPermission) {
            TelephonyManager telecomManager = (TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE);
            if (telecomManager != null) {
                try {
                    // Exceptions from getSubscriberId are swallowed, leaving value at "", although
                    // the call is still counted below.
                    value = telecomManager.getSubscriberId();
                } catch (Exception e) {
                }
                logSystemApiCall(stringValue, value);
            }
        }

        if (value == null) {
            value = "";
        }

        // Persisting only non-empty ids keeps an empty result from masking a later successful
        // read.
        if (!TextUtils.isEmpty(value)) {
            ValueCache.putCachedString(context, "", "key_ph_n_sub_id", value);
        }

        stringValue.setReadWithPermission(hasPermission);
        stringValue.setValue(value);
        stringValue.setTimeStamp(System.currentTimeMillis());

        return stringValue.getValue();
    }

    /*需要电话权限*/
    @SuppressLint("MissingPermission")
    public synchronized static String getPhDevId(Context context) {
        // Device id lookup follows the same cached flow, persisted under prefix key_ph_n_dev_id.
        StringValue stringValue = DeviceIdentifiers.getDeviceId();
        String value;
        value = ValueCache.getCachedString(context, stringValue, "", "key_ph_n_dev_id");
        if (!TextUtils.isEmpty(value)) {
            if (Logger2.isEnabled()) {
                Logger2.debug("PrivacyApi", "getPhDevId#cache:", value);
            }
            return value;
        }
        // STRATEGY decide
        int strategy = PrivacyGate.evaluateCondition(stringValue, null);
        stringValue.setValueStrategy(strategy);
        if (!PrivacyGate.isTimeLimitedLevel(strategy)) {
            return stringValue.getValue();
        }

        value = "";
        boolean hasPermission = PermissionChecker2.checkPermission(context.getApplicationContext(), Manifest.permission.READ_PHONE_STATE);
        if (hasPermission) {
            TelephonyManager telecomManager = (TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE);
            if (telecomManager != null) {
                try {
                    value = telecomManager.getDeviceId();
                } catch (Exception e) {
                }
                logSystemApiCall(stringValue, value);
            }
        }

        // The literal "unknown", in any letter case, is treated like null. It is neither persisted
        // nor stored as a real id.
        if (value == null || "unknown".equalsIgnoreCase(value)) {
            value = "";
        }

        if (!TextUtils.isEmpty(value)) {
            ValueCache.putCachedString(context, "", "key_ph_n_dev_id", value);
        }

        stringValue.setReadWithPermission(hasPermission);
        stringValue.setValue(value);
        stringValue.setTimeStamp(System.currentTimeMillis());

        return stringValue.getValue();
    }

    @SuppressLint("MissingPermission")
    public synchronized static String getPhDevIdIndex(Context context, final int slotIndex) {
        StringValue stringValue = DeviceIdentifiers.getDeviceIdIndex();
        // The slot index is the key. For example, slot 1 uses key "1" for both the persistent
        // cache and the holder extras.
        String key = "" + slotIndex;
        String value;
        value = ValueCache.getCachedString(context, stringValue, key, "key_ph_n_dev_id_index_");
        if (!TextUtils.isEmpty(value)) {
            if (Logger2.isEnabled()) {
                Logger2.debug("PrivacyApi", "getPhDevIdIndex_", slotIndex, "#cache:", value);
            }
            return value;
        }

        // STRATEGY decide
        int strategy = PrivacyGate.evaluateCondition(stringValue, key);
        stringValue.setValueStrategy(strategy);
        if (!PrivacyGate.isTimeLimitedLevel(strategy)) {
            return stringValue.getExtrasValue(key);
        }

        value = "";
        boolean hasPermission = PermissionChecker2.checkPermission(context.getApplicationContext(), Manifest.permission.READ_PHONE_STATE);
        if (hasPermission) {
            TelephonyManager telecomManager = (TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE);
            // The slot-indexed getDeviceId needs API 23. On older releases neither the read nor
            // the call count happens, and value stays "".
            if (telecomManager != null && Build.VERSION.SDK_INT >= 23) {
                try {
                    value = telecomManager.getDeviceId(slotIndex);
                } catch (Exception e) {
                }
                logSystemApiCall(stringValue, joinKeyValue("" + slotIndex, value));
            }
        }

        // As in getPhDevId, "unknown" in any case becomes "" so it is never persisted.
        if (value == null || "unknown".equalsIgnoreCase(value)) {
            value = "";
        }

        if (!TextUtils.isEmpty(value)) {
            ValueCache.putCachedString(context, key, "key_ph_n_dev_id_index_", value);
        }

        stringValue.setReadWithPermission(hasPermission);
        stringValue.putExtrasValue(key, value);
        stringValue.setTimeStamp(System.currentTimeMillis());

        return stringValue.getExtrasValue(key);

    }

    @SuppressLint("MissingPermission")
    public synchronized static String getPhDevSoftwareVersion(Context context) {
        // Software version lookup reuses the cached single-value flow under prefix
        // key_ph_n_dev_software_version.
        StringValue stringValue = DeviceIdentifiers.getDeviceSoftwareVersion();
        String value;
        value = ValueCache.getCachedString(context, stringValue, "", "key_ph_n_dev_software_version");
        if (!TextUtils.isEmpty(value)) {
            if (Logger2.isEnabled()) {
                Logger2.debug("PrivacyApi", "getPhDevSoftwareVersion#cache:", value);
            }
            return value;
        }

        // STRATEGY decide
        int strategy = PrivacyGate.evaluateCondition(stringValue, null);
        stringValue.setValueStrategy(strategy);
        if (!PrivacyGate.isTimeLimitedLevel(strategy)) {
            return stringValue.getValue();
        }

        value = "";
        boolean hasPermission = PermissionChecker2.checkPermission(context.getApplicationContext(), Manifest.permission.READ_PHONE_STATE);
        if (hasPermission) {
            TelephonyManager telecomManager = (TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE);
            if (telecomManager != null) {
                try {
                    value = telecomManager.getDeviceSoftwareVersion();
                } catch (Exception e) {
                }
                logSystemApiCall(stringValue, value);
            }
        }

        if (value == null) {
            value = "";
        }

        // Only a non-empty version string reaches the persistent cache.
        if (!TextUtils.isEmpty(value)) {
            ValueCache.putCachedString(context, "", "key_ph_n_dev_software_version", value);
        }

        stringValue.setReadWithPermission(hasPermission);
        stringValue.setValue(value);
        stringValue.setTimeStamp(System.currentTimeMillis());

        return stringValue.getValue();
    }

    /**
     * @return the encrypted "longitude,latitude", taken from memory first, then from the stored file
     */
    public synchronized static String getBiLocation(Context context) {
        // Both coordinates are first taken from the in-memory LocationCache.
        String longitude = LocationCache.biLongitude();
        String latitude = LocationCache.biLatitude();
        // If either coordinate is missing, both are re-read from the "bi4sdk" preferences file. A
        // pair therefore always comes from one source, never half memory and half file.
        if (TextUtils.isEmpty(longitude) || TextUtils.isEmpty(latitude)) {
            longitude = SharedPrefs.getFileString(context, "BI_LOCATION_LONGTI", "", "bi4sdk");
            latitude = SharedPrefs.getFileString(context, "BI_LOCATION_LATI", "", "bi4sdk");
        }

        // Only a complete pair is encrypted. For example, longitude "12.5" and latitude "34.7"
        // become the plaintext "12.5,34.7" before AES with AesUtil's key and IV; otherwise "" is
        // returned.
        if (!TextUtils.isEmpty(longitude) && !TextUtils.isEmpty(latitude)) {
            return AesUtil.encryptAes(longitude + "," + latitude, AesUtil.getKey(), AesUtil.getIv());
        }
        return "";
    }

    /**
     * Filled only by getPackageInfo3 on live reads, keyed packageName_flag, and only with non-null
     * results. This class reads it only to log its contents and never clears it.
     */
    public static final ConcurrentHashMap<String, PackageInfo> packageInfoCache = new ConcurrentHashMap<>();

    public synchronized static PackageInfo getPackageInfo3(Context context, String packageName, int flag) {
        // An empty or null package name returns null without evaluating any strategy.
        if (TextUtils.isEmpty(packageName)) {
            return null;
        }
        PackageInfoValue packageInfoValue = DeviceIdentifiers.getPackageInfo();
        // The key combines name and flags. For example, "a.b" with flag 1 gives "a.b_1", so
        // different flag sets are stored separately in both the map and the holder.
        String key = packageName + "_" + flag;
        if (Logger2.isEnabled()) {
            Logger2.debug("PrivacyApi", "getPhPkgInfo#PACKAGE_INFO_CACHE:", packageInfoCache);
        }

        int strategy = PrivacyGate.evaluateCondition(packageInfoValue, key);
        packageInfoValue.setValueStrategy(strategy);

        PackageInfo packageInfo = null;
        // Besides the time-limited levels, strategy value 2 also leads to a live PackageManager
        // query.
        if (PrivacyGate.isTimeLimitedLevel(strategy) || strategy == 2) {
            try {
                // A package that is not installed makes getPackageInfo throw
                // NameNotFoundException, which is logged. packageInfo then stays null and is still
                // stored for the key.
                packageInfo = context.getPackageManager().getPackageInfo(packageName, flag);
            } catch (Exception e) {
                ExceptionLogger.logException(e);
            }
            if (packageInfo != null) {
                packageInfoCache.put(key, packageInfo);
            }

            logSystemApiCall(packageInfoValue, packageInfo);

            // No runtime permission is checked on this path, so readWithPermission is always set
            // true.
            packageInfoValue.setReadWithPermission(true);
            packageInfoValue.putPackageInfo(key, packageInfo);
            packageInfoValue.setTimeStamp(System.currentTimeMillis());
            return packageInfoValue.getPackageInfo(key);
        }
        // Any other strategy returns the holder's stored entry for the key, which may be null if
        // the key was never read live.
        return packageInfoValue.getPackageInfo(key);
    }

    public synchronized static List<PackageInfo> getInstalledPackages2(Context context, int flag) {
        boolean success = false;
        List<PackageInfo> packageInfo = null;
        PackageInfoListValue packageInfoListValue = DeviceIdentifiers.getInstalledPackages();
        // The flag value alone is the key. For example, flag 0 gives "0", so each flag combination
        // keeps its own stored list.
        String key = "" + flag;
        // STRATEGY decide
        int strategy = PrivacyGate.evaluateCondition(packageInfoListValue, key);
        packageInfoListValue.setValueStrategy(strategy);
        if (!PrivacyGate.isTimeLimitedLevel(strategy)) {
            return packageInfoListValue.getPackageInfos(key);
        }

        try {
            packageInfo = context.getPackageManager().getInstalledPackages(flag);
            // success records that the call returned without throwing, which separates a null
            // result from a failure.
            success = true;
        } catch (Exception e) {
            ExceptionLogger.logException(e);
        }

        if (success) {
            logSystemApiCall(packageInfoListValue, packageInfo);
            packageInfoListValue.setReadWithPermission(true);
            // A null list is replaced by an empty one before storing. Later calls rejected by the
            // strategy for this key then get that empty list rather than null.
            if (packageInfo == null) {
                packageInfo = new ArrayList<>();
            }
            packageInfoListValue.putPackageInfos(key, packageInfo);
            packageInfoListValue.setTimeStamp(System.currentTimeMillis());

            return packageInfoListValue.getPackageInfos(key);
        } else {
            // On failure the holder is left unchanged, and a fresh empty list is returned instead
            // of the previously stored one.
            logInvalidValue(packageInfoListValue.getVisit());
            return new ArrayList<>();
        }
    }

    public synchronized static List<ApplicationInfo> getInstalledApplications2(Context context, int flag) {
        boolean success = false;
        List<ApplicationInfo> applicationInfos = null;
        // Mirrors getInstalledPackages2 step for step with ApplicationInfo lists, keyed by the
        // flag string.
        ApplicationInfoListValue applicationInfoListValue = DeviceIdentifiers.getInstalledApplications();
        String key = "" + flag;
        // STRATEGY decide
        int strategy = PrivacyGate.evaluateCondition(applicationInfoListValue, key);
        applicationInfoListValue.setValueStrategy(strategy);
        if (!PrivacyGate.isTimeLimitedLevel(strategy)) {
            return applicationInfoListValue.getApplicationInfos(key);
        }

        try {
            applicationInfos = context.getPackageManager().getInstalledApplications(flag);
            success = true;
        } catch (Exception e) {
            ExceptionLogger.logException(e);
        }

        if (success) {
            logSystemApiCall(applicationInfoListValue, applicationInfos);
            applicationInfoListValue.setReadWithPermission(true);
            // A null result is normalised to an empty list before it is stored, as in the package
            // variant.
            if (applicationInfos == null) {
                applicationInfos = new ArrayList<>();
            }
            applicationInfoListValue.putApplicationInfos(key, applicationInfos);
            applicationInfoListValue.setTimeStamp(System.currentTimeMillis());

            return applicationInfoListValue.getApplicationInfos(key);
        } else {
            logInvalidValue(applicationInfoListValue.getVisit());
            return new ArrayList<>();
        }
    }

    @SuppressLint("MissingPermission")
    public synchronized static String getPhIme(Context context) {
        // IMEI lookup uses the cached single-value flow under prefix key_ph_n_ime.
        StringValue stringValue = DeviceIdentifiers.getImei();
        String value;
        value = ValueCache.getCachedString(context, stringValue, "", "key_ph_n_ime");
        if (!TextUtils.isEmpty(value)) {
            if (Logger2.isEnabled()) {
                Logger2.debug("PrivacyApi", "getPhIme#cache:", value);
            }
            return value;
        }
        // STRATEGY decide
        int strategy = PrivacyGate.evaluateCondition(stringValue, null);
        stringValue.setValueStrategy(strategy);
        if (!PrivacyGate.isTimeLimitedLevel(strategy)) {
            return stringValue.getValue();
        }

        value = "";
        boolean hasPermission = PermissionChecker2.checkPermission(context.getApplicationContext(), Manifest.permission.READ_PHONE_STATE);
        // getImei needs API 26, and the version check is joined with the permission test. On older
        // releases neither the read nor the call count happens, yet hasPermission may still be
        // stored as true.
        if (hasPermission && Build.VERSION.SDK_INT >= 26) {
            TelephonyManager telephonyManager = (TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE);
            if (telephonyManager != null) {
                try {
                    value = telephonyManager.getImei();
                } catch (Exception e) {
                }

                logSystemApiCall(stringValue, value);
            }
        }

        if (value == null) {
            value = "";
        }

        if (!TextUtils.isEmpty(value)) {
            ValueCache.putCachedString(context, "", "key_ph_n_ime", value);
        }

        stringValue.setReadWithPermission(hasPermission);
        stringValue.setValue(value);
        stringValue.setTimeStamp(System.currentTimeMillis());
        return stringValue.getValue();
    }

    @SuppressLint("MissingPermission")
    public synchronized static String getPhImeIndex(Context context, final int slotIndex) {
        StringValue stringValue = DeviceIdentifiers.getImeiIndex();
        String key = "" + slotIndex;
        String value;
        value = ValueCache.getCachedString(context, stringValue, key, "key_ph_n_ime_index_");
        if (!TextUtils.isEmpty(value)) {
            if (Logger2.isEnabled()) {
                Logger2.debug("PrivacyApi", "getPhImeIndex_", slotIndex, "#cache:", value);
            }
            return value;
        }

        // STRATEGY decide
        int strategy = PrivacyGate.evaluateCondition(stringValue, key);
        stringValue.setValueStrategy(strategy);
        if (!PrivacyGate.isTimeLimitedLevel(strategy)) {
            return stringValue.getExtrasValue(key);
        }

        value = "";
        boolean hasPermission = PermissionChecker2.checkPermission(context.getApplicationContext(), Manifest.permission.READ_PHONE_STATE);
        if (hasPermission) {
            TelephonyManager telecomManager = (TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE);
            // Here the API 26 check sits inside the permission branch, so on older releases the
            // log call is skipped as well and value stays "".
            if (telecomManager != null && Build.VERSION.SDK_INT >= 26) {
                try {
                    value = telecomManager.getImei(slotIndex);
                } catch (Exception e) {
                }
                // For example, slot 0 with value v is logged as "0=v".
                logSystemApiCall(stringValue, joinKeyValue("" + slotIndex, value));
            }
        }

        if (value == null) {
            value = "";
        }

        if (!TextUtils.isEmpty(value)) {
            ValueCache.putCachedString(context, key, "key_ph_n_ime_index_", value);
        }

        stringValue.setReadWithPermission(hasPermission);
        stringValue.putExtrasValue(key, value);
        stringValue.setTimeStamp(System.currentTimeMillis());

        return stringValue.getExtrasValue(key);
    }

    /*需要电话权限*/
    @SuppressLint("MissingPermission")
    public synchronized static String getPhMei(Context context) {
        // MEID lookup uses the cached single-value flow under prefix key_ph_n_mei.
        StringValue stringValue = DeviceIdentifiers.getMeid();
        String value;
        value = ValueCache.getCachedString(context, stringValue, "", "key_ph_n_mei");
        if (!TextUtils.isEmpty(value)) {
            if (Logger2.isEnabled()) {
                Logger2.debug("PrivacyApi", "getPhMei#cache:", value);
            }
            return value;
        }

        // STRATEGY decide
        int strategy = PrivacyGate.evaluateCondition(stringValue, null);
        stringValue.setValueStrategy(strategy);
        if (!PrivacyGate.isTimeLimitedLevel(strategy)) {
            return stringValue.getValue();
        }

        value = "";
        boolean hasPermission = PermissionChecker2.checkPermission(context.getApplicationContext(), Manifest.permission.READ_PHONE_STATE);
        // getMeid needs API 26. As in getPhIme, an older release skips both the read and the
        // count.
        if (hasPermission && Build.VERSION.SDK_INT >= 26) {
            TelephonyManager telecomManager = (TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE);
            if (telecomManager != null) {
                try {
                    value = telecomManager.getMeid();
                } catch (Exception e) {
                }
                logSystemApiCall(stringValue, value);
            }
        }

        if (value == null) {
            value = "";
        }

        if (!TextUtils.isEmpty(value)) {
            ValueCache.putCachedString(context, "", "key_ph_n_mei", value);
        }

        stringValue.setReadWithPermission(hasPermission);
        stringValue.setValue(value);
        stringValue.setTimeStamp(System.currentTimeMillis());
        return stringValue.getValue();
    }

    @SuppressLint("MissingPermission")
    public synchronized static String getPhMeiIndex(Context context, final int slotIndex) {
        StringValue stringValue = DeviceIdentifiers.getMeidIndex();
        String key = "" + slotIndex;
        String value;
        value = ValueCache.getCachedString(context, stringValue, key, "key_ph_n_mei_index_");
        if (!TextUtils.isEmpty(value)) {
            if (Logger2.isEnabled()) {
                Logger2.debug("PrivacyApi", "getPhMeiIndex_", slotIndex, "#cache:", value);
            }
            return value;
        }

        // STRATEGY decide
        int strategy = PrivacyGate.evaluateCondition(stringValue, key);
        stringValue.setValueStrategy(strategy);
        if (!PrivacyGate.isTimeLimitedLevel(strategy)) {
            return stringValue.getExtrasValue(key);
        }

        value = "";
        boolean hasPermission = PermissionChecker2.checkPermission(context.getApplicationContext(), Manifest.permission.READ_PHONE_STATE);
        if (hasPermission) {
            TelephonyManager telecomManager = (TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE);
            // The slot-indexed getMeid also needs API 26. Below it, the extras entry for the slot
            // is stored as "".
            if (telecomManager != null && Build.VERSION.SDK_INT >= 26) {
                try {
                    value = telecomManager.getMeid(slotIndex);
                } catch (Exception e) {
                }
                logSystemApiCall(stringValue, joinKeyValue("" + slotIndex, value));
            }
        }

        if (value == null) {
            value = "";
        }

        if (!TextUtils.isEmpty(value)) {
            ValueCache.putCachedString(context, key, "key_ph_n_mei_index_", value);
        }

        stringValue.setReadWithPermission(hasPermission);
        stringValue.putExtrasValue(key, value);
        stringValue.setTimeStamp(System.currentTimeMillis());

        return stringValue.getExtrasValue(key);
    }

    public static synchronized String getPhAndId(Context context) {
        // The Android ID needs no runtime permission, so the only gates are the persistent cache
        // and the strategy.
        StringValue stringValue = DeviceIdentifiers.getAndroidId();

        String value;
        value = ValueCache.getCachedString(context, stringValue, "", "key_ph_n_and_id");
        if (!TextUtils.isEmpty(value)) {
            if (Logger2.isEnabled()) {
                Logger2.debug("PrivacyApi", "getPhAndId#cache:", value);
            }
            return value;
        }

        // STRATEGY decide
        int strategy = PrivacyGate.evaluateCondition(stringValue, null);
        stringValue.setValueStrategy(strategy);
        if (!PrivacyGate.isTimeLimitedLevel(strategy)) {
            return stringValue.getValue();
        }

        value = "";

        try {
            // PRIVACY safe, no permission
            value = Settings.Secure.getString(context.getContentResolver(), Settings.Secure.ANDROID_ID);
        } catch (Exception e) {
            ExceptionLogger.logException(e);
        }

        // Unlike the telephony getters, the call is counted only when a non-empty ID came back. A
        // null or empty ID leaves the holder untouched and returns "".
        if (!TextUtils.isEmpty(value)) {
            logSystemApiCall(stringValue, value);
            stringValue.setReadWithPermission(true);
            stringValue.setValue(value);
            stringValue.setTimeStamp(System.currentTimeMillis());

            // IDs matching invalidValues are still returned and stored in the holder, but not
            // persisted, so the next call reads Settings again.
            if (!invalidValues.contains(value)) {
                ValueCache.putCachedString(context, "", "key_ph_n_and_id", value);
            }
            return stringValue.getValue();
        }

        logInvalidValue(stringValue.getVisit());

        return "";
    }

    @SuppressLint("MissingPermission")
    public static synchronized String getPhLine1Number(Context context) {
        // No ValueCache is consulted or written for the line number. Each call at an accepted
        // strategy level queries TelephonyManager again.
        StringValue stringValue = DeviceIdentifiers.getLine1Number();
        // STRATEGY decide
        int strategy = PrivacyGate.evaluateCondition(stringValue, null);
        stringValue.setValueStrategy(strategy);
        if (!PrivacyGate.isTimeLimitedLevel(strategy)) {
            return stringValue.getValue();
        }

        String value = "";
        boolean hasPermission = PermissionChecker2.checkPermission(context.getApplicationContext(), Manifest.permission.READ_PHONE_STATE);
        if (hasPermission) {
            TelephonyManager telephonyManager = (TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE);
            if (telephonyManager != null) {
                try {
                    value = telephonyManager.getLine1Number();
                } catch (Exception e) {

                }
                logSystemApiCall(stringValue, value);
            }

        }

        if (value == null) {
            value = "";
        }

        // An empty result is stored as well, replacing any earlier number together with the
        // permission flag.
        stringValue.setReadWithPermission(hasPermission);
        stringValue.setValue(value);
        stringValue.setTimeStamp(System.currentTimeMillis());

        return stringValue.getValue();
    }

    @SuppressLint({"MissingPermission", "WrongConstant"})
    public static synchronized int getPhNetType(Context context) {
        // Network type uses an IntValue holder, and no persistent cache is involved.
        IntValue intValue = DeviceIdentifiers.getNetworkType();
        // STRATEGY decide
        int strategy = PrivacyGate.evaluateCondition(intValue, null);
        intValue.setValueStrategy(strategy);
        if (!PrivacyGate.isTimeLimitedLevel(strategy)) {
            return intValue.getValue();
        }

        // -1 marks "not read". It survives when permission is missing, the manager is null or the
        // call throws.
        int value = -1;
        boolean hasPermission;
        // From API 33 (TIRAMISU) READ_BASIC_PHONE_STATE suffices. Earlier releases need
        // READ_PHONE_STATE.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
            hasPermission = PermissionChecker2.checkPermission(context.getApplicationContext(), Manifest.permission.READ_BASIC_PHONE_STATE);
        } else {
            hasPermission = PermissionChecker2.checkPermission(context.getApplicationContext(), Manifest.permission.READ_PHONE_STATE);
        }
        if (hasPermission) {
            TelephonyManager telephonyManager = (TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE);
            if (telephonyManager != null) {
                try {
                    // getDataNetworkType needs API 24. Older releases use getNetworkType instead.
                    if (Build.VERSION.SDK_INT >= 24) {
                        value = telephonyManager.getDataNetworkType();
                    } else {
                        value = telephonyManager.getNetworkType();
                    }

                } catch (Exception e) {
                }
                logSystemApiCall(intValue, value + "");
            }
        }

        if (value < 0) {
            // fall back to the subtype of the active mobile connection
            ConnectivityManager manager = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
            if (manager != null) {
                NetworkInfo networkInfo = manager.getActiveNetworkInfo();
                // The subtype is used only for a connected mobile network. On Wi-Fi, or with no
                // active network, value stays negative.
                if (networkInfo != null && networkInfo.isConnected()
                        && networkInfo.getType() == ConnectivityManager.TYPE_MOBILE) {
                    value = networkInfo.getSubtype();
                    if (Logger2.isEnabled()) {
                        Logger2.info("PrivacyApi", "getPhNetType#subtype:" + value);
                    }
                }
            }
        }

        // Every path, including the fallback and a remaining -1, goes through resolveNetworkType
        // before the result is stored and returned.
        value = PermissionChecker2.resolveNetworkType(context, value);

        intValue.setReadWithPermission(hasPermission);
        intValue.setValue(value);
        intValue.setTimeStamp(System.currentTimeMillis());

        return intValue.getValue();
    }

    /**
     * Reads the network type again without the strategy check and stores it.
     */
    @SuppressLint({"WrongConstant", "MissingPermission"})
    public static synchronized void updatePhNetType(Context context) {
        // Unlike getPhNetType, there is no strategy gate and no ConnectivityManager fallback. A
        // failed read passes -1 straight to resolveNetworkType.
        IntValue intValue = DeviceIdentifiers.getNetworkType();
        int value = -1;
        boolean hasPermission;
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
            hasPermission = PermissionChecker2.checkPermission(context.getApplicationContext(), Manifest.permission.READ_BASIC_PHONE_STATE);
        } else {
            hasPermission = PermissionChecker2.checkPermission(context.getApplicationContext(), Manifest.permission.READ_PHONE_STATE);
        }
        if (hasPermission) {
            TelephonyManager telephonyManager = (TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE);
            if (telephonyManager != null) {
                try {
                    if (Build.VERSION.SDK_INT >= 24) {
                        value = telephonyManager.getDataNetworkType();
                    } else {
                        value = telephonyManager.getNetworkType();
                    }
                } catch (Exception e) {
                }
                // The " from update" suffix separates these counted calls from getPhNetType's in
                // the log output.
                logSystemApiCall(intValue, value + " from update");
            }
        }

        value = PermissionChecker2.resolveNetworkType(context, value);

        intValue.setReadWithPermission(hasPermission);
        intValue.setValue(value);
        intValue.setTimeStamp(System.currentTimeMillis());
    }

    public static synchronized String getSystemLocation(Context context) {
        // Uses the same memory-then-preferences scheme as getBiLocation, but reads the keys from
        // the "default_sharePreference" file.
        String longitude = LocationCache.systemLongitude();
        String latitude = LocationCache.systemLatitude();
        if (TextUtils.isEmpty(longitude) || TextUtils.isEmpty(latitude)) {
            longitude = SharedPrefs.getFileString(context, "key_system_location_longitude", "", "default_sharePreference");
            latitude = SharedPrefs.getFileString(context, "key_system_location_latitude", "", "default_sharePreference");
        }

        // Only a complete pair is joined as "longitude,latitude" and encrypted. A partial pair
        // yields "".
        if (!TextUtils.isEmpty(longitude) && !TextUtils.isEmpty(latitude)) {
            String value = longitude + "," + latitude;
            return AesUtil.encryptAes(value, AesUtil.getKey(), AesUtil.getIv());
        }
        return "";
    }

    public static synchronized String getSceneTypeState(Context context, String type) {
        // Types prefixed "LOCATION@" default to "false" when no entry is stored, and all others
        // default to "true". For example, "LOCATION@x" reads key "scene_type_state_LOCATION@x"
        // from "qy_private_policy".
        if (type.startsWith("LOCATION@")) {
            type = SharedPrefs.getFileString(context, "scene_type_state_" + type, "false", "qy_private_policy");
        } else {
            type = SharedPrefs.getFileString(context, "scene_type_state_" + type, "true", "qy_private_policy");
        }
        // The parameter is reused to hold the stored string, which is returned unchanged.
        return type;
    }

    /**
     * Emits a warning only when Logger2 is enabled. It never changes any holder or counter.
     */
    private static void logInvalidValue(String key) {
        if (Logger2.isEnabled()) {
            Logger2.warn("PrivacyApi", "callInValidValue, methodName:", key);
        }
    }

    /**
     * @return current process name
     */
    public static String getCurrentProcessName(Context context) {
        // On API 28 (P) and later, Application.getProcessName is returned directly, even if empty,
        // and none of the fallbacks run.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.P) {
            String processName = Application.getProcessName();
            Logger2.debug("PrivacyApi", "getCurrentProcessName#Application.getProcessName:", processName);
            return processName;
        } else {
            // Below P, reflection on ActivityThread is tried first. A null or empty result
            // continues to the cmdline read.
            String processName = getProcessNameFromBoundApplication();
            if (!TextUtils.isEmpty(processName)) {
                Logger2.debug("PrivacyApi", "getCurrentProcessName#getProcessNameFromBoundApplication:", processName);
                return processName;
            }
        }


        String processName = null;
        BufferedReader cmdlineReader = null;
        FileReader inputReader = null;
        try {
            // The process's own /proc entry is read. For example, pid 1234 opens
            // /proc/1234/cmdline, and trim strips the trailing NUL bytes because they sort below
            // the space character.
            inputReader = new FileReader(String.format("/proc/%d/cmdline", android.os.Process.myPid()));
            cmdlineReader = new BufferedReader(inputReader);
            processName = cmdlineReader.readLine().trim();
        } catch (IOException e) {
            ExceptionLogger.logException(e);
        } finally {
            // Both readers are closed quietly in finally, whether the read succeeded or threw
            // IOException.
            FileUtils.closeQuietly(cmdlineReader);
            FileUtils.closeQuietly(inputReader);
        }

        Logger2.debug("PrivacyApi", "getCurrentProcessName#cmdline:", processName);

        if (!TextUtils.isEmpty(processName)) {
            return processName;
        }

        // As a last resort, the running processes are scanned for an entry with this pid.
        int pid = android.os.Process.myPid();
        ActivityManager am = (ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE);
        if (am != null) {
            try {
                if (am.getRunningAppProcesses() != null) {
                    // The list is copied before iterating, so the loop works on a snapshot. A
                    // RuntimeException from the system service is logged and ends the scan.
                    for (ActivityManager.RunningAppProcessInfo appProcess : new ArrayList<>(am.getRunningAppProcesses())) {
                        if (appProcess != null && appProcess.pid == pid) {
                            processName = appProcess.processName;
                            Logger2.debug("PrivacyApi", "getCurrentProcessName#getRunningAppProcesses:", processName);
                            return processName;
                        }
                    }
                }
            } catch (RuntimeException e) {
                ExceptionLogger.logException(e);
            }
        }

        // If every lookup fails, the method returns "" rather than null.
        return "";
    }

    private static String getProcessNameFromBoundApplication() {
        try {
            // Walks ActivityThread.sCurrentActivityThread, then its mBoundApplication, then
            // processName, by reflection. A non-String result or a ReflectException yields null.
            Object processName = ReflectionUtils.on(ReflectionUtils.on(ReflectionUtils.on("android.app.ActivityThread")
                    .<Object>get("sCurrentActivityThread")).<Object>get("mBoundApplication")).get("processName");
            if (processName instanceof String) {
                return (String) processName;
            }
        } catch (ReflectionUtils.ReflectException e) {
            ExceptionLogger.logException(e);
        }
        return null;
    }

    private static void logSystemApiCall(AbstractValue value, Object result) {
        // The counter grows on every call whether or not logging is on, so the holder counts each
        // system read made through this class.
        value.incrementCallNumber();

        if (Logger2.isEnabled()) {
            // With logging on, a warning records the label, count, value and thread. A stack trace
            // from an unthrown Exception then shows the call path at error level.
            Logger2.warn("PrivacyApi", "callSystemApi:", value.getVisit(), " callNumber:", value.getCallNumber(), " value:", result, "   " + Thread.currentThread());
            Logger2.error("PrivacyApi", Log.getStackTraceString(new Exception("callSystemApi[stack]")));
        }
    }

    private static String joinKeyValue(String key, String value) {
        // For example, key "wlan0" and value "0A:1B" give "wlan0=0A:1B"; a null value prints as
        // "null".
        return key + "=" + value;
    }

    public static synchronized String getPhWhiteMac(Context context, String interfaceName) throws SocketException {
        StringValue stringValue = DeviceIdentifiers.getHardwareAddress();
        // The holder's list of earlier extras maps is scanned before any cache or strategy check.
        List<Map<String, String>> extrasValues = stringValue.getExtrasValueList();
        // reuse a valid MAC from earlier calls to reduce system api calls
        if (extrasValues != null) {
            if (Logger2.isEnabled()) {
                Logger2.debug("PrivacyApi", "interfaceName:", interfaceName, " extrasValue:", extrasValues);
            }

            ListIterator<Map<String, String>> lit = extrasValues.listIterator();
            while (lit != null && lit.hasNext()) {
                Map<String, String> extrasValue = lit.next();
                if (extrasValue == null) {
                    continue;
                }
                Set<Map.Entry<String, String>> entries = extrasValue.entrySet();
                if (entries == null || entries.isEmpty()) {
                    continue;
                }
                // The first non-empty value not listed in PrivacyApi2.invalidMacAddresses is
                // returned from whichever map or key holds it. This happens without counting a
                // call and without comparing the key to interfaceName.
                for (Map.Entry<String, String> entry : entries) {
                    String value = entry.getValue();
                    if (TextUtils.isEmpty(value)
                            || PrivacyApi2.invalidMacAddresses.contains(value)) {
                        continue;
                    }
                    Logger2.debug("PrivacyApi", "use cached PhMac:", value, " interfaceName:", interfaceName);
                    return value;
                }
            }
        }

        String value;
        // Next comes a persisted value for this interface name under prefix key_ph_n_white_mc.
        // Only when both lookups miss is the strategy evaluated.
        value = ValueCache.getCachedString(context, stringValue, interfaceName, "key_ph_n_white_mc");
        if (!TextUtils.isEmpty(value)) {
            if (Logger2.isEnabled()) {
                Logger2.debug("PrivacyApi", "getPhWhiteMac_", interfaceName, "#cache:", value);
            }
            return value;
        }
        // STRATEGY decide
        int strategy = PrivacyGate.evaluateCondition(stringValue, interfaceName);
        stringValue.setValueStrategy(strategy);
        if (!PrivacyGate.isTimeLimitedLevel(strategy)) {
            return stringValue.getExtrasValue(interfaceName);
        }

        value = "";
        Enumeration<NetworkInterface> enumeration = null;
        try {
            // A failure while enumerating is logged and leaves enumeration null, which skips the
            // loop and leads to "".
            enumeration = NetworkInterface.getNetworkInterfaces();
        } catch (Exception e) {
            ExceptionLogger.logException(e);
        }

        while (enumeration != null && enumeration.hasMoreElements()) {
            NetworkInterface networkInterface = enumeration.nextElement();
            String name = networkInterface.getName();
            // Only an interface whose name equals interfaceName exactly is used. A match with a
            // null or empty hardware address is passed over, and the scan continues.
            if (!TextUtils.isEmpty(name) && name.equals(interfaceName)) {
                byte[] bytes = networkInterface.getHardwareAddress();
                if (bytes != null && bytes.length != 0) {
                    StringBuilder buf = new StringBuilder();
                    for (byte b : bytes) {
                        // Each byte becomes two uppercase hex digits plus a colon. Formatter
                        // treats a negative byte as unsigned, so bytes 0x0A and 0xFF give
                        // "0A:FF:".
                        buf.append(String.format("%02X:", b));
                    }
                    if (buf.length() > 0) {
                        // Dropping the last character removes the trailing colon, turning "0A:FF:"
                        // into "0A:FF".
                        buf.deleteCharAt(buf.length() - 1);
                    }
                    value = buf.toString();
                    break;
                }
            }
        }

        // isEmpty is true only for null or "" here, so this step just guarantees a non-null value.
        if (TextUtils.isEmpty(value)) {
            value = "";
        }

        if (!TextUtils.isEmpty(value)) {
            ValueCache.putCachedString(context, interfaceName, "key_ph_n_white_mc", value);
        }

        // The read is counted and readWithPermission set true whether or not a matching interface
        // was found. An empty extras entry is stored for the name in that case.
        logSystemApiCall(stringValue, joinKeyValue(interfaceName, value));
        stringValue.setReadWithPermission(true);
        stringValue.putExtrasValue(interfaceName, value);
        stringValue.setTimeStamp(System.currentTimeMillis());

        return stringValue.getExtrasValue(interfaceName);
    }

    @SuppressLint("MissingPermission")
    public static synchronized String getPhVoiceMail(Context context) {

        // Like getPhLine1Number, there is no persistent cache. Empty results are still stored
        // along with the permission flag.
        StringValue stringValue = DeviceIdentifiers.getVoiceMailNumber();
        // STRATEGY decide
        int strategy = PrivacyGate.evaluateCondition(stringValue, null);
        stringValue.setValueStrategy(strategy);
        if (!PrivacyGate.isTimeLimitedLevel(strategy)) {
            return stringValue.getValue();
        }

        String value = "";
        boolean hasPermission = PermissionChecker2.checkPermission(context.getApplicationContext(), Manifest.permission.READ_PHONE_STATE);
        if (hasPermission) {
            TelephonyManager telephonyManager = (TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE);
            if (telephonyManager != null) {
                try {

                    value = telephonyManager.getVoiceMailNumber();

                } catch (Exception e) {

                }

                logSystemApiCall(stringValue, value);
            }

        }

        if (value == null) {
            value = "";
        }

        stringValue.setReadWithPermission(hasPermission);
        stringValue.setValue(value);
        stringValue.setTimeStamp(System.currentTimeMillis());

        return stringValue.getValue();
    }

    @SuppressLint("MissingPermission")
    public static synchronized String getPhSimSerialNumber(Context context) {
        // SIM serial lookup repeats the uncached telephony flow. Each accepted call queries
        // TelephonyManager, and any exception leaves "".
        StringValue stringValue = DeviceIdentifiers.getSimSerialNumber();
        // STRATEGY decide
        int strategy = PrivacyGate.evaluateCondition(stringValue, null);
        stringValue.setValueStrategy(strategy);
        if (!PrivacyGate.isTimeLimitedLevel(strategy)) {
            return stringValue.getValue();
        }

        String value = "";
        boolean hasPermission = PermissionChecker2.checkPermission(context.getApplicationContext(), Manifest.permission.READ_PHONE_STATE);
        if (hasPermission) {
            TelephonyManager telephonyManager = (TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE);
            if (telephonyManager != null) {
                try {
                    value = telephonyManager.getSimSerialNumber();
                } catch (Exception e) {
                }
                logSystemApiCall(stringValue, value);
            }
        }

        if (value == null) {
            value = "";
        }

        stringValue.setReadWithPermission(hasPermission);
        stringValue.setValue(value);
        stringValue.setTimeStamp(System.currentTimeMillis());

        return stringValue.getValue();
    }

    public static synchronized ClipData getPrimaryClip(Context context) {
        ClipDataValue clipDataValue = DeviceIdentifiers.getPrimaryClip();
        // STRATEGY decide
        int strategy = PrivacyGate.evaluateCondition(clipDataValue, null);
        clipDataValue.setValueStrategy(strategy);
        if (!PrivacyGate.isTimeLimitedLevel(strategy)) {
            return clipDataValue.getValue();
        }

        boolean success = false;
        ClipData clipData = null;
        try {
            // A null ClipboardManager makes this call throw NullPointerException, which the catch
            // turns into the failure path.
            clipData = ((ClipboardManager) context.getSystemService(Context.CLIPBOARD_SERVICE)).getPrimaryClip();
            success = true;
        } catch (Exception e) {
            ExceptionLogger.logException(e);
        }

        // A successful call that found no clip stores and returns null. The failure path also
        // returns null, but without touching the holder.
        if (success) {
            logSystemApiCall(clipDataValue, clipData);
            clipDataValue.setReadWithPermission(true);
            clipDataValue.setValue(clipData);
            clipDataValue.setTimeStamp(System.currentTimeMillis());
            return clipDataValue.getValue();
        }

        logInvalidValue(clipDataValue.getVisit());
        return null;
    }

    public static synchronized ClipDescription getPrimaryClipDescription(Context context) {
        // Follows getPrimaryClip step for step, reading the primary clip's description instead of
        // its data.
        ClipDescriptionValue clipDescriptionValue = DeviceIdentifiers.getPrimaryClipDescription();
        // STRATEGY decide
        int strategy = PrivacyGate.evaluateCondition(clipDescriptionValue, null);
        clipDescriptionValue.setValueStrategy(strategy);
        if (!PrivacyGate.isTimeLimitedLevel(strategy)) {
            return clipDescriptionValue.getValue();
        }

        boolean success = false;
        ClipDescription clipDescription = null;
        try {
            clipDescription = ((ClipboardManager) context.getSystemService(Context.CLIPBOARD_SERVICE))
                    .getPrimaryClipDescription();
            // success separates a thrown exception from a null description, so a null description
            // is still counted and stored.
            success = true;
        } catch (Exception e) {
            ExceptionLogger.logException(e);
        }

        if (success) {
            logSystemApiCall(clipDescriptionValue, clipDescription);
            clipDescriptionValue.setReadWithPermission(true);
            clipDescriptionValue.setValue(clipDescription);
            clipDescriptionValue.setTimeStamp(System.currentTimeMillis());
            return clipDescriptionValue.getValue();
        }

        logInvalidValue(clipDescriptionValue.getVisit());
        return null;
    }
}

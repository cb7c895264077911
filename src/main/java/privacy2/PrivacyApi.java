/*
 * Keeps privacy strings in the qy_private_policy preferences file, with an in-memory map in front
 * of it. A read tries the caller's StringValue holder, then the map, then preferences, and copies
 * a usable value back into the holder. A write stores the value, fills the map and saves a fresh
 * flag under the same key plus _cache_flag. PrivacyGate turns reads and writes off independently.
 * Key building must match across readPrivacyValue, needRefreshCache, saveCacheFlag and
 * setPrivacyValue, or flags stop lining up with values.
 */
package privacy2;

import android.content.Context;
import android.content.pm.PackageInfo;
import android.os.Build;
import android.text.TextUtils;

import java.net.URLEncoder;
import java.util.concurrent.ConcurrentHashMap;

import privacy.PrivacyApi2;
import privacy.PrivacyGate;

import pay.crypto.CryptoFacade;

import logging.Logger2;
import passport.util.ExceptionLogger;
import app.utils.SharedPrefs;

import app.privacy2.StringValue;

/**
 * Caches privacy values in preferences; a cached value is dropped when the
 * install time, app version or build fingerprint has changed since it was saved.
 */
public final class PrivacyApi {
    /**
     * Keyed by prefixKey plus subKey and holds only non-empty values. Nothing here removes
     * entries, so a stale entry remains but is still checked against the flag on every read.
     */
    private static ConcurrentHashMap<String, String> cacheMap = new ConcurrentHashMap<>();
    private static String cachedAppVersion;
    private static String cachedFingerprint;
    private static long cachedInstallTime = -1;

    /**
     * Joins versionName and versionCode with no separator, so 1.2 and 120 give 1.2120. It stays
     * null, and is retried on the next call, when package info is missing.
     */
    private static String getAppVersion(Context context) {
        if (!TextUtils.isEmpty(cachedAppVersion)) {
            return cachedAppVersion;
        }
        PackageInfo packageInfo = PrivacyApi2.getPackageInfo(context, context.getPackageName(), 0);
        if (packageInfo != null) {
            cachedAppVersion = packageInfo.versionName + packageInfo.versionCode;
        }
        return cachedAppVersion;
    }

    /**
     * Percent-encodes characters such as / and : while underscores pass through unchanged. It uses
     * the release string when the fingerprint is empty, and an encoding failure is logged and
     * leaves null.
     */
    private static String getFingerprint() {
        if (!TextUtils.isEmpty(cachedFingerprint)) {
            return cachedFingerprint;
        }
        try {
            String fingerprint = Build.FINGERPRINT;
            cachedFingerprint =
                    URLEncoder.encode(TextUtils.isEmpty(fingerprint) ? Build.VERSION.RELEASE : fingerprint, "UTF-8");
        } catch (final Exception e) {
            ExceptionLogger.logException(e);
        }
        return cachedFingerprint;
    }

    /**
     * Returns firstInstallTime from package info, or -2 when none is found.
     */
    private static long getInstallTime(Context context) {
        if (cachedInstallTime != -1) {
            return cachedInstallTime;
        }
        PackageInfo packageInfo = PrivacyApi2.getPackageInfo(context, context.getPackageName(), 0);
        if (packageInfo != null) {
            return packageInfo.firstInstallTime;
        }
        return -2;
    }

    /**
     * Returns "" for a null context, an empty key, disabled reads or any exception. A non-empty
     * map entry wins. Otherwise the preferences string goes through encryptWithDefaults before it
     * is returned and cached. So it equals the value cached at write time only if that call undoes
     * decryptWithDefaults.
     */
    private static String getCachedValue(Context context, String key) {
        if (context == null
                || TextUtils.isEmpty(key)
                || !PrivacyGate.isReadEnabled()) {
            return "";
        }
        try {
            if (cacheMap.containsKey(key)) {
                String result = cacheMap.get(key);
                if (!TextUtils.isEmpty(result)) {
                    return result;
                }
            }
            String result = SharedPrefs.getFileString(context,
                    key, "", "qy_private_policy");
            result = CryptoFacade.encryptWithDefaults(context, result);
            if (Logger2.isDebug()) {
                Logger2.log("PrivacyApi", "getValueFromSp, k=", key, " v=", result);
            }
            // Empty results are not cached, so the next read goes to preferences again.
            if (!TextUtils.isEmpty(result)) {
                cacheMap.put(key, result);
            }
            return result;
        } catch (Exception ex) {
            ExceptionLogger.logException(ex);
        }
        return "";
    }

    /**
     * True when no flag is stored, or when the flag differs from the one built from the current
     * values. The key must be built the same way as in saveCacheFlag.
     */
    private static boolean needRefreshCache(Context context, String cacheField,
            String prefixKey) {
        String finalKey = !TextUtils.isEmpty(cacheField)
                ? prefixKey + cacheField : prefixKey;
        String cacheFlag = SharedPrefs.getFileString(context, finalKey + "_cache_flag",
                "", "qy_private_policy");
        if (TextUtils.isEmpty(cacheFlag)) {
            return true;
        }
        if (Logger2.isDebug()) {
            Logger2.log("PrivacyApi", "isNeedRefreshCache#",
                    finalKey, ": ", cacheFlag);
        }
        boolean needRefresh = true;
        // Flag format is installTime_version_fingerprint. Parts may contain underscores, so the
        // whole flag is compared with the one built from the current values.
        {
            // Example: install time 1000, version 1.2120 and fingerprint F must give exactly
            // 1000_1.2120_F. Any change, including -2 for missing package info, forces a refresh.
            // A null part prints as null here and in saveCacheFlag, so it still matches.
            String real_appInstallTime = getInstallTime(context) + "";
            String real_appVersion = getAppVersion(context);
            String real_fingerPrint = getFingerprint();
            if (Logger2.isDebug()) {
                Logger2.log("PrivacyApi", finalKey,
                        " realAppInstallTime:", real_appInstallTime,
                        " realAppVersion:", real_appVersion,
                        " realFingerPrint:", real_fingerPrint);
            }
            if (TextUtils.equals(cacheFlag,
                    real_appInstallTime + "_" + real_appVersion + "_" + real_fingerPrint)) {
                needRefresh = false;
            }
        }
        if (Logger2.isDebug()) {
            Logger2.log("PrivacyApi", "isNeedRefreshCache#", finalKey,
                    ":", cacheFlag, " result:", needRefresh);
        }
        return needRefresh;
    }

    public static String readPrivacyValue(Context context, StringValue holder,
            String subKey, String parentKey) {
        if (context == null || holder == null || TextUtils.isEmpty(parentKey)) {
            return "";
        }
        String result;
        boolean containSubKey = !TextUtils.isEmpty(subKey);
        if (containSubKey) {
            result = holder.getExtrasValue(subKey);
        } else {
            result = holder.getValue();
        }
        // A non-empty holder value returns at once, with no gate or flag check.
        if (!TextUtils.isEmpty(result)) {
            return result;
        }
        // Parent a and sub b give key ab, the same key setPrivacyValue writes under.
        String finalKey = containSubKey ? parentKey + subKey : parentKey;
        String cachedValue = getCachedValue(context, finalKey);
        //如果有缓存但安装时间、版本或指纹发生变化，则也不能使用缓存的值
        if (!TextUtils.isEmpty(cachedValue)
                && needRefreshCache(context, subKey, parentKey)) {
            // A stale value is hidden from the caller and the holder but stays in preferences and
            // the map.
            result = "";
        } else {
            result = cachedValue;
        }
        if (Logger2.isDebug()) {
            Logger2.log("PrivacyApi", "readAndSaveCacheValueIfNeed#",
                    parentKey, "#", subKey, " = ", result, " canGetCache:",
                    PrivacyGate.isReadEnabled());
        }
        // Only a non-empty usable value is written back, so the holder answers the next read
        // without touching preferences.
        if (!TextUtils.isEmpty(result)) {
            if (containSubKey) {
                holder.putExtrasValue(subKey, result);
            } else {
                holder.setValue(result);
            }
        }
        return result;
    }

    /**
     * 保存缓存标记（安装时间_版本_指纹）
     */
    private static void saveCacheFlag(Context context, String subKey,
            String prefixKey) {
        // Must build the flag exactly as needRefreshCache does. The rule that an empty subKey
        // leaves prefixKey alone matches its cacheField rule.
        String realAppInstallTime = getInstallTime(context) + "";
        String realAppVersion = getAppVersion(context);
        String realFingerPrint = getFingerprint();
        StringBuilder cacheFlag = new StringBuilder();
        cacheFlag.append(realAppInstallTime).append("_");
        cacheFlag.append(realAppVersion).append("_");
        cacheFlag.append(realFingerPrint);
        String finalKey = !TextUtils.isEmpty(subKey) ? prefixKey + subKey : prefixKey;
        SharedPrefs.putFileStringCommit(context, finalKey + "_cache_flag", cacheFlag.toString(), "qy_private_policy", true);
        if (Logger2.isDebug()) {
            Logger2.log("PrivacyApi", "saveCacheIntervalFlag#",
                    finalKey, ":", cacheFlag);
        }
    }

    public static void setPrivacyValue(Context context, String subKey, String prefixKey,
            String value) {
        if (Logger2.isDebug()) {
            Logger2.log("PrivacyApi", "setValueToSp#",
                    prefixKey, "#", subKey, " = ", value, " canSetCache:",
                    PrivacyGate.isWriteEnabled());
        }
        // Nothing is written, flag included, when context or prefixKey is missing, value is empty
        // or writes are disabled.
        if (context == null || TextUtils.isEmpty(prefixKey) || TextUtils.isEmpty(value)
                || !PrivacyGate.isWriteEnabled()) {
            return;
        }
        try {
            String finalKey = TextUtils.isEmpty(subKey) ? prefixKey : prefixKey + subKey;
            // Preferences get the decryptWithDefaults output while the map gets the original
            // value. An empty output returns without storing anything or writing a flag.
            String storedValue = CryptoFacade.decryptWithDefaults(context, value);
            if (TextUtils.isEmpty(storedValue)) {
                return;
            }
            SharedPrefs.putFileStringCommit(context, finalKey, storedValue, "qy_private_policy", true);
            cacheMap.put(finalKey, value);
        } catch (Exception ex) {
            ExceptionLogger.logException(ex);
        }
        // Also reached after a caught exception, so the flag is refreshed even when storing
        // failed.
        saveCacheFlag(context, subKey, prefixKey);
    }
}

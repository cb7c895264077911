/*
 * Routes access to device identifiers, network details, package info and detection results through
 * one DeviceIdProvider. init chooses it lazily: PrivacyDeviceInfo on TV devices and
 * LegacyDeviceInfo otherwise. Many getters log any thrown error and return an empty string, null
 * or false, so their callers get a value instead of an exception. Package info is memoised per
 * package name in a static map, and cloud lookups read CloudManager's cached result.
 */
package com.velreren.security.fingerprint.utils;

import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageInfo;

import com.velreren.security.fingerprint.FingerPrintManager;
import com.velreren.security.fingerprint.wrapper.log.FpDebugLog;

import keep.KeepAnnotation;

import java.net.NetworkInterface;
import java.util.HashMap;
import java.util.Map;

import app.fingerprint.cloud.CloudConfigResult;
import app.fingerprint.cloud.CloudManager;

import app.device4.BlacklistManager;
import app.device4.DeviceBasicInfo;
import app.device4.DeviceIdProvider;
import app.device4.InstanceGuard;
import app.device4.LegacyDeviceInfo;
import app.device4.LocalFingerprint;
import app.device4.PrivacyDeviceInfo;
import app.device4.RootDetector;

import root.RootChecker;

import env.DeviceEnv;

@KeepAnnotation
public class SensitiveApi {
    /**
     * Set only by init while still null, so a later change in the TV check does not switch the
     * provider.
     */
    public static DeviceIdProvider sensitiveInterface = null;
    /**
     * Caches null results too, so a lookup that returned null is not retried. A lookup that throws
     * is not cached and will be tried again.
     */
    public static final Map<String, PackageInfo> packageInfoCache = new HashMap();

    /**
     * Every accessor that uses the provider calls this first. The null check turns later calls
     * into no-ops.
     */
    public static void init() {
        if (sensitiveInterface == null) {
            if (DeviceEnv.deviceInfo.isTv()) {
                sensitiveInterface = new PrivacyDeviceInfo();
            } else {
                sensitiveInterface = new LegacyDeviceInfo();
            }
        }
    }

    public static boolean getBuildConfigDebug() {
        return false;
    }

    public static boolean getApplicationInfoDebuggable(Context context) {
        try {
            // Bit 2 of ApplicationInfo.flags is FLAG_DEBUGGABLE, which is set when the app is
            // built debuggable.
            return (context.getApplicationInfo().flags & 2) != 0;
        } catch (Throwable th) {
            return false;
        }
    }

    public static String getDhcpDns(Context context) {
        init();
        // Only TV devices read DNS from the provider; other devices get the marker no_tv.
        if (DeviceEnv.deviceInfo.isTv()) {
            return sensitiveInterface.getDns();
        }
        return "no_tv";
    }

    public static String getIpAddress(Context context) {
        init();
        if (DeviceEnv.deviceInfo.isTv()) {
            return sensitiveInterface.getIpAddress();
        }
        return "no_tv";
    }

    public static String getJavaSdkVersion(Context context) {
        return "2.6.0";
    }

    public static String isTv(Context context) {
        if (DeviceEnv.deviceInfo.isTv()) {
            return "is_tv";
        }
        return "no_tv";
    }

    public static String getDeviceId(Context context) {
        try {
            init();
            return sensitiveInterface.getDeviceId(context);
        } catch (Throwable m) {
            FpDebugLog.log(m.toString());
            return "";
        }
    }

    /**
     * Unlike most getters here, a failure in the provider is not caught and reaches the caller.
     */
    public static String getBssidAndSsid(Context context) {
        init();
        return sensitiveInterface.getWifiBssidSsid();
    }

    public static String getAndroidID(Context context) {
        try {
            init();
            return sensitiveInterface.getAndroidId(context);
        } catch (Throwable m) {
            FpDebugLog.log(m.toString());
            return "";
        }
    }

    public static PackageInfo getPhPkgInfo(Context c, String pkgName) {
        try {
            // The cache is checked before init, so a cached hit does not need the provider.
            Map<String, PackageInfo> map = packageInfoCache;
            if (map.containsKey(pkgName)) {
                return map.get(pkgName);
            }
            init();
            PackageInfo packageInfo2 = sensitiveInterface.getPackageInfo(c, pkgName);
            map.put(pkgName, packageInfo2);
            return packageInfo2;
        } catch (Throwable m) {
            FpDebugLog.log(m.toString());
            return null;
        }
    }

    public static String getHardwareAddress(Context ccontext, NetworkInterface networkInterface) {
        try {
            init();
            return "";
        } catch (Throwable m) {
            FpDebugLog.log(m.toString());
            return "";
        }
    }

    public static String getSimSerialNumber(Context context) {
        try {
            init();
            return sensitiveInterface.getSimSerialNumber(context);
        } catch (Throwable m) {
            FpDebugLog.log(m.toString());
            return "";
        }
    }

    public static String getSubscriberId(Context context) {
        try {
            init();
            return sensitiveInterface.getSubscriberId(context);
        } catch (Throwable m) {
            FpDebugLog.log(m.toString());
            return "";
        }
    }

    public static String getEth0Wlan0MacAddress(Context context) {
        init();
        try {
            return "02:00:00:00:00:00".toLowerCase();
        } catch (Throwable m) {
            FpDebugLog.log(m.toString());
            return "02:00:00:00:00:00";
        }
    }

    public static String getRiskAppV2(Context context) {
        try {
            return BlacklistManager.getBlackList(context);
        } catch (Throwable m) {
            FpDebugLog.log(m.toString());
            return "";
        }
    }

    public static String getWifiListString(Context context) {
        try {
            init();
            return sensitiveInterface.getWifiList(context);
        } catch (Throwable m) {
            FpDebugLog.log(m.toString());
            return "";
        }
    }

    public static boolean hasCloudConfig() {
        try {
            if (CloudManager.cachedResult == null) {
                return false;
            }
            return true;
        } catch (Throwable th) {
            return false;
        }
    }

    /**
     * Returns success for the probe value thisFeatureCanRun without needing a cloud config.
     * Otherwise returns the signature of the matching key in the cached cloud result. Returns an
     * empty string when the config, key map or key is missing, or when value is null and equals
     * throws.
     */
    public static String getOfsValue(String value) {
        try {
            FpDebugLog.log("java getOfsValue:" + value);
            if (value.equals("thisFeatureCanRun")) {
                return "success";
            }
            CloudConfigResult cloudConfigResult = CloudManager.cachedResult;
            if (cloudConfigResult == null) {
                return "";
            }
            HashMap<String, CloudConfigResult.KeyInfo> keyInfoMap = CloudManager.cachedResult.keys;
            if (keyInfoMap != null) {
                if (keyInfoMap.get(value) != null) {
                    return CloudManager.cachedResult.keys.get(value).signature;
                }
                return "";
            }
            return "";
        } catch (Throwable th) {
            return "";
        }
    }

    public static String getLocalDfp(Context context) {
        try {
            return LocalFingerprint.getFingerprint(context);
        } catch (Throwable m) {
            FpDebugLog.log(m.toString());
            return "";
        }
    }

    public static String getDfp(Context context) {
        try {
            return FingerPrintManager.getInstance().realGetCache(context);
        } catch (Throwable m) {
            FpDebugLog.log(m.toString());
            return "";
        }
    }

    public static String getMultiResult(Context context) {
        try {
            // Double-checked creation under the class lock, so concurrent first calls build a
            // single InstanceGuard.
            if (InstanceGuard.instance == null) {
                synchronized (InstanceGuard.class) {
                    if (InstanceGuard.instance == null) {
                        InstanceGuard.instance = new InstanceGuard();
                    }
                }
            }
            return InstanceGuard.instance.getRiskFlags(context);
        } catch (Throwable th) {
            return "";
        }
    }

    public static String getRootResult(Context context) {
        try {
            return RootChecker.check(context);
        } catch (Throwable th) {
            return "";
        }
    }

    public static String getHookResult(Context context) {
        try {
            return RootDetector.buildHookReport(context);
        } catch (Throwable th) {
            return "";
        }
    }

    /**
     * Returns false on TV devices and on any error; otherwise true only when both checks match.
     * E.g. capacity 1000.0 with voltage 4200 gives false, and a missing battery intent gives
     * voltage -1 and so false.
     */
    public static boolean getBatteryInfoForEmu(Context context) {
        int voltage;
        try {
            if (DeviceEnv.deviceInfo.isTv()) {
                return false;
            }
            // A capacity of 1000.0 together with a voltage of 10000 marks an emulator
            String batteryCapacity = DeviceBasicInfo.getBatteryCapacity(context);
            if (!batteryCapacity.equals("1000.0")) {
                return false;
            }
            Intent batteryInfo = DeviceBasicInfo.getBatteryIntent(context);
            if (batteryInfo != null) {
                voltage = batteryInfo.getIntExtra("voltage", -1);
            } else {
                voltage = -1;
            }
            if (voltage == 10000) {
                return true;
            }
            return false;
        } catch (Throwable m) {
            FpDebugLog.log(m.toString());
            return false;
        }
    }

    /**
     * The provider decides, and an exception it throws is not caught here.
     */
    public static boolean isLicensed() {
        init();
        return sensitiveInterface.isAllowed();
    }
}

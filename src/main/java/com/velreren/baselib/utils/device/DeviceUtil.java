/*
 * Gathers device facts for the app: build properties, memory figures, MAC address, identifiers,
 * display colour gamut, and root and HarmonyOS probes, plus a low-end device classification.
 * isLowEndDevice gets its LEVEL from resolveLevel, which reads a JSON config from SharedPrefs and
 * tests its "bad" section and then its "low" section against SDK level, total memory, a model list
 * and startup figures, then consults FeatureSwitch. The resolved level is kept in cachedLevel.
 * Model name, market name and total memory are also cached in static fields after lookup. The
 * model name feeds the config's model list, getBrandModel and getDeviceDescription.
 */
package com.velreren.baselib.utils.device;

import android.annotation.SuppressLint;
import android.app.ActivityManager;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Build;
import android.text.TextUtils;
import android.util.Log;
import android.view.Display;
import android.view.WindowManager;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileReader;
import java.io.IOException;
import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.net.SocketException;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import app.device6.DeviceHelper;
import app.feature.switches.FeatureSwitch;
import passport.util.ExceptionLogger;
import app.utils.SharedPrefs;
import app.sysutil.FileUtils2;
import logging.DebugLog;
import privacy.PrivacyApi2;
import util2.ReceiverRegistrar;
import app.logging2.ErrorLogger;
import com.velreren.video.child.utils.StringUtils;

public class DeviceUtil {
    /**
     * Holds the model name once modelResolved is true; it is "" until then and also when the
     * lookup fails.
     */
    private static String cachedModel = "";
    /**
     * Market name cache, null before any lookup; an empty lookup result is stored but looked up
     * again on the next call.
     */
    private static String marketName = null;
    /**
     * Total memory in MB; 0 means not yet known, so a lookup that yields 0 is repeated on every
     * call.
     */
    private static long cachedTotalMemory = 0;

    /**
     * Resolved classification, null until resolved; volatile so the double-checked locking in
     * isLowEndDevice hands a fully set value to other threads.
     */
    private static volatile LEVEL cachedLevel = null;

    /**
     * Compared in isLowEndByConfig against startup thresholds read from a config section; the
     * device counts as low when either figure exceeds its threshold.
     */
    private static int noAdStartupLevel;
    private static int adStartupLevel;
    /**
     * Set after the first getModelName call, even one whose reflection failed, so later calls skip
     * the lookup.
     */
    private static boolean modelResolved = false;

    public enum LEVEL {
        /**
         * The numeric value orders the levels: anything above UNKNOWN's -1 (BAD 1, LOW 2) counts
         * as low-end in isLowEndDevice.
         */
        LOW(2), BAD(1), UNKNOWN(-1);
        int value;

        LEVEL(int value) {
            this.value = value;
        }
    }

    /**
     * Reports root when a file named su exists in any of five binary directories; the file is only
     * checked for existence, never run.
     */
    public static boolean isRooted() {
        String[] paths = {"/system/bin/", "/system/xbin/", "/data/local/xbin/", "/data/local/bin/", "/system/sd/xbin/"};
        for (String path : paths) {
            File f = new File(path + "su");
            if (f.exists()) {
                return true;
            }
        }
        return false;
    }

    /**
     * 低端机检测：先按common下发的配置判断（bad、low），再看性能狗开关
     */
    public static boolean isLowEndDevice(Context context) {
        // Double-checked locking resolves the level once and caches it. While FeatureSwitch is not
        // enabled the method returns false without caching, so a later call after it becomes
        // enabled still resolves. Once cached, BAD and LOW give true and UNKNOWN gives false.
        if (cachedLevel == null) {
            synchronized (DeviceUtil.class) {
                if (cachedLevel == null) {
                    if (!FeatureSwitch.isEnabled()) {
                        DebugLog.debug("DeviceUtil", "isLowEndDevice,DeviceFeature is not initialized");
                        return false;
                    }
                    cachedLevel = resolveLevel(context);
                }
            }
        }
        return cachedLevel.value > LEVEL.UNKNOWN.value;
    }

    /**
     * Uses the same lazy resolution as the one-argument form, but is true only when the cached
     * level equals the requested one, so asking for LOW on a BAD device returns false.
     */
    public static boolean isLowEndDevice(Context context, LEVEL level) {
        if (cachedLevel == null) {
            synchronized (DeviceUtil.class) {
                if (cachedLevel == null) {
                    if (!FeatureSwitch.isEnabled()) {
                        DebugLog.debug("DeviceUtil", "isLowEndDevice[level],DeviceFeature is not initialized");
                        return false;
                    }
                    cachedLevel = resolveLevel(context);
                }
            }
        }
        return cachedLevel.value == level.value;
    }

    /**
     * A zero threshold disables the check, and a zero reading (no ActivityManager) counts as not
     * low, so missing data never marks a device low; a threshold of 128 with a 96 MB class returns
     * true.
     */
    private static boolean isMemoryClassLow(Context context, int maxValue) {
        if (maxValue == 0) {
            return false;
        }
        int mClass = getMemoryClass(context);
        if (mClass == 0) {
            return false;
        }
        return mClass <= maxValue;
    }

    /**
     * Uses the same zero rules, comparing total RAM in MB: a threshold of 1024 on a device with
     * 3072 MB returns false.
     */
    private static boolean isTotalMemoryLow(Context context, int maxValue) {
        if (maxValue == 0) {
            return false;
        }
        long memMb = getTotalMemoryMb(context);
        if (memMb == 0) {
            return false;
        }
        return memMb <= maxValue;
    }

    /**
     * Version 0 disables the check; otherwise the test is inclusive, so 21 matches SDK_INT 21 and
     * below.
     */
    private static boolean isSdkVersionLow(int version) {
        if (version == 0) {
            return false;
        }
        return Build.VERSION.SDK_INT <= version;
    }

    @Deprecated
    public static boolean isLowPerfByConfig(Context context) {
        // The setting has the form "sdk#memoryMb#memoryClass". For example "21#2048#128" flags a
        // device at API 21 or lower, with at most 2048 MB RAM, or with a memory class of at most
        // 128; any one of these is enough.
        String perf = SharedPrefs.getDefaultString(context, "low_perf_cond", "18#0#0");
        int sdkVersion = 0;
        int memoryValue = 0;
        int memoryClass = 0;
        if (perf.contains("#")) {
            String[] conditions = perf.split("#");
            if (conditions.length >= 3) {
                // The three parses share one try, so a bad field keeps the values parsed before it
                // and leaves the rest at 0: "19#x#0" ends as 19, 0, 0. With fewer than three parts
                // all three stay 0, which disables every check and returns false.
                try {
                    sdkVersion = Integer.parseInt(conditions[0]);
                    memoryValue = Integer.parseInt(conditions[1]);
                    memoryClass = Integer.parseInt(conditions[2]);
                } catch (NumberFormatException e) {
                    ErrorLogger.logError(e);
                }
            }
            return isLowPerfDevice(context, sdkVersion, memoryValue, memoryClass);
        } else {
            // A value without "#" is overwritten with the default, so later calls parse it
            // normally.
            SharedPrefs.putDefaultString(context, "low_perf_cond", "18#0#0");
            // store and use the default condition
            return isLowPerfDevice(context, 18, 0, 0);
        }
    }

    public static boolean isLowPerfDevice(Context context, int os_sdk_int, int memory, int memory_class) {
        // The OR short-circuits: the SDK test runs first, and the memory lookups run only when the
        // earlier tests fail.
        return isSdkVersionLow(os_sdk_int) || isTotalMemoryLow(context, memory) || isMemoryClassLow(context, memory_class);
    }

    /**
     * Matches Build.DEVICE codes only when MANUFACTURER is HUAWEI, ignoring case; isHuaweiFoldable
     * uses this as its last stage, together with the two model checks below.
     */
    private static boolean isHuaweiDeviceCode() {
        if (!"HUAWEI".equalsIgnoreCase(Build.MANUFACTURER)) {
            return false;
        }
        String device = Build.DEVICE;
        return "HWTAH".equalsIgnoreCase(device) || "HWTAH-C".equalsIgnoreCase(device) || "unknownRLI".equalsIgnoreCase(device) || "unknownRHA".equalsIgnoreCase(device);
    }

    private static boolean isHuaweiTxlModel() {
        if (!"HUAWEI".equalsIgnoreCase(Build.MANUFACTURER)) {
            return false;
        }
        String mode = Build.MODEL;
        return "TXL-AN00".equalsIgnoreCase(mode) || "TET-AN00".equalsIgnoreCase(mode) || "TXL-NX9".equalsIgnoreCase(mode) || "TET-NX9".equalsIgnoreCase(mode) || "TET-AL00".equalsIgnoreCase(mode) || "TET-AN10".equalsIgnoreCase(mode);
    }

    private static boolean isHuaweiTahModel() {
        if (!"HUAWEI".equalsIgnoreCase(Build.MANUFACTURER)) {
            return false;
        }
        String mode = Build.MODEL;
        return "TAH-AN00".equalsIgnoreCase(mode) || "TAH-N29".equalsIgnoreCase(mode) || "TAH-AN00m".equalsIgnoreCase(mode) || "TAH-N29m".equalsIgnoreCase(mode) || "RLI-AN00".equalsIgnoreCase(mode) || "RLI-N29".equalsIgnoreCase(mode) || "RHA-AN00m".equalsIgnoreCase(mode) || "RHA-N29m".equalsIgnoreCase(mode);
    }

    /**
     * Compares against getModelName, which on MIUI builds returns the marketing name, so config
     * lists must hold that form; the comparison ignores case and skips empty entries.
     */
    private static boolean isModelInList(List<String> modelList) {
        if (modelList == null || modelList.isEmpty()) {
            return false;
        }
        String model = getModelName();
        for (String str : modelList) {
            if (!TextUtils.isEmpty(str) && str.equalsIgnoreCase(model)) {
                return true;
            }
        }
        return false;
    }

    private static boolean isLowEndByConfig(Context context, JSONObject deviceConf) {
        if (deviceConf == null) {
            return false;
        }
        // Empty strings in the "devices" array are dropped before matching.
        List<String> devices = new ArrayList();
        int os_sdk_int = deviceConf.optInt("os_sdk_int", 0);
        int memory = deviceConf.optInt("memory", 0);
        JSONArray modelArray = deviceConf.optJSONArray("devices");
        if (modelArray != null) {
            for (int i = 0; i < modelArray.length(); i++) {
                String model = modelArray.optString(i);
                if (!TextUtils.isEmpty(model)) {
                    devices.add(model);
                }
            }
        }
        // The checks run in the order SDK, memory, model list, then startup figures, and the first
        // match wins. An empty section such as {} has 0 thresholds and an empty list, so only the
        // startup comparison can match it.
        if (isSdkVersionLow(os_sdk_int)) {
            return true;
        }
        if (isTotalMemoryLow(context, memory)) {
            return true;
        }
        if (isModelInList(devices)) {
            return true;
        }
        // Missing startup keys default to Integer.MAX_VALUE, which no int can exceed, so without
        // them this comparison is false.
        int no_ad_startup = deviceConf.optInt("ad_startup", Integer.MAX_VALUE);
        int ad_startup = deviceConf.optInt("no_ad_startup", Integer.MAX_VALUE);
        return noAdStartupLevel > no_ad_startup || adStartupLevel > ad_startup;
    }

    private static LEVEL resolveLevel(Context context) {
        LEVEL result = LEVEL.UNKNOWN;
        // Default config used when nothing is stored: "bad" catches API 21 and lower or at most
        // 1024 MB RAM, and "low" is empty.
        String commonLowEndDevices = "{\"bad\":{\"os_sdk_int\":21,\"memory\":1024},\"low\":{}}";
        String conditions = SharedPrefs.getFileString(context, "SP_KEY_LOW_END_DEVICE_CONFIG", commonLowEndDevices, "low_end_device_sharePreference");

        try {
            // An empty stored string skips every check, including FeatureSwitch, and gives
            // UNKNOWN.
            if (!StringUtils.isEmpty(conditions)) {
                JSONObject deviceConfig = new JSONObject(conditions);
                //先判断是否是bad设备
                if (isLowEndByConfig(context, deviceConfig.optJSONObject("bad"))) {
                    DebugLog.debug("DeviceUtil", "bad device from common switch");
                    return LEVEL.BAD;
                }
                //再判断是否是低端机
                if (isLowEndByConfig(context, deviceConfig.optJSONObject("low"))) {
                    DebugLog.debug("DeviceUtil", "low device from common switch");
                    return LEVEL.LOW;
                }

                // When neither section matches, an active FeatureSwitch marks the device LOW;
                // otherwise, and after a JSON parse error, the result stays UNKNOWN.
                if (FeatureSwitch.getInstance().isActive()) {
                    DebugLog.debug("DeviceUtil", "low device from perf dog");
                    result = LEVEL.LOW;
                    return result;
                }
            }
        } catch (JSONException e) {
            ErrorLogger.logError(e);
        }

        return result;
    }

    public static long getAvailableJavaHeap() {
        Runtime runtime = Runtime.getRuntime();
        // Counts only how far the heap can still grow, maxMemory minus the heap already allocated,
        // so free space inside the allocated heap is not included: 512 MB max with 200 MB
        // allocated gives 312 MB, in bytes.
        return runtime.maxMemory() - runtime.totalMemory();
    }

    /**
     * Holds the raw battery extras. scale is the maximum of level, so a percentage is level * 100
     * / scale, and scale 0 means the extra was absent.
     */
    public static class BatteryInfo {
        public int level;
        public int scale;
        public int status;

        @Override
        public String toString() {
            return "l=" + this.level + ",sc=" + this.scale + ",st=" + this.status;
        }
    }

    public static BatteryInfo getBatteryStatus(Context context) {
        try {
            // No receiver object is passed, so only the Intent returned for the battery-changed
            // filter is read; a null Intent or any RuntimeException makes the method return null.
            Intent intt = ReceiverRegistrar.registerReceiver(context, null, new IntentFilter("android.intent.action.BATTERY_CHANGED"));
            if (intt != null) {
                BatteryInfo i = new BatteryInfo();
                i.level = intt.getIntExtra("level", 0);
                i.scale = intt.getIntExtra("scale", 0);
                i.status = intt.getIntExtra("status", 0);
                return i;
            }
        } catch (RuntimeException e) {
        }
        return null;
    }

    /**
     * <pre>
     * BOARD：主板信息
     * </pre>
     */
    public static String getBoard() {
        return Build.BOARD;
    }

    @SuppressLint("WrongConstant")
    public static String getDeviceId(Context context) {
        return PrivacyApi2.getCachedDeviceId(context);
    }

    /**
     * <pre>
     * DEVICE: 设备名称
     * </pre>
     */
    public static String getDevice() {
        return Build.DEVICE;
    }

    /**
     * <pre>
     * MANUFACTURER-型号
     * </pre>
     */
    public static String getBrandModel() {
        return Build.MANUFACTURER + "-" + DeviceUtil.getModelName();
    }

    @SuppressLint({"WrongConstant"})
    private static int getMemoryClass(Context context) {
        // Returns 0 when the service is unavailable, which the low-memory checks treat as unknown.
        ActivityManager activityManager = (ActivityManager) context
                .getSystemService(Context.ACTIVITY_SERVICE);
        if (activityManager != null) {
            return activityManager.getMemoryClass();
        }
        return 0;
    }

    @SuppressLint({"MissingPermission", "WrongConstant"})
    public static String getPhoneId(Context context) {
        return PrivacyApi2.getDeviceId(context);
    }

    @SuppressLint("MissingPermission")
    public static String getSubscriberIdentity(Context context) {
        return PrivacyApi2.getSubscriberId(context);
    }

    private static String getMacByName(Context context, String name) throws SocketException {
        return PrivacyApi2.getWhiteMacByInterface(context, name);
    }

    /**
     * 获取mac地址
     */
    @SuppressLint({"MissingPermission", "WrongConstant"})
    public static String getMacAddress(Context context) {
        // Returns "" without probing any source when PrivacyApi2 reports the lookup as blocked.
        if (PrivacyApi2.isPrivacyBlocked(context)) {
            return "";
        }
        String mac;
        // 6.0及以上优先从网卡配置读取，否则优先读取WiFi MAC；取到空值或无效值时换另一种方式
        if (Build.VERSION.SDK_INT >= 23) {
            mac = getMacByConfig(context);
            if (DebugLog.isDebugEnabled()) {
                DebugLog.logValue("DeviceUtil", "getMacAddress_first#getMacByConfig:", mac);
            }
            // A value that is empty or listed in PrivacyApi2.invalidMacAddresses switches to the
            // other source; the fallback result is used as it is, and a final null becomes "".
            if (TextUtils.isEmpty(mac) || PrivacyApi2.invalidMacAddresses.contains(mac)) {
                mac = PrivacyApi2.getWifiMacChecked(context);
            }
        } else {
            mac = PrivacyApi2.getWifiMacChecked(context);
            if (DebugLog.isDebugEnabled()) {
                DebugLog.logValue("DeviceUtil", "getMacAddress_first#getPhWifiMac:", mac);
            }
            if (TextUtils.isEmpty(mac) || PrivacyApi2.invalidMacAddresses.contains(mac)) {
                mac = getMacByConfig(context);
            }
        }
        return (mac == null) ? "" : mac;
    }

    /**
     * Tries interface wlan0 first, then eth0 when that result is empty; an IOException or
     * RuntimeException from either lookup gives "".
     */
    private static String getMacByConfig(Context context) {
        String macSerial = "";
        try {
            String macSerial2 = "wlan0";
            macSerial = getMacByName(context, macSerial2);
            DebugLog.logDetail("DeviceUtil", "getMacByConfig:", macSerial);
            if (TextUtils.isEmpty(macSerial)) {
                String macSerial3 = "eth0";
                macSerial = getMacByName(context, macSerial3);
                DebugLog.logDetail("DeviceUtil", "getMacByConfig2:", macSerial);
            }
        } catch (IOException e) {
            return "";
        } catch (RuntimeException e2) {
            return "";
        }
        return macSerial;
    }

    /**
     * <pre>
     * MANUFACTURER: 手机制造商
     * PRODUCT: 整个产品的名称符
     * </pre>
     */
    public static String getManufacturerProduct() {
        return Build.MANUFACTURER + "-" + Build.PRODUCT;
    }

    /**
     * 按厂商读取对应的系统属性作为市场名称
     */
    public static String getMarketName() {
        // A non-empty cached name is returned at once; a null or empty one causes a fresh lookup.
        if (!TextUtils.isEmpty(marketName)) {
            return marketName;
        }
        String manufacturer = Build.MANUFACTURER;
        // When MANUFACTURER is empty nothing is looked up, and the cached value is returned, which
        // is null before any lookup.
        if (!TextUtils.isEmpty(manufacturer)) {
            // Starts from "ro.product.model", which also covers manufacturers not listed. Only
            // OPPO, vivo, HUAWEI, Lenovo and Sony switch to a vendor property, and the
            // manufacturer match ignores case.
            String systemPropertiesName = "ro.product.model";
            if (manufacturer.equalsIgnoreCase("Xiaomi")) {
                systemPropertiesName = "ro.product.model";
            } else if (manufacturer.equalsIgnoreCase("Google")) {
                systemPropertiesName = "ro.product.model";
            } else if (manufacturer.equalsIgnoreCase("samsung")) {
                systemPropertiesName = "ro.product.model";
            } else if (manufacturer.equalsIgnoreCase("Meizu")) {
                systemPropertiesName = "ro.product.model";
            } else if (manufacturer.equalsIgnoreCase("OPPO")) {
                systemPropertiesName = "ro.oppo.market.name";
            } else if (manufacturer.equalsIgnoreCase("vivo")) {
                systemPropertiesName = "ro.vivo.market.name";
            } else if (manufacturer.equalsIgnoreCase("HUAWEI")) {
                systemPropertiesName = "ro.config.marketing_name";
            } else if (manufacturer.equalsIgnoreCase("Lenovo")) {
                systemPropertiesName = "ro.product.display";
            } else if (manufacturer.equalsIgnoreCase("Sony")) {
                systemPropertiesName = "ro.semc.product.name";
            }
            marketName =  getSystemProperty(systemPropertiesName);
        }
        return marketName;
    }

    @SuppressLint({"WrongConstant"})
    private static ActivityManager.MemoryInfo getMemoryInfo(Context context) {
        ActivityManager activityManager = (ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE);
        // If the service call throws, including when the service is null, the exception is logged
        // and the MemoryInfo comes back with default fields, so totalMem reads 0.
        ActivityManager.MemoryInfo outMemoryInfo = new ActivityManager.MemoryInfo();
        try {
            activityManager.getMemoryInfo(outMemoryInfo);
            return outMemoryInfo;
        } catch (RuntimeException e) {
            ExceptionLogger.logException(e);
            return outMemoryInfo;
        }
    }

    /**
     * 获取model的名称
     */
    public static String getModelName() {
        if (modelResolved) {
            return cachedModel;
        }
        // On MIUI builds, ro.product.marketname is read through
        // android.os.SystemProperties.get(key, default) by reflection, falling back to
        // ro.product.model when it is empty; other builds use Build.MODEL.
        if (DeviceHelper.isMiui()) {
            try {
                Class<?> cls = Class.forName("android.os.SystemProperties");
                Method declaredMethod = cls.getDeclaredMethod("get", String.class, String.class);
                cachedModel = (String) declaredMethod.invoke(cls, "ro.product.marketname", "");
                if (TextUtils.isEmpty(cachedModel)) {
                    cachedModel = (String) declaredMethod.invoke(cls, "ro.product.model", "");
                }
            } catch (InvocationTargetException e) {
                ExceptionLogger.logException(e);
            } catch (NoSuchMethodException e2) {
                ExceptionLogger.logException(e2);
            } catch (IllegalAccessException e3) {
                ExceptionLogger.logException(e3);
            } catch (ClassNotFoundException e4) {
                ExceptionLogger.logException(e4);
            }
        } else {
            cachedModel = Build.MODEL;
        }
        // A reflection failure leaves cachedModel as it was, and a null invoke result becomes "",
        // so callers never get null.
        if (cachedModel == null) {
            cachedModel = "";
        }
        modelResolved = true;
        return cachedModel;
    }

    /**
     * <pre>
     * 以下为前缀RELEASE时，版本号与android总体版本对应，例如
     * RELEASE:4.0.3.0
     * </pre>
     */
    public static String getOsRelease() {
        return Build.VERSION.RELEASE;
    }

    /**
     * <pre>
     * PRODUCT：产品名称
     * </pre>
     */
    public static String getProduct() {
        return Build.PRODUCT;
    }

    /**
     * 判断设备是否是享受BT601.NTSC色域的设备（绝大部分都是）
     *
     * @return 1：已经设置为享有更广色域
     * 0：只享有BT601.NTSC色域
     * -1：传入context为null
     * -4：接口抛出异常
     */
    public static int getWideColorGamutState(Context context) {
        int gamutSuppport = -1;

        if (context == null) {
            return gamutSuppport;
        }

        // isScreenWideColorGamut exists from API 26 (O); older versions report 0 instead of an
        // error code.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            try {
                gamutSuppport = context.getResources().getConfiguration().isScreenWideColorGamut() ? 1 : 0;
            } catch (Exception e) {
                ExceptionLogger.logException(e);
                gamutSuppport = -4;
            }
        } else {
            gamutSuppport = 0;
        }

        return gamutSuppport;
    }

    /**
     * Reads a property through the one-argument android.os.SystemProperties.get by reflection; any
     * exception, including a missing class or method, is logged and becomes "".
     */
    private static String getSystemProperty(String propertieName) {
        if (TextUtils.isEmpty(propertieName)) {
            return "";
        }

        String properties = "";

        try {
            Class<?> clazz = Class.forName("android.os.SystemProperties");
            Method get = clazz.getDeclaredMethod("get", String.class);
            get.setAccessible(true);
            properties = (String) get.invoke(clazz, propertieName);
            DebugLog.logInfo("DeviceUtil", " get SystemProperties propertiesName: ", propertieName,
                    ", properties : " + properties);
            get.setAccessible(false);
        } catch (Exception e) {
            properties = "";
            DebugLog.logWarn("DeviceUtil", " get SystemProperties Exception!");
            e.printStackTrace();
        }

        return properties;
    }

    /**
     * get total memory by MBytes.
     */
    public static long getTotalMemoryMb(Context context) {
        // Only a positive cached value is trusted, so a lookup that yielded 0 is tried again.
        if (cachedTotalMemory > 0) {
            return cachedTotalMemory;
        }
        ActivityManager.MemoryInfo memoryInfo = getMemoryInfo(context);
        if (memoryInfo != null) {
            // Converts bytes to MB with two integer divisions: 4294967296 bytes gives 4096.
            cachedTotalMemory = (memoryInfo.totalMem / 1024) / 1024;
            return cachedTotalMemory;
        }
        FileReader fileReader = null;
        BufferedReader bufferedReader = null;
        try {
            fileReader = new FileReader("/proc/meminfo");
            bufferedReader = new BufferedReader(fileReader, 8192);
            cachedTotalMemory = (long) ((int) (Long.valueOf(bufferedReader.readLine().split("\\s+")[1]).longValue() / 1024));
        } catch (IOException e) {
            ErrorLogger.logError(e);
        } finally {
            FileUtils2.closeQuietly(bufferedReader);
            FileUtils2.closeQuietly(fileReader);
        }
        return cachedTotalMemory;
    }

    /**
     * 设备信息描述：操作系统-制造商-型号
     */
    public static String getDeviceDescription() {
        // Nothing separates "Android" from the release: release "12", manufacturer "M", product
        // "P" and model "X" give "Android12-M-P(X)".
        return "Android" + getOsRelease() + "-" + getManufacturerProduct() + "(" + getModelName() + ")";
    }

    /**
     * 获取主显示是否支持更广的色域显示。
     *
     * @return 1：已经设置为享有更广色域
     * 0：只享有BT601.NTSC色域
     * -1：传入context为null
     * -2：无法获取WindowManager
     * -3：无法获取Display
     * -4：接口抛出异常
     */
    public static int getDisplayWideColorGamut(Context context) {
        // Each failing stage returns its own code before the next step runs, in the order context,
        // WindowManager, Display, then the API call.
        int gamutSuppport = -1;

        if (context == null) {
            return gamutSuppport;
        }

        WindowManager windowManager;
        try {
            windowManager = ((WindowManager) context.getSystemService(Context.WINDOW_SERVICE));
        } catch (Exception e) {
            windowManager = null;
            ExceptionLogger.logException(e);
        }

        if (windowManager == null) {
            gamutSuppport = -2;
            return gamutSuppport;
        }

        Display display = windowManager.getDefaultDisplay();
        if (display == null) {
            gamutSuppport = -3;
            return gamutSuppport;
        }
        // Display.isWideColorGamut exists from API 26; older versions report 0.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            try {
                gamutSuppport = display.isWideColorGamut() ? 1 : 0;
            } catch (Exception e) {
                ExceptionLogger.logException(e);
                gamutSuppport = -4;
            }
        } else {
            gamutSuppport = 0;
        }

        return gamutSuppport;
    }

    /**
     * 判断是否是鸿蒙系统
     */
    public static boolean isHarmonyOs() {
        try {
            // The vendor class is loaded by reflection; on builds without it the exception is
            // logged and the method returns false.
            Class<?> buildExClass = Class.forName("com.huawei.system.BuildEx");
            Object osBrand = buildExClass.getMethod("getOsBrand").invoke(buildExClass);
            // Only the exact lowercase string "harmony" counts; any other brand or a null result
            // gives false.
            return "harmony".equals(osBrand);
        } catch (ClassNotFoundException e) {
            Log.e("DeviceUtil", "occured ClassNotFoundException");
        } catch (NoSuchMethodException e) {
            Log.e("DeviceUtil", "occured NoSuchMethodException");
        } catch (Exception e) {
            Log.e("DeviceUtil", "occur other problem");
        }
        return false;
    }

    /**
     * 判断是否为华为可折叠手机：先按系统特性判断，再看服务端开关，最后按机型判断
     *
     * @return 判断是否为华为可折叠手机的结果
     */
    public static boolean isHuaweiFoldable(Context context) {
        //首次判断通过系统特性判断
        boolean result = "HUAWEI".equalsIgnoreCase(Build.MANUFACTURER)
                && context.getPackageManager().hasSystemFeature("com.huawei.hardware.sensor.posture");

        // The debug log calls FeatureSwitch.isSupported() on its own, apart from the decision
        // below.
        if(DebugLog.isDebugEnabled()){
            DebugLog.logValue("DeviceUtil","isHwFoldableDevice#first_Result:", result,
                    " device_backEnd#result:", FeatureSwitch.getInstance().isSupported());
        }

        // Three stages run, each only if the previous one found nothing. First comes the
        // posture-sensor system feature, checked only when MANUFACTURER is HUAWEI, so context is
        // not used on other devices. Next is FeatureSwitch.isSupported(), which does not depend on
        // the manufacturer. Last come the hard-coded HUAWEI device codes and models.
        if (!result) {
            result = FeatureSwitch.getInstance().isSupported();
        }

        if(!result){
            result = isHuaweiDeviceCode() || isHuaweiTahModel() || isHuaweiTxlModel();
        }

        return result;
    }
}

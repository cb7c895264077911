/*
 * Decides once per process whether the device is foldable, by running vendor probes in a fixed
 * order and caching the combined result. The probes read Build fields and PackageManager system
 * features, call platform classes by reflection that exist only on some ROMs, and consult
 * FeatureSwitch and fixed device and model lists. The reflective probes turn their exceptions into
 * false. isHuaweiFoldable catches nothing, so its exceptions reach detectFoldable's caller.
 */
package devicefeature;

import android.content.Context;
import android.os.Build;

import app.feature.switches.FeatureSwitch;

import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;

/**
 * 设备类型检测工具类，用于检测可折叠设备
 * <p>
 * 该类主要检测来自荣耀（HONOR）、华为（HUAWEI）、OPPO以及通过系统属性识别的可折叠设备。
 * 检测结果会被缓存。
 */
public class DeviceTypeDetector {
    // 静态缓存，用于存储检测结果和是否已检测的标志
    private static boolean detectedFoldable = false;
    /**
     * Neither cache field is guarded by a lock. Once checkedFoldable is true, detectedFoldable is
     * returned for the rest of the process.
     */
    private static boolean checkedFoldable = false;

    /**
     * 检测设备是否为可折叠设备
     * <p>
     * 该方法综合多种检测方式，包括品牌特定API、全局配置变量和设备型号匹配。
     * 检测结果会被缓存，以避免重复计算。
     *
     * @param context 应用上下文，用于获取系统特征等信息
     */
    public static boolean detectFoldable(Context context) {
        if (!checkedFoldable) {
            // The flag is set before the probes run. If a probe throws, for example
            // isHuaweiFoldable with a null context on a HUAWEI device, detectedFoldable stays
            // false and detection is not retried.
            checkedFoldable = true;
            // || stops at the first true probe. If the multi-display property matches, for
            // example, no later probe runs, including FeatureSwitch and the config override.
            detectedFoldable = isMultiDisplaySet()
                    || isHonorFoldable(context)
                    || isFtFoldable()
                    || isOplusFolding(context)
                    || isHuaweiFoldable(context)
                    || isOverrideEnabled();
        }
        return detectedFoldable;
    }

    /**
     * 检测是否为荣耀可折叠设备
     * <p>
     * 通过系统特征和设备型号两种方式检测。
     *
     * @param context 应用上下文，用于检查系统特征
     * @return 是否为荣耀可折叠设备
     */
    public static boolean isHonorFoldable(Context context) {
        // The try covers only the system-feature probe. When that probe finds nothing or throws,
        // the model list below still decides.
        try {
            // 方式1：通过系统特征检测
            if ("HONOR".equalsIgnoreCase(Build.MANUFACTURER)) {
                if (context != null && context.getPackageManager() != null) {
                    if (context.getPackageManager().hasSystemFeature("com.hihonor.hardware.sensor.posture")) {
                        return true;
                    }
                }
            }
        } catch (Exception ignored) {
        }
        
        // 方式2：通过型号白名单检测
        return isHonorFoldModel();
    }

    /**
     * OPPO可折叠设备检测
     *
     * @param context 应用上下文
     * @return 是否为OPPO可折叠设备
     */
    public static boolean isOplusFolding(Context context) {
        try {
            // Loaded by reflection, so on devices without this class, ClassNotFoundException
            // prints a stack trace and the method returns false. getInstance is looked up with
            // getMethod, and hasFeature with getDeclaredMethod.
            Class<?> oplusFeatureConfigManagerClass = Class.forName("com.oplus.content.OplusFeatureConfigManager");
            Method getInstanceMethod = oplusFeatureConfigManagerClass.getMethod("getInstance");
            Object oplusFeatureConfigManager = getInstanceMethod.invoke(null);
            Method hasFeatureMethod = oplusFeatureConfigManagerClass.getDeclaredMethod("hasFeature", String.class);
            Object hasFeatureResult = hasFeatureMethod.invoke(oplusFeatureConfigManager, "oplus.hardware.type.fold");
            // A null or non-Boolean result counts as not foldable.
            return hasFeatureResult instanceof Boolean ? (Boolean) hasFeatureResult : false;
        } catch (ClassNotFoundException | NoSuchMethodException | IllegalAccessException | InvocationTargetException e) {
            e.printStackTrace();
        }
        return false;
    }

    /**
     * 通过 android.util.FtDeviceInfo 的设备类型判断是否为可折叠设备
     *
     * @return 设备类型是否为 foldable
     */
    public static boolean isFtFoldable() {
        try {
            // Any exception here, including the class being absent, yields false. Only the exact
            // string foldable returned by getDeviceType counts.
            Class<?> clz = Class.forName("android.util.FtDeviceInfo");
            Method methodGetDeviceType = clz.getMethod("getDeviceType");
            methodGetDeviceType.setAccessible(true);
            Object returnValue = methodGetDeviceType.invoke(null);
            return ("foldable").equals(returnValue);
        } catch (Exception e) {
            return false;
        }
    }
    /**
     * 通过系统属性 persist.sys.muiltdisplay_type 判断多屏类型
     *
     * @return 该属性是否为 "2"
     */
    public static boolean isMultiDisplaySet() {
        boolean multiDisplayMode = false;
        String multiDisplay = "persist.sys.muiltdisplay_type";
        String multiDisplayTypeMaster = "2";
        try {
            // SystemProperties.get is a hidden API, so it is reached by reflection. Any property
            // value other than exactly 2, and any exception, leaves the result false.
            Class<?> clz = Class.forName("android.os.SystemProperties");
            Method methodGet = clz.getDeclaredMethod("get", String.class);
            methodGet.setAccessible(true);
            Object returnObjValue = methodGet.invoke(null, multiDisplay);
            multiDisplayMode = multiDisplayTypeMaster.equals(returnObjValue);
        } catch (Exception ignored) {
        }
        return multiDisplayMode;
    }

    /**
     * 华为可折叠设备检测
     * <p>
     * 通过系统特征、FeatureSwitch类、设备名与型号名单等多种方式综合检测。
     * 遵循：系统特征 -> FeatureSwitch -> 设备名与型号名单的顺序逐步检测，
     * 一旦检测成功则返回true，否则返回false。
     *
     * @param context 应用上下文，用于获取系统特征
     * @return 是否为华为可折叠设备
     */
    public static boolean isHuaweiFoldable(Context context) {
        // 第一步：通过系统特征检测
        boolean isFold = false;
        // && reads context only when the manufacturer is HUAWEI, so context must be non-null on
        // those devices. Otherwise getPackageManager throws, and nothing here catches it.
        if ("HUAWEI".equalsIgnoreCase(Build.MANUFACTURER)
                && context.getPackageManager().hasSystemFeature("com.huawei.hardware.sensor.posture")) {
            isFold = true;
        }
        
        // 第二步：若第一步检测失败，则通过FeatureSwitch判断
        if (!isFold) {
            // This step runs on every manufacturer whenever step one found nothing, not only on
            // HUAWEI devices.
            FeatureSwitch fs = FeatureSwitch.getInstance();
            isFold = fs.isSupported();
        }
        
        // 第三步：若第二步检测失败，则按设备名与型号名单判断
        if (!isFold) {
            // All three lists return false unless Build.MANUFACTURER is HUAWEI. They compare
            // Build.DEVICE or Build.MODEL ignoring case.
            isFold = isHuaweiFoldDevice() || isHuaweiTabletModel() || isHuaweiFoldModel();
        }
        
        return isFold;
    }

    /**
     * 判断是否在常见的华为折叠设备名单中
     *
     * @return 是否为常见的华为折叠设备
     */
    private static boolean isHuaweiFoldDevice() {
        if ("HUAWEI".equalsIgnoreCase(Build.MANUFACTURER)) {
            String device = Build.DEVICE;
            return "HWTAH".equalsIgnoreCase(device) ||
                    "HWTAH-C".equalsIgnoreCase(device) ||
                    "unknownRLI".equalsIgnoreCase(device) ||
                    "unknownRHA".equalsIgnoreCase(device);
        }
        return false;
    }

    /**
     * 判断是否在华为折叠设备型号名单中
     *
     * @return 是否在该型号名单中
     */
    private static boolean isHuaweiFoldModel() {
        if ("HUAWEI".equalsIgnoreCase(Build.MANUFACTURER)) {
            String model = Build.MODEL;
            return "TXL-AN00".equalsIgnoreCase(model) ||
                    "TET-AN00".equalsIgnoreCase(model) || 
                    "TXL-NX9".equalsIgnoreCase(model) ||
                    "TET-NX9".equalsIgnoreCase(model) ||
                    "TET-AL00".equalsIgnoreCase(model) || 
                    "TET-AN10".equalsIgnoreCase(model);
        }
        return false;
    }

    /**
     * 判断是否在另一组华为型号名单中
     *
     * @return 是否在该型号名单中
     */
    private static boolean isHuaweiTabletModel() {
        if ("HUAWEI".equalsIgnoreCase(Build.MANUFACTURER)) {
            String model = Build.MODEL;
            return "TAH-AN00".equalsIgnoreCase(model) || 
                    "TAH-N29".equalsIgnoreCase(model) ||
                    "TAH-AN00m".equalsIgnoreCase(model) ||
                    "TAH-N29m".equalsIgnoreCase(model) ||
                    "RLI-AN00".equalsIgnoreCase(model) ||
                    "RLI-N29".equalsIgnoreCase(model) ||
                    "RHA-AN00m".equalsIgnoreCase(model) ||
                    "RHA-N29m".equalsIgnoreCase(model);
        }
        return false;
    }

    /**
     * 全局配置变量检测
     *
     * @return 是否通过全局配置判断为可折叠设备
     */
    private static boolean isOverrideEnabled() {
        // Reads the config's override switch, which is the last probe in the detectFoldable chain.
        return DeviceFeatureConfig.getInstance().isHonorOverride();
    }

    /**
     * 判断是否在常见的荣耀折叠设备名单中
     *
     * @return 是否为常见的荣耀折叠设备
     */
    private static boolean isHonorFoldModel() {
        // 荣耀折叠设备型号
        if ("HONOR".equalsIgnoreCase(Build.MANUFACTURER) && "HNMGI".equalsIgnoreCase(Build.DEVICE)) {
            // The model list is checked only after both the manufacturer HONOR and the device
            // HNMGI match.
            String model = Build.MODEL;
            return "DIA-AN00".equalsIgnoreCase(model) ||
                    "MGI-AN00".equalsIgnoreCase(model);
        }
        return false;
    }
}

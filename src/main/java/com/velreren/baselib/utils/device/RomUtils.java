/*
 * Identifies the device ROM family from brand and system properties, and reads its version string.
 * Every property read goes through getSystemProperty, which calls android.os.SystemProperties.get
 * by reflection. Each result is cached in ROM_PROPS_CACHE, so a given property and default pair is
 * read at most once per process. isEmui, isMiui, isOppo and isVivo pass when their version
 * property is non-empty or the brand matches, and getRomVersion uses the first family that
 * matches.
 */
package com.velreren.baselib.utils.device;

import android.os.Build;
import android.text.TextUtils;

import org.velreren.basecore.utils.ExceptionUtils;
import com.velreren.video.child.utils.StringUtils;

import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

/**
 * ROM相关工具类
 */
@SuppressWarnings("javadoc")
public class RomUtils {

    /**
     * sdk版本
     *
     * @return sdk版本
     */
    public static int getSdkVersion() {
        return Build.VERSION.SDK_INT;
    }

    /**
     * 取品牌名
     *
     * @return 品牌名
     */
    private static String getBrand() {
        // Build.BRAND passed through StringUtils.toStr; the brand checks below compare it
        // case-insensitively.
        return StringUtils.toStr(android.os.Build.BRAND);
    }


    /**
     * 得到EMUI版本号
     *
     * @return EMUI版本号
     */
    public static String getEmuiVersion() {
        // A device counted as EMUI only because its brand is huawei still returns "" when the
        // property is empty.
        if (isEmui()) {
            return getSystemProperty("ro.build.version.emui", "");
        }
        return "";
    }

    /**
     * 获得ROM版本 </BR> ， 华为、小米、Oppo、vivo
     *
     * @return 华为、小米、Oppo、vivo等版本号
     */
    public static String getRomVersion() {
        // Checks run in the order EMUI, MIUI, Oppo, vivo, and the first match wins. Other ROMs
        // return "", and any exception returns "unknown".
        String version = "";
        try {
            if (RomUtils.isEmui()) {
                version = getEmuiVersion();
            } else if (RomUtils.isMiui()) {
                version = getMiuiVersion();
            } else if (RomUtils.isOppo()) {
                version = getOppoVersion();
            } else if (RomUtils.isVivo()) {
                version = getVivoVersion();
            }
        } catch (Exception e) {
            e.printStackTrace();
            version = "unknown";
        }
        return version;
    }

    /**
     * 得到MIUI版本号
     *
     * @return MIUI版本号
     */
    public static String getMiuiVersion() {
        if (isMiui()) {
            return getSystemProperty("ro.miui.ui.version.name", "");
        }
        return "";
    }

    /**
     * OPPO
     *
     * @return 版本号
     */
    public static String getOppoVersion() {
        return getSystemProperty("ro.build.version.opporom", "");
    }

    /**
     * 得到属性
     *
     * @param propName 属性名
     * @param defVal   默认值
     * @return 属性值
     */
    public static String getSystemProperty(String propName, String defVal) {
        if (TextUtils.isEmpty(propName)) {
            return defVal;
        }
        // The key includes the default, so one property asked for with different defaults is
        // cached separately. For example, "ro.hardware" with "" gives the key "ro.hardware#".
        String propKey = propName + "#" + defVal;
        String prop = ROM_PROPS_CACHE.get(propKey);
        if (prop != null) {
            return prop;
        }
        try {
            Class<?> clz = Class.forName("android.os.SystemProperties");
            Method get = clz.getMethod("get", String.class, String.class);
            // SystemProperties.get returns the passed default when the property is unset.
            defVal = (String) get.invoke(clz, propName, defVal);
        } catch (NoSuchMethodException e) {
            ExceptionUtils.printStackTrace(e);
        } catch (IllegalAccessException e) {
            ExceptionUtils.printStackTrace(e);
        } catch (InvocationTargetException e) {
            ExceptionUtils.printStackTrace(e);
        } catch (ClassNotFoundException e) {
            ExceptionUtils.printStackTrace(e);
        } catch (Exception e) {
            ExceptionUtils.printStackTrace(e);
        }
        // The result is cached even when reflection failed, so from then on a failed read returns
        // the caller's default without retrying.
        ROM_PROPS_CACHE.put(propKey, defVal);
        return defVal;
    }

    /**
     * vivo
     *
     * @return 版本号
     */
    public static String getVivoVersion() {
        return getSystemProperty("ro.vivo.os.version", "");
    }

    /**
     * 是否是华为手机
     *
     * @return true: 是
     */
    public static boolean isEmui() {
        return !TextUtils.isEmpty(getSystemProperty("ro.build.version.emui", "")) || RomUtils.isHuawei();
    }

    /**
     * 是否是华为手机
     *
     * @return true: 是
     */
    public static boolean isHuawei() {
        return getBrand().equalsIgnoreCase("huawei");
    }

    public static boolean isHonor() {
        return getBrand().equalsIgnoreCase("honor");
    }

    /**
     * 是否是小米手机
     *
     * @return true: 是
     */
    public static boolean isMiui() {
        return !TextUtils.isEmpty(getSystemProperty("ro.miui.ui.version.name", "")) || isXiaomi();
    }

    /**
     * 判断当前MIUI操作系统版本号是否大于等于约定号码
     *
     * @param expect 约定的MIUI版本号
     * @return true: 大于等于, false:小于
     */
    public static boolean isMiuiVersionAtLeast(int expect) {
        // Example: "V12" loses its first character to become "12", parsed with StringUtils.toInt
        // and compared with expect. An empty version, as on non-MIUI devices, compares 0, so an
        // expect of 0 or less always passes.
        String version = getMiuiVersion();
        int versionValue = 0;
        if (!TextUtils.isEmpty(version)) {
            // 去掉版本号的首字符
            version = version.substring(1);
            versionValue = StringUtils.toInt(version, 0);
        }
        return versionValue >= expect;
    }

    /**
     * 是否是小米手机
     *
     * @return true: 是
     */
    public static boolean isXiaomi() {
        return getBrand().equalsIgnoreCase("xiaomi");
    }

    public static boolean isOppo() {
        return !TextUtils.isEmpty(getSystemProperty("ro.build.version.opporom", ""))
                || isOppoBrand();
    }

    public static boolean isOppoBrand() {
        return getBrand().equalsIgnoreCase("oppo");
    }

    public static boolean isVivo() {
        return !TextUtils.isEmpty(getSystemProperty("ro.vivo.os.version", ""))
                || isVivoBrand();
    }

    public static boolean isVivoBrand() {
        return getBrand().equalsIgnoreCase("vivo");
    }

    private static int sHuaweiFlag = -1;
    private static int sMiuiFlag = -1;
    private static int sVivoFlag = -1;
    /**
     * Read and written from any thread, hence a ConcurrentHashMap; entries are never removed.
     */
    private static final Map<String, String> ROM_PROPS_CACHE = new ConcurrentHashMap<>();
}

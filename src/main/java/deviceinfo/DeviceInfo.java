/*
 * Gathers hardware, display, OS, theme and settings details of the running device into one flat
 * JSON object, with most values turned into strings, which buildTerminalParams returns as text.
 * Small helpers read the display (cached system DisplayMetrics, refresh rates, HDR), the telephony
 * type, foldability, the notification permission and the mobile-data switch. Each helper returns a
 * fixed value such as "0", "NONE", -1, 2F or false when its lookup throws or is unavailable.
 * buildTerminalParams calls these helpers in sequence alongside many external utilities and merges
 * optional caller values from a Bundle. An exception that escapes any step abandons the whole
 * object, so the result is then an empty string; it is logged before returning either way.
 */
package deviceinfo;

import android.content.Context;
import android.content.res.Resources;
import android.net.ConnectivityManager;
import android.os.Build;
import android.os.Bundle;
import android.telephony.TelephonyManager;
import android.util.DisplayMetrics;
import android.view.Display;
import android.view.WindowManager;

import androidx.core.app.NotificationManagerCompat;

import com.velreren.video.child.utils.StringUtils;
import com.velreren.baselib.utils.device.AbiUtil;
import com.velreren.baselib.utils.device.BuildUtil;
import hardware.CpuInfo;
import com.velreren.baselib.utils.device.DeviceUtil;
import devicefeature.DeviceFeatureChecker;
import com.velreren.baselib.utils.device.LocaleUtils;
import com.velreren.baselib.utils.device.MemoryUtil;

import java.lang.reflect.Method;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;

import org.json.JSONObject;
import org.velreren.basecore.storage.StorageUtil;
import org.velreren.context.QyContext;
import org.velreren.context.font.FontUtils;

import app.screen.ScreenUtil;
import passport.util.ExceptionLogger;
import app.welcome.WelcomeConfig;
import app.theme6.DarkModeUtil;
import logging.DebugLog;
import security.PackageVerifier;

public class DeviceInfo {

    /**
     * Filled on first use by getDisplayMetrics3 from Resources.getSystem(); it stays null if that
     * lookup throws, so each later call tries again.
     */
    private static DisplayMetrics cachedMetrics;

    /**
     * Divides by 1024 twice with integer division, truncating: 1,610,612,736 gives 1536, and
     * anything under 1,048,576 gives 0.
     */
    private static long bytesToMb(long l) {
        return l / 1024 / 1024;
    }

    /**
     * Reads the system-wide metrics rather than an app context's, once, and reuses the same object
     * afterwards; on failure the exception is logged and null is returned.
     */
    public static DisplayMetrics getDisplayMetrics3() {
        if (cachedMetrics == null) {
            try {
                cachedMetrics = Resources.getSystem().getDisplayMetrics();
            } catch (Exception ignored) {
                ExceptionLogger.log(ignored);
            }
        }
        return cachedMetrics;
    }

    /**
     * Turns the checker's answer into "1" or "0"; an exception during the check also yields "0",
     * so a failed detection never reports a fold.
     */
    private static String isFoldDevice(Context context) {
        try {
            boolean status = DeviceFeatureChecker.isFoldableDevice(context);
            if (status) {
                return "1";
            } else {
                return "0";
            }
        } catch (Exception e) {
            return "0";
        }
    }

    /**
     * Turns the radio type into a label; a missing TelephonyManager, PHONE_TYPE_NONE and any
     * unlisted type all give "NONE".
     */
    private static String getPhoneTypeName(Context context) {
        TelephonyManager manager = ((TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE));
        if (manager == null) {
            return "NONE";
        }
        int type = manager.getPhoneType();
        switch (type) {
            case TelephonyManager.PHONE_TYPE_CDMA:
                return "CDMA";
            case TelephonyManager.PHONE_TYPE_GSM:
                return "GSM";
            case TelephonyManager.PHONE_TYPE_SIP:
                return "SIP";
            default:
                return "NONE";
        }
    }

    /**
     * Casting to int truncates the default display's rate, so 59.94 becomes "59"; if the lookup
     * throws, "-1" is returned.
     */
    public static String getRefreshRate2(Context context) {
        int refreshRate = -1;
        try {
            refreshRate = (int) ((WindowManager) context.getSystemService(Context.WINDOW_SERVICE)).getDefaultDisplay().getRefreshRate();
        } catch (Exception exception) {
            exception.printStackTrace();
        }
        return String.valueOf(refreshRate);
    }

    /**
     * Truncates each supported mode's rate to an int, sorts them highest first and joins them with
     * underscores: modes at 60, 120 and 90 Hz give "120_90_60". Duplicates are kept, so two modes
     * at 60 Hz give "60_60". Below API 23 (M) the result is empty.
     */
    public static String getSupportedRefreshRates(Context context) {
        StringBuilder builder = new StringBuilder();
        try {
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                Display.Mode[] modes = ((WindowManager) context.getSystemService(Context.WINDOW_SERVICE)).getDefaultDisplay().getSupportedModes();
                List<Integer> rates = new ArrayList<Integer>();
                for (Display.Mode mode : modes) {
                    rates.add((int) mode.getRefreshRate());
                }
                // Sorts in descending order: o2 - o1 is positive when o2 is larger, which moves o2
                // ahead.
                Collections.sort(rates, new Comparator<Integer>() {
                    @Override
                    public int compare(Integer o1, Integer o2) {
                        return o2 - o1;
                    }
                });
                for (Integer rate : rates) {
                    builder.append(rate).append("_");
                }
                // Removes the trailing underscore left by the loop. With no modes, the builder is
                // empty and this throws; the exception is caught and the empty string is returned.
                builder.deleteCharAt(builder.length() - 1);
            }
        } catch (Exception exception) {
            exception.printStackTrace();
        }
        return builder.toString();
    }

    /**
     * Returns 2F when the cached system metrics could not be read.
     */
    public static float getDensity() {
        DisplayMetrics metrics = DeviceInfo.getDisplayMetrics3();
        if (metrics != null) {
            return metrics.density;
        } else {
            return 2F;
        }
    }

    /**
     * Puts keys in a fixed order. extra may be null, in which case every key taken from the Bundle
     * is left out of the object.
     */
    public static String buildTerminalParams(Bundle extra) {
        String result = "";
        try {
            Context context = QyContext.getAppContext();
            JSONObject terminal = new JSONObject();
            terminal.put("ua", StringUtils.sanitize(DeviceUtil.getModelName()));
            terminal.put("bran", StringUtils.sanitize(Build.BRAND));
            terminal.put("factory", StringUtils.sanitize(Build.MANUFACTURER));
            terminal.put("zs", getPhoneTypeName(context));
            terminal.put("core_num", String.valueOf(CpuInfo.getCoreCount()));
            terminal.put("cpu_freq", String.valueOf(app.device5.DeviceInfo.getCpuFreq() / 1024));
            terminal.put("cpu_bran", StringUtils.sanitize(CpuInfo.getModelName()));
            terminal.put("screen_reso", QyContext.getScreenResolution(context));
            terminal.put("screen_size", String.valueOf(ScreenUtil.getDiagonalInches(context)));
            // The cast truncates before the +1 is added: a total of 3,900,000 gives 3808 + 1 =
            // 3809, and an exact multiple such as 4,096,000 still gains one, giving 4001.
            terminal.put("ram_capa", String.valueOf((int) (MemoryUtil.getTotalMemory() / 1024) + 1));
            terminal.put("sdcard_num", StorageUtil.getSdCardCount(QyContext.getAppContext()));
            terminal.put("store_capa", String.valueOf(bytesToMb(StorageUtil.getStoreCapacity(QyContext.getAppContext()))));
            terminal.put("store_capa2", String.valueOf(bytesToMb(StorageUtil.getSecondaryStoreCapacity(QyContext.getAppContext()))));
            terminal.put("os_version", StringUtils.sanitize(DeviceUtil.getOsRelease()));
            terminal.put("supp64", AbiUtil.getSupport64());
            terminal.put("prabi", AbiUtil.getPrimaryAbi(context));
            terminal.put("scabi", AbiUtil.getSecondaryAbi(context));
            terminal.put("instr_set", AbiUtil.getInstructionSet());
            terminal.put("is64bit", AbiUtil.is64Bit() ? "1" : "0");
            terminal.put("isLowDevice", DeviceUtil.isLowEndDevice(context));
            terminal.put("dark_theme", DarkModeUtil.isDarkMode(context) ? "1" : "0");
            terminal.put("is_skin", DarkModeUtil.isSkinActive() ? "1" : "0");
            // The "" + prefix turns any Bundle value into text, including a null value, which
            // becomes "null". Only text exactly equal to "1" is kept; anything else is stored as
            // "0".
            if (extra != null && extra.containsKey("sys_dark")) {
                String sysDark = "" + extra.get("sys_dark");
                terminal.put("sys_dark", "1".equals(sysDark) ? sysDark : "0");
            }
            if (extra != null && extra.containsKey("app_dark_setting")) {
                String appDarkSetting = "" + extra.get("app_dark_setting");
                terminal.put("app_dark_setting", "1".equals(appDarkSetting) ? appDarkSetting : "0");
            }
            // Absent keys take the defaults given here, such as -1 for auto_renew and "unknow" for
            // samenum. The operator_id input is written out under the key operatorId.
            if (extra != null) {
                int autoRenew = extra.getInt("auto_renew", -1);
                String vipDay = extra.getString("vip_day", "");
                String first_launch = extra.getString("first_launch", "-1");
                String samenum = extra.getString("samenum", "unknow");
                String vipLevel = extra.getString("vipLevel", "unknown");
                String deadline = extra.getString("deadline", "-1");
                String operatorId = extra.getString("operator_id", "");
                String pkgId = extra.getString("pkg_id", "");
                String foldStatus = extra.getString("fold_status", "");
                terminal.put("auto_renew", String.valueOf(autoRenew));
                terminal.put("vip_day", vipDay);
                terminal.put("first_launch", first_launch);
                terminal.put("samenum", samenum);
                terminal.put("vipLevel", vipLevel);
                terminal.put("deadline", deadline);
                terminal.put("operatorId", operatorId);
                terminal.put("pkg_id", pkgId);
                terminal.put("fold_status", foldStatus);
            }
            terminal.put("wide_color", String.valueOf(DeviceUtil.getDisplayWideColorGamut(context)));
            terminal.put("screen_wide_color", String.valueOf(DeviceUtil.getWideColorGamutState(context)));
            // 设置的字体大小
            terminal.put("fontscale", String.valueOf(FontUtils.getSystemFontScale(context)));
            terminal.put("density", String.valueOf(getDensity()));
            terminal.put("notification", areNotificationsEnabled2(context) ? "1" : "0");
            terminal.put("xdpi", String.valueOf(ScreenUtil.getXDpi(context)));
            terminal.put("ydpi", String.valueOf(ScreenUtil.getYDpi(context)));
            terminal.put("api_level", String.valueOf(BuildUtil.getApiLevel()));
            terminal.put("factory_os", BuildUtil.getFactoryOs());
            terminal.put("market_name", StringUtils.sanitize(DeviceUtil.getMarketName()));
            terminal.put("device", StringUtils.sanitize(DeviceUtil.getDevice()));
            terminal.put("product", StringUtils.sanitize(DeviceUtil.getProduct()));
            terminal.put("board", StringUtils.sanitize(DeviceUtil.getBoard()));
            terminal.put("desktop_icon", String.valueOf(WelcomeConfig.getIconType()));
            terminal.put("lang", LocaleUtils.getLanguageOrDefault(context, "unkown"));
            terminal.put("fold_device", isFoldDevice(context));
            terminal.put("refresh_rate", getRefreshRate2(context));
            terminal.put("refresh_rates", getSupportedRefreshRates(context));
            terminal.put("is_hdr", isHdrDisplay(context) ? "1" : "0");
            terminal.put("celluar_on", isMobileDataEnabled(context) ? "1" : "0");
            terminal.put("a_sign", PackageVerifier.verifySignature(context));
            terminal.put("sha1", PackageVerifier.getEncodedPackageName(context));
            terminal.put("uimode_type", FontUtils.getUiModeType());
            // Reached only if every put above succeeded; otherwise result keeps its empty initial
            // value.
            result = terminal.toString();
        } catch (Exception e) {
            ExceptionLogger.log(e);
        }
        // Runs on failure as well, so a build that failed shows up in the log as an empty terminal
        // value.
        DebugLog.log("TerminalParam-AppLaunchPingback", "terminal:", result);
        return result;
    }

    // get HDR state
    public static boolean isHdrDisplay(Context context) {
        // Display.isHdr needs API 26 (O); older devices and failed lookups both report false.
        try {
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
                return ((WindowManager) context.getSystemService(Context.WINDOW_SERVICE)).getDefaultDisplay().isHdr();
            }
        } catch (Exception exception) {
            exception.printStackTrace();
        }
        return false;
    }

    /**
     * Looks up getMobileDataEnabled by name with getDeclaredMethod and invokes it on the
     * ConnectivityManager. Catching Throwable means a missing method, refused access, a null
     * manager or a null result all leave the default false.
     */
    public static boolean isMobileDataEnabled(Context context) {
        if (context == null) {
            return false;
        }
        boolean mobileDataEnabled = false; // Assume disabled
        try {
            ConnectivityManager cm = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
            Method method = ConnectivityManager.class.getDeclaredMethod("getMobileDataEnabled");
            method.setAccessible(true);
            mobileDataEnabled = (Boolean) method.invoke(cm);
        } catch (Throwable e) {
            e.printStackTrace();
        }
        return mobileDataEnabled;
    }

    /**
     * An exception from the compat check is logged and treated as notifications being disabled.
     */
    private static boolean areNotificationsEnabled2(Context context) {
        try {
            return NotificationManagerCompat.from(context).areNotificationsEnabled();
        } catch (Exception e) {
            ExceptionLogger.log(e);
        }
        return false;
    }
}

/*
 * Collects device and app attributes for pingback payloads, such as ids from DeviceIdCollector,
 * the model name, the OS version, the screen size, the app version and random ids, and forwards
 * session queries to PingbackSessionManager. Screen size and app version are read through the
 * application context from AppContextHolder. Once non-empty, they are kept in volatile static
 * fields, so later calls skip the system lookups. Methods that take a Context return "" or "0" for
 * a null context instead of failing.
 */
package app.pingback4;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.os.Build;
import android.text.TextUtils;
import android.util.DisplayMetrics;
import android.view.Display;
import android.view.WindowManager;

import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.util.ArrayList;

import logger.PingbackLog;
import app.pingback9.AppContextHolder;
import device2.DeviceIdCollector;
import privacy.PrivacyApi2;

public class PingbackDeviceInfo {
    private PingbackDeviceInfo() {
    }

    /**
     * Returns DeviceIdCollector.getDeviceId, mapping a null context or a null id to "".
     */
    public static String getAppId(Context context) {
        if (context == null) return "";
        String deviceId = DeviceIdCollector.getDeviceId(context);
        return deviceId != null ? deviceId : "";
    }

    private static final String TAG = "PingbackManager." + PingbackDeviceInfo.class.getSimpleName();

    private static final ArrayList<String> macBlacklist = new ArrayList<>(2);

    static {
        // 视为无效的 MAC 地址取值
        macBlacklist.add("02:00:00:00:00:00");
        macBlacklist.add("0");
    }

    private static volatile String cachedDeviceId = null;
    private static volatile String cachedAndroidId = null;

    private static volatile String appVersion = null;
    private static volatile String cachedNetworkType = null;
    private static volatile String screenSize = null;

    /**
     * m lies in [1e11, 1e12), so its base-36 form is always 8 characters. It is appended to the
     * base-36 form of m plus the current epoch milliseconds.
     */
    public static String generateRandomId() {
        long m = (long) (Math.random() * 8.99999999999E11 + 1E11);
        long n = System.currentTimeMillis();
        String id = Long.toString(m + n, 36) + Long.toString(m, 36);
        return id.toLowerCase();
    }

    /**
     * 获取会话创建时间
     */
    public static long getSessionTime() {
        return PingbackSessionManager.getSessionTime();
    }

    /**
     * 获取设备唯一标识
     */
    public static String getSessionId() {
        return PingbackSessionManager.getSessionId();
    }

    /**
     * Fills the caller's DisplayMetrics in place with the full display size from getRealMetrics.
     * If the window service or display is unavailable, or either call throws, the object is left
     * as passed in, so a freshly created one keeps width and height 0.
     */
    private static void readRealMetrics(Context context, DisplayMetrics displayMetrics) {
        if (context == null) {
            return;
        }

        Display display = null;

        try {
            WindowManager windowMgr = (WindowManager) context.getSystemService(Context.WINDOW_SERVICE);
            if (windowMgr != null) {
                display = windowMgr.getDefaultDisplay();
            }
        } catch (Exception e) {
            PingbackLog.logError("getMetricsCompat", e);
        }

        if (display != null) {
            try {
                display.getRealMetrics(displayMetrics);
            } catch (RuntimeException e) {
                PingbackLog.logError("getMetricsCompat", e);
            }
        }
    }

    public static String getDeviceModel() {
        String deviceModel = Build.MODEL;
        if (TextUtils.isEmpty(deviceModel)) {
            deviceModel = getMarketDeviceName();
        }

        return deviceModel;
    }

    @SuppressLint("PrivateApi")
    public static String getMarketDeviceName() {
        String name = "";
        try {
            Class<?> c = Class.forName("android.os.SystemProperties");
            Method method = c.getDeclaredMethod("get", String.class, String.class);
            name = (String) method.invoke(c, "ro.product.marketname", "");
            if (TextUtils.isEmpty(name)) {
                name = (String) method.invoke(c, "ro.product.model", "");
            }
        } catch (InvocationTargetException e) {
            PingbackLog.logError("getXiaoMiDeviceName", e);
        } catch (NoSuchMethodException e) {
            PingbackLog.logError("getXiaoMiDeviceName", e);
        } catch (IllegalAccessException e) {
            PingbackLog.logError("getXiaoMiDeviceName", e);
        } catch (ClassNotFoundException e) {
            PingbackLog.logError("getXiaoMiDeviceName", e);
        }
        return name;
    }

    public static String getNetworkIdentifier(Context context) {
        if (context == null) return "";
        String cloudId = DeviceIdCollector.getCloudId(context);
        return cloudId != null ? cloudId : "";
    }

    /**
     * Returns the string flag "1" when PrivacyApi2.isMiniMode is true for the context, otherwise
     * "0".
     */
    public static String isTablet(Context context) {
        if (context == null) return "0";

        final boolean isTablet = PrivacyApi2.isMiniMode(context);
        return isTablet ? "1" : "0";
    }

    public static String getDeviceName() {
        return getDeviceModel();
    }

    public static String getOsVersion() {
        return Build.VERSION.RELEASE;
    }

    /**
     * The larger side comes first, so the result does not depend on orientation: 1080 by 2400 and
     * 2400 by 1080 both give "2400*1080". When the metrics cannot be read, both sides stay 0 and
     * "0*0" is stored; being non-empty, it is returned on later calls.
     */
    public static String getScreenSize() {
        if (!TextUtils.isEmpty(screenSize)) {
            return screenSize;
        }

        Context context = AppContextHolder.getAppContext();
        if (context == null) {
            return "";
        }

        DisplayMetrics displayMetrics = new DisplayMetrics();
        readRealMetrics(context, displayMetrics);
        int width = displayMetrics.widthPixels;
        int height = displayMetrics.heightPixels;
        screenSize = Math.max(width, height) + "*" + Math.min(width, height);

        return screenSize;
    }

    public static String appendSessionSeq(String value) {
        return PingbackSessionManager.appendSessionSeq(value);
    }

    /**
     * Reads versionName of this app's own package with flags 0. Because of the empty check, a null
     * or empty name, or a failed lookup, is looked up again on the next call. A missing package is
     * logged and yields "".
     */
    public static String getAppVersion() {
        if (!TextUtils.isEmpty(appVersion)) {
            return appVersion;
        }

        Context context = AppContextHolder.getAppContext();
        if (context == null) {
            return "";
        }

        try {
            PackageManager mng = context.getPackageManager();
            if (mng != null) {
                PackageInfo pin = mng.getPackageInfo(context.getPackageName(), 0);
                if (pin != null) {
                    appVersion = pin.versionName;
                    return pin.versionName;
                }
            }
        } catch (PackageManager.NameNotFoundException e) {
            PingbackLog.logError(TAG, e);
        }

        return "";
    }
}

package utils;

import android.content.Context;
import android.content.res.Configuration;
import android.os.Build;
import android.provider.Settings;

import app.globals.AppContext;
import app.util6.DeviceUtils2;
import app.util6.NetworkUtils2;

/**
 * The device helper under the name DeviceUtils: the calls of {@link DeviceUtils2} (model, OS,
 * screen class, ids), and the few more that callers of this name use.
 */
public class DeviceUtils extends DeviceUtils2 {

    /** The app's version name. */
    public static String getVersionName() {
        return getAppVersion();
    }

    /** True while the application's configuration is in landscape. */
    public static boolean isLandscape() {
        Context context = AppContext.getContext();
        return context != null && context.getResources().getConfiguration().orientation
                == Configuration.ORIENTATION_LANDSCAPE;
    }

    /** 1080p rates are left out on devices whose hardware decoders can't play 1080p. */
    public static boolean is1080pDisabled() {
        return !com.norvabex.player.mctoplayer.MctoPlayerUtils.IsMediacodec1080PSupported();
    }

    public static boolean isPadDevice() {
        return isPad();
    }

    public static boolean isPadLandscape() {
        return isPad() && isLandscape();
    }

    /** Whether the system setting "auto-rotate screen" is on. */
    public static boolean isAutoRotationOn(Context context) {
        try {
            return Settings.System.getInt(context.getContentResolver(),
                    Settings.System.ACCELEROMETER_ROTATION) == 1;
        } catch (Settings.SettingNotFoundException e) {
            return false;
        }
    }

    public static boolean isWifi(Context context) {
        return NetworkUtils2.isWifiConnected(context);
    }

    /** True when the system runs at API level {@code level} or above. */
    public static boolean checkApiLevel(int level) {
        return Build.VERSION.SDK_INT >= level;
    }

    /** True when the process runs 64-bit code. */
    public static boolean is64Bit() {
        return android.os.Process.is64Bit();
    }

    public static boolean is64BitAbi() {
        return Build.SUPPORTED_64_BIT_ABIS != null && Build.SUPPORTED_64_BIT_ABIS.length > 0
                && android.os.Process.is64Bit();
    }

    private static boolean maker(String name) {
        return name.equalsIgnoreCase(Build.MANUFACTURER) || name.equalsIgnoreCase(Build.BRAND);
    }

    public static boolean isHuawei() {
        return maker("HUAWEI");
    }

    public static boolean isHonor() {
        return maker("HONOR");
    }

    public static boolean isOppo() {
        return maker("OPPO");
    }

    public static boolean isVivo() {
        return maker("vivo");
    }

    public static boolean isXiaomi() {
        return maker("Xiaomi") || maker("Redmi");
    }

    /** A Xiaomi, Oppo or Vivo ROM, whose launcher keeps its own permission for desktop shortcuts. */
    public static boolean isCustomLauncherRom() {
        return isXiaomi() || isOppo() || isVivo();
    }

    /** A Huawei or Honor ROM, whose picker and launcher differ from the stock ones. */
    public static boolean isRestrictedRom() {
        return isHuawei() || isHonor();
    }
}

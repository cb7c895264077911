/*
 * Reads and sets screen brightness for an activity, combining the window's own override with the
 * system setting. initBrightness should run first: on Android P and newer it replaces the shared
 * maxProgress, which is 255 by default, with the device maximum from system resources.
 * getScreenBrightness divides raw system values by that maximum to get a fraction. Writes change
 * only the activity window's layout params, never the system setting. A missing setting is logged
 * and replaced by a default instead of propagating.
 */
package app.player11;

import android.app.Activity;
import android.content.res.Resources;
import android.os.Build;
import android.provider.Settings;
import android.view.WindowManager;

import logging.DebugLog;
import passport.util.ExceptionLogger;

public class BrightnessUtils {

    /**
     * Hash of the last activity given to initBrightness. A repeat call with the same activity
     * skips reloading the maximum.
     */
    private static int lastActivityHash;

    /**
     * Divisor that turns a raw system brightness into the 0–1 scale the window uses. It is shared
     * by every activity.
     */
    public static int maxProgress = 255;

    /**
     * 获取当前屏幕亮度.
     */
    public static float getScreenBrightness(Activity act) {
        float brightness = act.getWindow().getAttributes().screenBrightness;
        // A negative window value means the window has no override of its own, so the system
        // setting is used instead. Example: a manual setting of 128 with maxProgress 255 gives
        // about 0.50.
        if (brightness >= 0.0f) {
            DebugLog.log("{BrightnessUtils}", "brightness:", brightness, "");
            return brightness;
        } else {
            int systemBrightness = getSystemBrightness(act);
            brightness = (float) systemBrightness / maxProgress;
            DebugLog.log("{BrightnessUtils}", "systemBrightness:", systemBrightness, "; brightness:", brightness);
            return brightness;
        }
    }

    private static int getAutoScreenBrightness(Activity act) {
        float adjustment = 0.0f;
        try {
            adjustment = Settings.System.getFloat(act.getContentResolver(), "screen_auto_brightness_adj");
        } catch (Settings.SettingNotFoundException e) {
            Logger2.warn("{BrightnessUtils}", "getAutoScreenBrightness has exception, e = ", e);
        } catch (Exception e) {
            Logger2.warn("{BrightnessUtils}", "getAutoScreenBrightness has exception, e = ", e);
        }
        // Example: an adjustment of 0, which is also the value used when the setting is missing,
        // gives (0+1)/2*255 = 127.5, cast to 127. An adjustment of −1 gives 0 and an adjustment of
        // 1 gives 255. A sum above 2 is returned unscaled.
        float brightness = adjustment + 1.0f;
        if (brightness <= 2.0f) {
            brightness = brightness / 2.0f * 255.0f;
        }

        DebugLog.log("{BrightnessUtils}", "get auto screen brightness, source = ", adjustment, ", brightness= ", brightness);
        return (int) brightness;
    }

    /**
     * Returns 0 when the brightness setting does not exist.
     */
    private static int getManualScreenBrightness(Activity act) {
        int brightness = 0;
        try {
            brightness = Settings.System.getInt(act.getContentResolver(), Settings.System.SCREEN_BRIGHTNESS);
            DebugLog.log("{BrightnessUtils}", "get manual screen brightness, brightness= ", brightness, "");
        } catch (Settings.SettingNotFoundException e) {
            Logger2.warn("{BrightnessUtils}", "getManualScreenBrightness has exception, e = ", e);
        }

        return brightness;
    }

    public static int getMaxBrightness(Activity act) {
        Resources sysResources = act.getResources();
        // getIdentifier returns 0 when the resource name is unknown. getInteger then throws
        // Resources.NotFoundException, and initBrightness catches it.
        int maxIdentifier = sysResources.getIdentifier("config_screenBrightnessSettingMaximum", "integer", "android");
        return sysResources.getInteger(maxIdentifier);
    }

    public static int getSystemBrightness(Activity act) {
        if (isAutoBrightness(act)) {
            return getAutoScreenBrightness(act);
        } else {
            return getManualScreenBrightness(act);
        }
    }

    public static void initBrightness(Activity activity) {
        if (activity == null) {
            Logger2.debug("{BrightnessUtils}", "init activity brightness, but activity == null.");
            return;
        }
        int hashCode = activity.hashCode();
        if (lastActivityHash == hashCode) {
            return;
        }
        lastActivityHash = hashCode;
        // Only API 28 and newer read the device maximum. Older versions keep the current
        // maxProgress, 255 unless it was changed.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.P) {
            try {
                maxProgress = getMaxBrightness(activity);
                DebugLog.log("{BrightnessUtils}", "init. sMaxProgress:", maxProgress, "");
            } catch (Resources.NotFoundException e) {
                ExceptionLogger.log("{BrightnessUtils}", e);
            }
        }
    }

    private static boolean isAutoBrightness(Activity act) {
        int mode = 0;
        try {
            mode = android.provider.Settings.System.getInt(act.getContentResolver(), Settings.System.SCREEN_BRIGHTNESS_MODE);
        } catch (Settings.SettingNotFoundException e) {
            Logger2.warn("{BrightnessUtils}", "isAutoBrightness has exception, e = ", e);
            return false;
        }
        // 1 is Settings.System.SCREEN_BRIGHTNESS_MODE_AUTOMATIC. A missing mode setting counts as
        // manual.
        return mode == 1;
    }

    /**
     * 修改当前亮度
     *
     * @param brightness 0-1f
     */
    public static boolean setScreenBrightness(Activity activity, float brightness) {
        if (activity == null) {
            Logger2.debug("{BrightnessUtils}", "modify activity brightness, but activity == null.");
            return false;
        }
        // The accepted range is (0, 1]. Zero, negatives and values above 1 return false without
        // touching the window, so this method cannot put the window back to "no override".
        if (brightness <= 0 || brightness > 1) {
            Logger2.debug("{BrightnessUtils}", "modify activity brightness, but brightness is wrong, brightness=.", brightness);
            return false;
        }
        WindowManager.LayoutParams layoutParam = activity.getWindow().getAttributes();
        layoutParam.screenBrightness = brightness;
        activity.getWindow().setAttributes(layoutParam);
        return true;
    }

}

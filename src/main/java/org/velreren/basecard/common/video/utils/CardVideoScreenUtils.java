package org.velreren.basecard.common.video.utils;

import android.app.Activity;
import android.content.Context;
import android.provider.Settings;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

import org.teldetix.video.utils.SystemUiUtils;
import org.velreren.android.corejar.utils.Utility;

/**
 * Device state the card video layers show or change: media volume, screen brightness and the
 * clock of the landscape header.
 */
public final class CardVideoScreenUtils {
    private CardVideoScreenUtils() {
    }

    public static int getMaxVolume(Context context) {
        return Utility.getMaxVolume(context);
    }

    public static int getCurrentVolume(Context context) {
        return Utility.getCurrentVolume(context);
    }

    public static void setVolume(Context context, int volume) {
        Utility.setVolume(context, volume);
    }

    /** The system screen brightness (0-255); 255 when it cannot be read. */
    public static int getSystemBrightness(Context context) {
        if (context == null) {
            return 255;
        }
        try {
            return Settings.System.getInt(context.getContentResolver(), Settings.System.SCREEN_BRIGHTNESS);
        } catch (Settings.SettingNotFoundException e) {
            return 255;
        }
    }

    /** The time of day as "HH:mm". */
    public static String getCurrentTime() {
        return new SimpleDateFormat("HH:mm", Locale.getDefault()).format(new Date());
    }

    /**
     * Enters or leaves full screen in the activity's window: entering hides the status bar, and
     * the navigation bar too when hideNavigation is set; leaving shows both again.
     */
    public static void applyFullScreen(Activity activity, boolean fullScreen, boolean hideNavigation) {
        if (activity == null) {
            return;
        }
        SystemUiUtils.setSystemUiVisibilityWithFullScreen(activity, !fullScreen
                ? SystemUiUtils.SHOW_STATUS_BAR_SHOW_NAVIGATION_BAR
                : hideNavigation ? SystemUiUtils.HIDE_STATUS_BAR_HIDE_NAVIGATION_BAR
                : SystemUiUtils.HIDE_STATUS_BAR_SHOW_NAVIGATION_BAR);
    }
}

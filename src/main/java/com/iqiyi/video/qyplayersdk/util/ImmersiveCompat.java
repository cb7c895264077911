/*
 * Decides whether the player may draw under the status bar, and turns translucent-status mode on
 * or off. A process-wide set of model names blocks the mode: fixed names are added at class load,
 * plus the current model if any CutoutCompat vendor probe finds a cutout, and the API 28 check can
 * add more later. For a model not in the set, a preference flag read once and cached in static
 * fields can still disable it. The static initializer reads
 * PlayerGlobalStatus.playerGlobalContext, so that context must be set before this class is first
 * used.
 */
package com.iqiyi.video.qyplayersdk.util;

import android.app.Activity;
import android.graphics.Color;
import android.os.Build;
import android.support.annotation.NonNull;
import android.view.View;
import android.view.WindowManager;

import org.velreren.basecore.uiutils.UIUtils;

import java.util.HashSet;
import java.util.Set;

import org.teldetix.video.mode.PlayerGlobalStatus;
import org.teldetix.video.utils.SystemUiUtils;
import org.velreren.basecore.utils.SharedPreferencesFactory;

public class ImmersiveCompat {
    /**
     * Entries are only ever added, so a model once flagged stays blocked until the process ends.
     */
    private static Set<String> sLocalDisableDevices = new HashSet<String>();
    private static boolean sIsServerDisable = false;
    /**
     * Guards the lazy preference read so it runs once; a preference change made after that read is
     * not seen.
     */
    private static boolean sIsRetrieved = false;

    static {
        sLocalDisableDevices.add("PAAT00");
        sLocalDisableDevices.add("PACM00");
        sLocalDisableDevices.add("PACT00");
        sLocalDisableDevices.add("PAAM00");
        sLocalDisableDevices.add("vivo X21");
        sLocalDisableDevices.add("vivo X21A");
        sLocalDisableDevices.add("vivo X21UD");
        sLocalDisableDevices.add("vivo X21UD A");
        sLocalDisableDevices.add("vivo Y85");
        sLocalDisableDevices.add("vivo Y85A");
        addCurrentModeIfIsCutoutDevice();
    }

    /**
     * The OR chain stops at the first probe that returns true, so later vendor probes are skipped.
     */
    private static void addCurrentModeIfIsCutoutDevice() {
        if (CutoutCompat.hasCutoutInHuaweiScreen(PlayerGlobalStatus.playerGlobalContext) ||
                CutoutCompat.hasCutoutInMiScreen(PlayerGlobalStatus.playerGlobalContext) ||
                CutoutCompat.hasCutoutInOppoScreen(PlayerGlobalStatus.playerGlobalContext) ||
                CutoutCompat.hasCutoutInVivoScreen(PlayerGlobalStatus.playerGlobalContext) ||
                CutoutCompat.hasCutoutInLenovoScreen(PlayerGlobalStatus.playerGlobalContext) ||
                CutoutCompat.hasCutoutInHaiXinScreen(PlayerGlobalStatus.playerGlobalContext)) {
            sLocalDisableDevices.add(Build.MODEL);
        }
    }

    // 仅在 api28 及以上系统能检测到刘海，刚进入页面时可能获取不到 DisplayCutout
    public static void addCurrentModelIfIsCutoutDeviceUpperApi28(Activity activity) {
        if (CutoutCompat.hasCutoutifApiUpperP(activity)) {
            sLocalDisableDevices.add(Build.MODEL);
        }
    }

    @Deprecated
    public static boolean isEnableImmersive() {
        boolean result = false;
        // Unlike the View overload, this one does not check insets, so only the set and the
        // preference decide the result.
        if (!sLocalDisableDevices.contains(Build.MODEL)) {
            if (!sIsRetrieved) {
                sIsServerDisable = SharedPreferencesFactory.get(PlayerGlobalStatus.playerGlobalContext, "cutout_device", false, "qy_media_player_sp");
                sIsRetrieved = true;
            }
            // The stored flag means disabled, so it is inverted: a stored true gives false.
            result = !sIsServerDisable;
        }
        return result;
    }

    public static boolean isEnableImmersive(Activity activity) {
        return isEnableImmersive(activity.getWindow().getDecorView());
    }

    public static boolean isEnableImmersive(@NonNull View view) {
        boolean result = false;
        // Example: a model not in the set whose attached view reports a DisplayCutout gets false
        // here, but the model is not added to the set, so each later call repeats the insets
        // check.
        if (!sLocalDisableDevices.contains(Build.MODEL) && !CutoutCompat.hasCutoutifApiUpperP(view)) {
            if (!sIsRetrieved) {
                sIsServerDisable = SharedPreferencesFactory.get(PlayerGlobalStatus.playerGlobalContext, "cutout_device", false, "qy_media_player_sp");
                sIsRetrieved = true;
            }
            result = !sIsServerDisable;
        }
        return result;
    }

    public static void enterImmersiveIfApiUpper19(Activity activity) {
        if (activity != null) {
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
                activity.getWindow().addFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
            }
            // The transparent status bar color is set even below API 19; only the flag step is
            // skipped there.
            SystemUiUtils.setStatusBarColor(activity, Color.TRANSPARENT);
        }
    }

    public static void exitImmersiveIfApiUpper19(Activity activity) {
        if (activity != null && Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
            // Only the translucent flag is cleared; the transparent status bar color set on entry
            // stays as it is.
            activity.getWindow().clearFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
        }
    }

    public static void modifyViewRightPaddingIfDisableImmersive(View view) {
        if (!isEnableImmersive(view)) {
            // Adds 27dp each time immersive mode is off, so calling this repeatedly on the same
            // view keeps widening its right padding.
            view.setPadding(view.getPaddingLeft(),
                    view.getPaddingTop(),
                    view.getPaddingRight() + UIUtils.dip2px(27f),
                    view.getPaddingBottom());
        }
    }
}

/*
 * Builds system UI flag sets for full-screen playback and applies them to an activity's decor
 * view, and also sets the status bar color. Each visibility method computes one int of View flags
 * and passes it to setSystemUiVisibility. That call replaces the previous flags rather than adding
 * to them, so the last call wins. The visibility methods do nothing below KitKat or when the
 * activity is null.
 */
package org.teldetix.video.utils;

import android.annotation.TargetApi;
import android.app.Activity;
import android.os.Build;
import android.support.annotation.ColorInt;
import android.support.annotation.IntDef;
import android.support.v4.view.ViewCompat;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;

import com.iqiyi.video.qyplayersdk.util.ScreenOrienUtils;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;

import logging.DebugLog;

/**
 * 系统用户交互 相关工具类
 */
public class SystemUiUtils {

    /**
     * Bit 0 hides the navigation bar and bit 1 hides the status bar; 0x03 is the two bits
     * combined.
     */
    public static final int SHOW_STATUS_BAR_SHOW_NAVIGATION_BAR = 0x00; // 0000 0000
    public static final int SHOW_STATUS_BAR_HIDE_NAVIGATION_BAR = 0x01; // 0000 0001
    public static final int HIDE_STATUS_BAR_SHOW_NAVIGATION_BAR = 0x02;  // 0000 0010
    public static final int HIDE_STATUS_BAR_HIDE_NAVIGATION_BAR = 0x03;  // 0000 0011


    /**
     * flag = true lets lint accept ORed combinations of these values.
     */
    @IntDef(flag = true, value = {
            SHOW_STATUS_BAR_SHOW_NAVIGATION_BAR,
            SHOW_STATUS_BAR_HIDE_NAVIGATION_BAR,
            HIDE_STATUS_BAR_SHOW_NAVIGATION_BAR,
            HIDE_STATUS_BAR_HIDE_NAVIGATION_BAR,
    })
    @Retention(RetentionPolicy.SOURCE)
    public @interface SystemUiVisibility {}

    /**
     * 按状态栏、导航栏的显示隐藏组合设置全屏系统UI
     */
    public static void setSystemUiVisibilityWithFullScreen(Activity act, @SystemUiVisibility int uiVisibility) {
        if (act == null || Build.VERSION.SDK_INT < Build.VERSION_CODES.KITKAT) {
            // 只适用于API 4.4以上的版本
            return;
        }
        // Each bar is tested by masking a single bit: 0x03 makes both true, 0x02 only
        // hideStatusBar, and 0x01 only hideNavigationBar.
        boolean hideStatusBar = ((uiVisibility & HIDE_STATUS_BAR_SHOW_NAVIGATION_BAR) == HIDE_STATUS_BAR_SHOW_NAVIGATION_BAR);
        boolean hideNavigationBar = ((uiVisibility & SHOW_STATUS_BAR_HIDE_NAVIGATION_BAR) == SHOW_STATUS_BAR_HIDE_NAVIGATION_BAR);

        // The layout flags are always set so content is laid out behind both bars and keeps its
        // size when the bars hide or show.
        int visibility = (View.SYSTEM_UI_FLAG_LAYOUT_STABLE | View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN
                | View.SYSTEM_UI_FLAG_LAYOUT_HIDE_NAVIGATION);
        visibility = hideStatusBar ? (visibility | View.SYSTEM_UI_FLAG_FULLSCREEN) : visibility;
        visibility = hideNavigationBar ? (visibility | View.SYSTEM_UI_FLAG_HIDE_NAVIGATION) : visibility;
        // IMMERSIVE keeps the hidden bars away while the user touches the screen, until they swipe
        // in from an edge; without it, a touch would bring the navigation bar back.
        visibility = (hideStatusBar || hideNavigationBar) ? (visibility | View.SYSTEM_UI_FLAG_IMMERSIVE) : visibility;

        // The description string is built only when DebugLog reports debug mode.
        if (DebugLog.isDebug()) {
            DebugLog.i("SystemUiUtils", "set system ui visibility with full screen; visibility = "
                    + describeSystemUiVisibility(uiVisibility));
        }

        act.getWindow().getDecorView().setSystemUiVisibility(visibility);
    }

    @TargetApi(Build.VERSION_CODES.KITKAT)
    public static void showOrHideNavigationBar(Activity activity, boolean isToHide) {
        if (activity == null || Build.VERSION.SDK_INT < Build.VERSION_CODES.KITKAT) {
            // 只适用于API 4.4以上的版本
            return;
        }
        // With isToHide false only the layout flags remain, which shows both bars again while
        // content still lays out behind them.
        int visibility = View.SYSTEM_UI_FLAG_LAYOUT_STABLE | View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN;
        visibility = isToHide ? (visibility | View.SYSTEM_UI_FLAG_LAYOUT_HIDE_NAVIGATION
                | View.SYSTEM_UI_FLAG_HIDE_NAVIGATION
                | View.SYSTEM_UI_FLAG_IMMERSIVE
                | View.SYSTEM_UI_FLAG_FULLSCREEN) : visibility;
        if (DebugLog.isDebug()) {
            DebugLog.i("SystemUiUtils", "showOrHideNavigationBar; isToHide = " + isToHide + ", target options = " + visibility);
        }
        activity.getWindow().getDecorView().setSystemUiVisibility(visibility);
    }

    /**
     * 使用immersive sticky模式隐藏系统交互组件，API版本19+
     *
     * @param activity   activity
     * @param isToHide true：需要隐藏 ，false：显示
     */
    @TargetApi(Build.VERSION_CODES.KITKAT)
    public static void showOrHideNavigationBarSticky(Activity activity, boolean isToHide) {
        if (activity == null || Build.VERSION.SDK_INT < Build.VERSION_CODES.KITKAT) {
            // 只适用于API 4.4以上的版本
            return;
        }
        // Same as showOrHideNavigationBar but with IMMERSIVE_STICKY, so bars the user swipes in
        // hide again by themselves.
        int visibility = View.SYSTEM_UI_FLAG_LAYOUT_STABLE
                | View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN;
        visibility = isToHide ? (visibility | View.SYSTEM_UI_FLAG_LAYOUT_HIDE_NAVIGATION
                | View.SYSTEM_UI_FLAG_HIDE_NAVIGATION
                | View.SYSTEM_UI_FLAG_IMMERSIVE_STICKY
                | View.SYSTEM_UI_FLAG_FULLSCREEN) : visibility;
        if (DebugLog.isDebug()) {
            DebugLog.i("SystemUiUtils", "showOrHideNavigationBar; isToHide = " + isToHide + ", target options = " + visibility);
        }
        activity.getWindow().getDecorView().setSystemUiVisibility(visibility);
    }

    /**
     * 自定义设置状态栏颜色
     * 适用范围：api >= 21
     *
     * @param color    ARGB
     */
    public static void setStatusBarColor(Activity activity, @ColorInt int color) {
        if (activity == null) {
            return;
        }
        Window window = activity.getWindow();
        // Below API 21 nothing changes. Clearing FLAG_TRANSLUCENT_STATUS and adding
        // FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS are both needed for setStatusBarColor to show the
        // color.
        if (Build.VERSION.SDK_INT >= 21) {
            window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
            window.clearFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
            window.setStatusBarColor(color);
            // Turns off fitsSystemWindows on the first child of the content frame and
            // re-dispatches insets, so the layout is no longer padded for the status bar; an empty
            // content frame skips this step.
            ViewGroup mContentView = (ViewGroup) window.findViewById(Window.ID_ANDROID_CONTENT);
            View mChildView = mContentView.getChildAt(0);
            if (mChildView != null) {
                ViewCompat.setFitsSystemWindows(mChildView, false);
                ViewCompat.requestApplyInsets(mChildView);
            }
        }
    }

    /**
     * 显示或隐藏状态栏
     */
    public static void showOrHideStatusBar(Activity activity, boolean isToHide) {
        if (activity == null || Build.VERSION.SDK_INT < Build.VERSION_CODES.KITKAT) {
            // 只适用于API 4.4以上的版本
            return;
        }
        // Orientation picks the flag set; only the landscape set also lays content out behind the
        // navigation bar.
        if (ScreenOrienUtils.isLandscape(activity)) {
            showOrHideStatusBarLandscape(activity, isToHide);
        } else {
            showOrHideStatusBarPortrait(activity, isToHide);
        }
    }

    /**
     * 显示或隐藏状态栏 --- 竖屏状态
     */
    private static void showOrHideStatusBarPortrait(Activity activity, boolean isToHide) {
        int visibility = View.SYSTEM_UI_FLAG_LAYOUT_STABLE
                | View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN;
        visibility = isToHide ? (visibility | View.SYSTEM_UI_FLAG_FULLSCREEN) : visibility;
        if (DebugLog.isDebug()) {
            DebugLog.i("SystemUiUtils", "show or hide Status Bar Portrait; isToHide = " + isToHide + ", target options = " + visibility);
        }
        activity.getWindow().getDecorView().setSystemUiVisibility(visibility);
    }

    /**
     * 显示或隐藏状态栏 --- 横屏状态
     */
    private static void showOrHideStatusBarLandscape(Activity activity, boolean isToHide) {
        int visibility = View.SYSTEM_UI_FLAG_LAYOUT_STABLE
                | View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN
                | View.SYSTEM_UI_FLAG_LAYOUT_HIDE_NAVIGATION;
        visibility = isToHide ? (visibility | View.SYSTEM_UI_FLAG_FULLSCREEN) : visibility;
        if (DebugLog.isDebug()) {
            DebugLog.i("SystemUiUtils", "show or hide Status Bar Landscape; isToHide = " + isToHide + ", target options = " + visibility);
        }
        activity.getWindow().getDecorView().setSystemUiVisibility(visibility);
    }

    /**
     * Any value outside the four constants gives an empty string; the result is used only in the
     * debug log.
     */
    private static String describeSystemUiVisibility(@SystemUiVisibility int uiVisibility) {
        String description = "";
        switch (uiVisibility) {
            case SHOW_STATUS_BAR_SHOW_NAVIGATION_BAR:
                description = "SHOW_STATUS_BAR_SHOW_NAVIGATION_BAR";
                break;
            case SHOW_STATUS_BAR_HIDE_NAVIGATION_BAR:
                description = "SHOW_STATUS_BAR_HIDE_NAVIGATION_BAR";
                break;
            case HIDE_STATUS_BAR_SHOW_NAVIGATION_BAR:
                description = "HIDE_STATUS_BAR_SHOW_NAVIGATION_BAR";
                break;
            case HIDE_STATUS_BAR_HIDE_NAVIGATION_BAR:
                description = "HIDE_STATUS_BAR_HIDE_NAVIGATION_BAR";
                break;
            default:
                description = "";
                break;
        }
        return description;
    }

}

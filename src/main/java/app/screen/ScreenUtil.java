/*
 * Static helpers for screen questions: the current orientation, window flag checks, whether a
 * navigation bar exists and how tall it is, and display sizes, densities and diagonal size. Most
 * sizes come from Display.getRealMetrics, so they include system bar areas. Screen and activity
 * widths and heights are memoized per orientation in unsynchronized static ints, where a value of
 * 0 or less means not yet filled. Density and densityDpi are also cached after the first positive
 * read and never refreshed. Failures from system services are mostly logged and turned into 0, -1,
 * null or false.
 */
package app.screen;

import android.annotation.TargetApi;
import android.app.Activity;
import android.content.Context;
import android.content.res.Configuration;
import android.content.res.Resources;
import android.graphics.Color;
import android.os.Build;
import android.util.DisplayMetrics;
import android.view.Display;
import android.view.KeyCharacterMap;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;

import java.lang.reflect.Method;
import java.math.BigDecimal;

import app.globals.AppContext;
import logging.Logger2;
import passport.util.ExceptionLogger;

public class ScreenUtil {

    /**
     * 判断当前 Activity 是否存在 NavigationBar
     * 判断此设备是否有navigationBar的策略
     * 1.查看是否有navigationBarBackground的view元素 && 这个view自身的visibility是visibility
     * 2.navigationBarBackground的存在并不表示就存在navigationBar, 还需要判断decorview的 systemUIVisibility
     * 3.navigationBar的隐藏不是设置visibility的,而是用
     * SYSTEM_UI_FLAG_HIDE_NAVIGATION | SYSTEM_UI_FLAG_IMMERSIVE_STICKY;
     * ui显示与否是由SYSTEM_UI_FLAG_HIDE_NAVIGATION决定的
     *
     * @param activity Activity
     * @return 当 NavigationBar 存在时，返回为 true；否则为 false.
     */
    public static boolean hasNavigationBarView(Activity activity) {
        // Only direct children of the decor view are scanned, and the method returns at the first
        // visible navigationBarBackground.
        ViewGroup vp = ((ViewGroup) activity.getWindow().getDecorView());
        for (int i = 0, count = vp.getChildCount(); i < count; i++) {
            View child = vp.getChildAt(i);
            int id = child.getId();
            if (id != View.NO_ID) {
                // Starts empty so an identifier whose entry name cannot be resolved fails the
                // comparison below.
                String resourceEntryName = "";
                try {
                    resourceEntryName = activity.getResources().getResourceEntryName(id);
                } catch (Exception e) {
                    ExceptionLogger.log(e);
                }
                if ("navigationBarBackground".equals(resourceEntryName)) {//获取NavigationBar的view
                    if (child.getVisibility() == View.VISIBLE) {
                        //判断是否显示了虚拟键
                        return ((vp.getSystemUiVisibility() & View.SYSTEM_UI_FLAG_HIDE_NAVIGATION) == 0);
                    }
                }
            }

        }
        // Also reached when the background view exists but is not VISIBLE.
        return false;
    }


    /**
     * Width and height caches per orientation for the real display size; once a positive value is
     * stored it is never reset, so a later change in display size is not picked up.
     */
    private static int landscapeWidthCache;
    private static int landscapeHeightCache;
    private static int portraitWidthCache;
    private static int portraitHeightCache;
    /**
     * Same rule for sizes read through an Activity's WindowManager by getActivityScreenWidth and
     * getActivityScreenHeight.
     */
    private static int landscapeActivityWidth;
    private static int portraitActivityWidth;
    private static int landscapeActivityHeight;
    private static int portraitActivityHeight;

    /***
     * 判断当前app是否横屏，横屏为 true，否则false
     */
    public static boolean isLandscapeScreen() {
        // Reads the configuration from the global application context, not from any particular
        // activity.
        return (AppContext.getContext().getResources().getConfiguration().orientation
                == Configuration.ORIENTATION_LANDSCAPE);
    }

    public static boolean isPortraitScreen() {
        return (AppContext.getContext().getResources().getConfiguration().orientation
                == Configuration.ORIENTATION_PORTRAIT);
    }

    public static boolean isFullscreenFlag(Activity activity) {
        Window window = activity.getWindow();
        // A missing window gives false rather than an error.
        return window != null
                && (window.getAttributes().flags & WindowManager.LayoutParams.FLAG_FULLSCREEN) != 0;
    }


    /**
     * 是否设置了半透明导航栏标记
     */
    public static boolean hasTranslucentNavigationFlag(Activity activity) {
        Window window = activity.getWindow();
        return window != null
                && (window.getAttributes().flags & WindowManager.LayoutParams.FLAG_TRANSLUCENT_NAVIGATION) != 0;
    }


    /**
     * 判断状态栏是否是透明或半透明的.
     */
    public static boolean hasTransparentStatusBar(Activity activity) {
        Window window = activity.getWindow();
        if (window != null) {
            // 半透（StatusBarCompat和windowTranslucentStatus）
            boolean hasStatusTransparent = (window.getAttributes().flags & WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS) != 0;
            if (!hasStatusTransparent) { // 判断 DrawsSystemBarBackgrounds 和 StatusColor 为0.
                // Also treats a window as transparent when it draws system bar backgrounds and its
                // status bar color is exactly Color.TRANSPARENT.
                hasStatusTransparent =
                        ((window.getAttributes().flags & WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS) != 0
                                && window.getStatusBarColor() == Color.TRANSPARENT);
            }
            return hasStatusTransparent;
        }
        return false;
    }

    /**
     * 是否存在 NavigationBar
     */
    public static boolean hasNavigationBar(Activity activity) {
        // Finishing or destroyed activities are rejected before any resource lookups.
        if (activity == null || activity.isFinishing() || activity.isDestroyed()) {
            Logger2.logError("ScreenTool", "hasNavigationBar: activity is null or " +
                    "destroyed");
            return false;
        }

        Resources res = activity.getResources();
        // The framework bool config_showNavigationBar is looked up by name; an identifier of 0
        // sends the check to the hardware key fallback.
        int id = res.getIdentifier("config_showNavigationBar", "bool", "android");
        if (id != 0) {
            boolean hasNav = res.getBoolean(id);
            // check override flag
            String sNavBarOverride = "";
            try {
                // Reads the qemu.hw.mainkeys system property through the hidden
                // SystemProperties.get; any failure leaves the empty string, which changes nothing
                // below.
                Class c = Class.forName("android.os.SystemProperties");
                Method m = c.getDeclaredMethod("get", String.class);
                m.setAccessible(true);
                sNavBarOverride = (String) m.invoke(null, "qemu.hw.mainkeys");
            } catch (Throwable ignore) {
            }
            // "1" means hardware keys, so no navigation bar; "0" forces one; any other value keeps
            // the framework config.
            if ("1".equals(sNavBarOverride)) {
                hasNav = false;
            } else if ("0".equals(sNavBarOverride)) {
                hasNav = true;
            }
            Logger2.logDebug("ScreenTool", "hasNavigationBar = ", hasNav, " ;sNavBarOverride = ", sNavBarOverride);
            return hasNav;
        } else {
            boolean hasMenuKey = ViewConfiguration.get(activity).hasPermanentMenuKey();
            boolean backKey = KeyCharacterMap.deviceHasKey(KeyEvent.KEYCODE_BACK);
            boolean homeKey = KeyCharacterMap.deviceHasKey(KeyEvent.KEYCODE_HOME);
            Logger2.logDebug("ScreenTool", "hasNavigationBar hasMenuKey = ", hasMenuKey
                    , " ;hasHomeKey = ", homeKey, " ;hasBackKey  = ", backKey);
            // Without the framework flag, a navigation bar is assumed when there is neither a
            // permanent menu key nor a back key; the home key is only logged.
            return !hasMenuKey && !backKey;
        }
    }

    /**
     * 内容区域的第一个子 View 是否设置了 fitsSystemWindows
     */
    public static boolean isContentFitsSystemWindows(Activity activity) {
        // Only the first child of the content frame is checked; an empty or non-ViewGroup content
        // view gives false.
        View content = activity.findViewById(android.R.id.content);
        if (content instanceof ViewGroup) {
            View child = ((ViewGroup) content).getChildAt(0);
            if (child != null && child.getFitsSystemWindows()) {
                return true;
            }
        }
        return false;
    }

    public static int getDisplayWidth(Context context) {
        DisplayMetrics metrics = new DisplayMetrics();
        // If no display is obtained, the fresh DisplayMetrics keeps its zero fields, so the result
        // is 0.
        fillRealMetrics(context, metrics);
        return metrics.widthPixels;
    }

    public static int getDisplayHeight(Context context) {
        DisplayMetrics metrics = new DisplayMetrics();
        fillRealMetrics(context, metrics);
        return metrics.heightPixels;
    }

    /**
     * Exceptions from getDefaultDisplay are swallowed without logging; with no display, metrics
     * are left untouched.
     */
    private static void fillActivityMetrics(Activity activity, DisplayMetrics metrics) {
        if (activity != null && activity.getWindowManager() != null) {
            Display display = null;
            try {
                display = activity.getWindowManager().getDefaultDisplay();
            } catch (RuntimeException e) {

            }
            if (display != null) {
                display.getRealMetrics(metrics);
            }
        }
    }

    /**
     * Null context, missing WindowManager or a failure leaves metrics unchanged; errors are
     * logged.
     */
    private static void fillRealMetrics(Context context, DisplayMetrics metrics) {
        if (context != null) {
            Display display = null;
            try {
                WindowManager windowManager = (WindowManager) context.getSystemService(Context.WINDOW_SERVICE);
                if (windowManager != null) {
                    display = windowManager.getDefaultDisplay();
                }
            } catch (Exception e) {
                ExceptionLogger.log(e);
            }

            if (display != null) {
                try {
                    display.getRealMetrics(metrics);
                } catch (RuntimeException e) {
                    ExceptionLogger.log(e);
                }
            }
        }
    }

    // 判断是否是横屏
    public static boolean isLandscape(Context context) {
        // A null context or null resources gives false, so callers then use the portrait cache
        // slots.
        return context != null && context.getResources() != null && context.getResources().getConfiguration().orientation ==
                Configuration.ORIENTATION_LANDSCAPE;
    }

    // 真实屏幕高度与显示高度的差值
    public static int getSystemBarHeightDiff(Context context) {
        // Example: a real height of 2400 and an app display height of 2280 give 120. If getMetrics
        // fails, heightPixels stays 0 and the full real height is returned.
        DisplayMetrics metrics = new DisplayMetrics();
        try {
            ((WindowManager) context.getSystemService(Context.WINDOW_SERVICE)).getDefaultDisplay().getMetrics(metrics);
        } catch (Exception e) {
            ExceptionLogger.log(e);
        }
        return getRealDisplayHeight(context) - metrics.heightPixels;
    }

    public static int getScreenWidth(Context context) {
        boolean landscape = isLandscape(context);
        // The orientation is re-read on every call to pick which cache slot to use.
        int cache = landscape ? landscapeWidthCache : portraitWidthCache;
        // A failed read stores 0, which still counts as unfilled, so the next call tries again.
        if (cache <= 0) {
            cache = getDisplayWidth(context);
            if (landscape) {
                landscapeWidthCache = cache;
            } else {
                portraitWidthCache = cache;
            }
        }
        return cache;
    }

    public static int getScreenHeight(Context context) {
        boolean landscape = isLandscape(context);
        int cache = landscape ? landscapeHeightCache : portraitHeightCache;
        if (cache <= 0) {
            cache = getDisplayHeight(context);
            if (landscape) {
                landscapeHeightCache = cache;
            } else {
                portraitHeightCache = cache;
            }
        }
        return cache;
    }

    public static int getNavigationBarHeight(Activity activity) {
        // 0 whenever hasNavigationBar says there is no bar, including for a null or finishing
        // activity.
        if (!hasNavigationBar(activity)) {
            return 0;
        }
        Resources resources = activity.getResources();
        //获取NavigationBar的高度
        int resourceId = resources.getIdentifier("navigation_bar_height", "dimen", "android");
        return resources.getDimensionPixelSize(resourceId);
    }

    /**
     * Returns 0 if the service lookup throws, which includes a null context; getRealMetrics itself
     * runs outside the try.
     */
    public static int getRealDisplayHeight(Context context) {
        DisplayMetrics metrics = new DisplayMetrics();
        Display display;
        try {
            WindowManager windowManager = (WindowManager) context.getSystemService(Context.WINDOW_SERVICE);
            display = windowManager.getDefaultDisplay();
        } catch (Exception e) {
            return 0;
        }
        display.getRealMetrics(metrics);
        return metrics.heightPixels;
    }


    /**
     * Puts the shorter side first in both orientations when the caches are current. For example, a
     * portrait 1080x2400 and a landscape 2400x1080 with "x" both give "1080x2400". Orientations
     * other than portrait take the landscape branch.
     */
    public static String getSizeString(Context context, String sizeText) {
        int orientation = context.getResources().getConfiguration().orientation;
        if (orientation == Configuration.ORIENTATION_PORTRAIT) {
            return getScreenWidth(context) + sizeText + getScreenHeight(context);
        } else {
            return getScreenHeight(context) + sizeText + getScreenWidth(context);
        }
    }

    /**
     * Filled on the first positive read and never reset.
     */
    private static float densityCache;
    private static int densityDpiCache;

    public static float getDensity() {
        // Not cached: reads the application context's metrics on every call.
        return AppContext.getContext().getResources().getDisplayMetrics().density;
    }

    /**
     * get app density has context param
     */
    public static float getAppDensity(Context context) {
        // Returns 0 when the cache is empty and the context is null; otherwise the application
        // context's density, read once.
        if (densityCache <= 0 && context != null) {
            Context appContext = context.getApplicationContext();
            densityCache = appContext.getResources().getDisplayMetrics().density;
        }

        return densityCache;
    }

    /**
     * getRoundedDensity
     *
     * @param context context
     * @return rounded density
     */
    public static int getRoundedDensity(Context context) {
        // For example, 2.625 rounds to 3 and 1.5 to 2; 0 if no density was available.
        return Math.round(getAppDensity(context));
    }

    public static int getDensityDpi(Context context) {
        if (densityDpiCache <= 0) {
            if (context == null) {
                // 160 is the baseline mdpi density; it is returned without being cached, so a
                // later call with a context can still fill the cache.
                return 160;
            } else {
                densityDpiCache = context.getResources().getDisplayMetrics().densityDpi;
            }
        }
        return densityDpiCache;
    }

    /**
     * 获取包括了actionBar、statusBar 的屏幕宽度
     *
     * @param activity Activity
     * @return 屏幕宽度
     */
    @TargetApi(Build.VERSION_CODES.JELLY_BEAN_MR1)
    public static int getActivityScreenWidth(Activity activity) {
        // Uses the same per-orientation scheme as getScreenWidth, but reads metrics through the
        // activity's WindowManager.
        boolean landscape = isLandscape(activity);
        int cache = landscape ? landscapeActivityWidth : portraitActivityWidth;
        if (cache <= 0) {
            DisplayMetrics metrics = new DisplayMetrics();
            fillActivityMetrics(activity, metrics);
            cache = metrics.widthPixels;
            if (landscape) {
                landscapeActivityWidth = cache;
            } else {
                portraitActivityWidth = cache;
            }
        }
        return cache;
    }

    /**
     * 获取包括了actionBar、statusBar 的屏幕高度
     *
     * @param activity Activity
     * @return 屏幕高度
     */
    @TargetApi(Build.VERSION_CODES.JELLY_BEAN_MR1)
    public static int getActivityScreenHeight(Activity activity) {
        boolean landscape = isLandscape(activity);
        int cache = landscape ? landscapeActivityHeight : portraitActivityHeight;
        if (cache <= 0) {
            DisplayMetrics metrics = new DisplayMetrics();
            fillActivityMetrics(activity, metrics);
            cache = metrics.heightPixels;
            if (landscape) {
                landscapeActivityHeight = cache;
            } else {
                portraitActivityHeight = cache;
            }
        }
        return cache;
    }

    /**
     * 获取当前屏幕横向分辨率和纵向分辨率的平方和的对角线距离，单位为英寸
     *
     * @param context 上下文
     * @return 屏幕对角线距离
     */
    public static float getDiagonalInches(Context context) {
        // Diagonal in pixels divided by densityDpi, rounded half-up to two decimals. For example,
        // 1080x2400 at 420 dpi gives sqrt(6926400) ≈ 2631.81, and 2631.81 / 420 ≈ 6.27.
        float dpi;
        int widthPixels, heightPixels;
        DisplayMetrics dm = new DisplayMetrics();
        try {
            WindowManager windowManager = (WindowManager) context.getSystemService(Context.WINDOW_SERVICE);
            Display display = windowManager.getDefaultDisplay();
            display.getRealMetrics(dm);
        } catch (Exception e) {
            ExceptionLogger.log(e);
        }
        widthPixels = dm.widthPixels;
        heightPixels = dm.heightPixels;
        dpi = dm.densityDpi;
        double diagonalPixels = Math.sqrt(widthPixels
                * widthPixels + heightPixels * heightPixels * 1.0);
        return BigDecimal.valueOf(diagonalPixels / dpi).setScale(2, BigDecimal.ROUND_HALF_UP).floatValue();
    }

    /**
     * Same formula, using the per-orientation size caches and the cached densityDpi, which is 160
     * when the context is null.
     */
    public static float getDiagonalInchesCached(Context context) {
        float dpi;
        int widthPixels, heightPixels;
        widthPixels = getScreenWidth(context);
        heightPixels = getScreenHeight(context);
        dpi = getDensityDpi(context);
        double diagonalPixels = Math.sqrt(widthPixels
                * widthPixels + heightPixels * heightPixels * 1.0);
        return BigDecimal.valueOf(diagonalPixels / dpi).setScale(2, BigDecimal.ROUND_HALF_UP).floatValue();
    }

    /**
     * 获取当前屏幕的尺寸大小（像素）
     */
    public static int[] getScreenSize(Context context) {
        // Returns null rather than an empty array for a null context, a missing WindowManager or a
        // missing display.
        if (context == null) {
            // context is 空的情况下，返回空
            return null;
        }

        WindowManager windowManager = null;
        try {
            windowManager = (WindowManager) context.getSystemService(Context.WINDOW_SERVICE);
        } catch (Exception e) {
            ExceptionLogger.log(e);
        }
        if (windowManager == null) {
            return null;
        }

        Display display = windowManager.getDefaultDisplay();
        if (display == null) {
            return null;
        }

        // Index 0 is width and index 1 is height in the current orientation, read fresh without
        // touching the caches.
        int[] size = new int[2];
        DisplayMetrics metrics = new DisplayMetrics();
        display.getRealMetrics(metrics);
        size[0] = metrics.widthPixels;
        size[1] = metrics.heightPixels;

        return size;
    }

    /**
     * 获取XDPI
     */
    public static float getXDpi(Context context) {
        // -1 means no value for a null context or a failed lookup; a real dpi is positive.
        if (context == null) {
            return -1;
        }
        try {
            return context.getResources().getDisplayMetrics().xdpi;
        } catch (Exception e) {
            return -1;
        }
    }

    /**
     * 获取YDPI
     */
    public static float getYDpi(Context context) {
        if (context == null) {
            return -1;
        }
        try {
            return context.getResources().getDisplayMetrics().ydpi;
        } catch (Exception e) {
            return -1;
        }
    }
}

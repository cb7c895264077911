/*
 * Caches and reports screen width, height, density and density dpi, and uses them to turn dp and
 * reference-scaled px values into device pixels. Until init(Activity) runs, the plain width,
 * height, density and dpi getters read the system display metrics on each call. After init they
 * return the values cached from that activity's default display. The Activity overloads of
 * getWidth and getHeight fill the cache lazily and re-read it on forceUpdate.
 * onMultiWindowModeChanged zeroes the cache so those overloads read the display again. Separate
 * helpers ask a Context's window manager for the display size and hide the navigation bar.
 */
package org.teldetix.video.utils;

import android.app.Activity;
import android.annotation.TargetApi;
import android.content.Context;
import android.content.res.Resources;
import android.graphics.Point;
import android.os.Build;
import android.util.DisplayMetrics;
import android.util.TypedValue;
import android.view.Display;
import android.view.View;
import android.view.WindowManager;

import com.velreren.baselib.utils.calc.FloatUtils;

import org.velreren.basecore.utils.ExceptionUtils;

/**
 * 屏幕相关的工具
 */
public final class ScreenUtils {
    /**
     * Density of the artwork that pxToPx scales from; it is also the starting value of the cached
     * density before init replaces it.
     */
    public static final int REFERENCE_DENSITY = 2;

    /**
     * Filled by init and by the Activity overloads of getWidth and getHeight; 0 means not yet
     * read, or cleared by onMultiWindowModeChanged.
     */
    private static int cachedScreenWidth;
    private static int cachedScreenHeight;
    private static float cachedScreenDensity;
    private static int cachedScreenDensityDpi;
    /**
     * System metrics kept by getDisplayMetrics after the first read; volatile so a value written
     * on one thread is visible to other threads.
     */
    private static volatile DisplayMetrics cachedDisplayMetrics;

    /**
     * Set only by init when given a non-null activity and never reset; it switches the plain
     * getters from live system metrics to the cached values.
     */
    private static boolean inited;

    static {
        // Gives getScreenDensity a non-zero fallback of 2 when the system metrics are null before
        // init.
        cachedScreenDensity = REFERENCE_DENSITY;
        inited = false;
    }

    private ScreenUtils() {
    }

    /**
     * 尽快初始化屏幕相关参数
     *
     * @param activity 通过此 activity 来初始化
     */
    public static synchronized void init(Activity activity) {
        // A null activity leaves both the cache and the inited flag unchanged, so callers keep
        // getting live system metrics.
        if (activity != null) {
            DisplayMetrics displayMetrics = new DisplayMetrics();
            activity.getWindowManager().getDefaultDisplay().getMetrics(displayMetrics);
            cachedScreenWidth = displayMetrics.widthPixels;
            cachedScreenHeight = displayMetrics.heightPixels;
            cachedScreenDensity = displayMetrics.density;
            cachedScreenDensityDpi = displayMetrics.densityDpi;
            inited = true;
        }
    }

    @SuppressWarnings("WeakerAccess")
    public static synchronized boolean hasInited() {
        return inited;
    }

    /**
     * Before init this reads the system metrics on every call; after init, or if those metrics are
     * null, it returns the cached width, which stays 0 until something fills it.
     */
    public static int getScreenWidth() {
        if (!inited) {
            DisplayMetrics displayMetrics = Resources.getSystem().getDisplayMetrics();
            if (displayMetrics != null) {
                return displayMetrics.widthPixels;
            }
        }
        return cachedScreenWidth;
    }

    public static int getScreenHeight() {
        if (!inited) {
            DisplayMetrics displayMetrics = Resources.getSystem().getDisplayMetrics();
            if (displayMetrics != null) {
                return displayMetrics.heightPixels;
            }
        }
        return cachedScreenHeight;
    }

    /**
     * The context is ignored; the result is the same as getScreenWidth.
     */
    public static int getWidth(Context context) {
        return getScreenWidth();
    }

    public static int getHeight(Context context) {
        return getScreenHeight();
    }

    @TargetApi(Build.VERSION_CODES.JELLY_BEAN_MR1)
    public static int getWidth(Activity activity, boolean forceUpdate) {
        if (activity == null) {
            return getScreenWidth();
        }
        // A cached width of 0 counts as unset, so the display is read again even when forceUpdate
        // is false.
        if (cachedScreenWidth != 0 && !forceUpdate) {
            // 尽量使用缓存值
            return cachedScreenWidth;
        }
        try {
            DisplayMetrics currentMetrics = new DisplayMetrics();
            // getRealMetrics, available from API 17, reports the full display including system
            // decorations; older devices fall back to getMetrics.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN_MR1) {
                activity.getWindowManager().getDefaultDisplay().getRealMetrics(currentMetrics);
            } else {
                activity.getWindowManager().getDefaultDisplay().getMetrics(currentMetrics);
            }
            cachedScreenWidth = currentMetrics.widthPixels;
        } catch (Exception e) {
            // On failure the previous cached width is returned, which may be 0.
            ExceptionUtils.printStackTrace(e);
        }
        return cachedScreenWidth;
    }

    @TargetApi(Build.VERSION_CODES.JELLY_BEAN_MR1)
    public static int getHeight(Activity activity, boolean forceUpdate) {
        if (activity == null) {
            return getScreenHeight();
        }
        // Same caching rule as getWidth: a cached value of 0 forces a read of the display.
        if (cachedScreenHeight != 0 && !forceUpdate) {
            return cachedScreenHeight;
        }
        try {
            DisplayMetrics currentMetrics = new DisplayMetrics();
            activity.getWindowManager().getDefaultDisplay().getMetrics(currentMetrics);
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN_MR1) {
                activity.getWindowManager().getDefaultDisplay().getRealMetrics(currentMetrics);
            } else {
                activity.getWindowManager().getDefaultDisplay().getMetrics(currentMetrics);
            }
            cachedScreenHeight = currentMetrics.heightPixels;
        } catch (Exception e) {
            ExceptionUtils.printStackTrace(e);
        }
        return cachedScreenHeight;
    }

    /**
     * Only the Activity overloads re-read after this. inited stays true, so getScreenWidth,
     * getScreenHeight, getScreenDensity and getScreenDensityDpi return these zeros until init runs
     * again.
     */
    public static void onMultiWindowModeChanged() {
        cachedScreenWidth = 0;
        cachedScreenHeight = 0;
        cachedScreenDensity = 0;
        cachedScreenDensityDpi = 0;
    }

    /**
     * dp 转成 px
     * @param dp dp 值
     * @return px 值
     */
    public static int dipToPx(int dp) {
        // The cast truncates toward zero, so a result of 1.5 px becomes 1.
        return (int)dipToPx((float)dp);
    }
    public static float dipToPx(float dp) {
        // Scales by the system display density rather than the init cache; for example, 10 dp at
        // density 3.0 gives 30.0 px.
        return TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, dp, getDisplayMetrics());
    }

    public static DisplayMetrics getDisplayMetrics() {
        try {
            // Not synchronized, so two threads may both read the system metrics the first time;
            // each gets the same lookup.
            if (cachedDisplayMetrics == null) {
                cachedDisplayMetrics = Resources.getSystem().getDisplayMetrics();
            }
        } catch (Exception ex) {
            ex.printStackTrace();
        }
        return cachedDisplayMetrics;
    }

    public static int pxToPx(int px) {
        return (int)pxToPx((float)px);
    }
    /**
     * px 转成 px (主要功能是为了区分分辨率，2x图直接使用px值显示太小)
     * @param px 1x上的px值
     * @return px 值
     */
    public static float pxToPx(float px) {
        float result = 1.0f;
        // An input equal to 1 is returned as 1 without scaling. Any other value is scaled from
        // density 2 to the current density and rounded: 15 px at density 3.0 gives 15/2*3+0.5 =
        // 23.0, which the int cast makes 23.
        if(!FloatUtils.floatsEqual(px, 1.0f)) {
            // 转成2x图上的px值
            result = (int) (1.0f * px / REFERENCE_DENSITY * getScreenDensity() + 0.5f);
        }
        return result;
    }

    // 获取屏幕密度
    public static float getScreenDensity() {
        try {
            // Before init this uses the shared cached system metrics; after init, or when those
            // are null, it returns the cached density.
            if (!inited) {
                DisplayMetrics displayMetrics = getDisplayMetrics();
                if (displayMetrics != null) {
                    return displayMetrics.density;
                }
            }
        } catch (Exception ex) {
            ex.printStackTrace();
        }
        return cachedScreenDensity;
    }

    public static float getScreenDensityDpi() {
        // Same rule as getScreenWidth; the int dpi is widened to float.
        if (!inited) {
            DisplayMetrics displayMetrics = Resources.getSystem().getDisplayMetrics();
            if (displayMetrics != null) {
                return displayMetrics.densityDpi;
            }
        }
        return cachedScreenDensityDpi;
    }

    /**
     * 获取屏幕宽高
     *
     * @param context context
     * @return 0：宽，1：高
     */
    public static int[] getScreenSize(Context context) {
        // Returns an empty array rather than two elements when any lookup yields null, so callers
        // must check the length before reading index 0 or 1.
        if (context == null) {
            return new int[]{};
        }
        WindowManager windowManager = (WindowManager) context.getSystemService(Context.WINDOW_SERVICE);
        if (windowManager == null) {
            return new int[]{};
        }
        Display display = windowManager.getDefaultDisplay();
        if (display == null) {
            return new int[]{};
        }
        int[] size = new int[2];
        // Above SDK 13, getSize gives the display size; otherwise the size comes from the metrics'
        // pixel width and height.
        if (Build.VERSION.SDK_INT > 13) {
            Point point = new Point();
            display.getSize(point);
            size[0] = point.x;
            size[1] = point.y;
        } else {
            DisplayMetrics outMetrics = new DisplayMetrics();
            display.getMetrics(outMetrics);
            size[0] = outMetrics.widthPixels;
            size[1] = outMetrics.heightPixels;
        }
        return size;
    }

    public static void getScreenSize(Context context, Point outSize) {
        // Leaves outSize untouched when any input or lookup is null; unlike getScreenSize, it
        // always reads getMetrics whatever the SDK level.
        if (context == null || outSize == null) {
            return;
        }
        WindowManager windowManager = (WindowManager) context.getSystemService(Context.WINDOW_SERVICE);
        if (windowManager == null) {
            return;
        }
        Display display = windowManager.getDefaultDisplay();
        if (display == null) {
            return;
        }
        DisplayMetrics outMetrics = new DisplayMetrics();
        display.getMetrics(outMetrics);
        outSize.x = outMetrics.widthPixels;
        outSize.y = outMetrics.heightPixels;
    }

    /**
     * 隐藏bottom navigation bar
     *
     * @param activity activity
     */
    public static void hideNavigationBar(Activity activity) {
        // From Jelly Bean on, the status bar is hidden too; earlier versions set only the
        // navigation flag. Either way the decor view's existing system UI flags are replaced.
        if (activity == null) {
            return;
        }
        // enable hide navigation
        activity.getWindow().getDecorView().setSystemUiVisibility(
                Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN ?
                        (View.SYSTEM_UI_FLAG_HIDE_NAVIGATION | View.SYSTEM_UI_FLAG_FULLSCREEN) :
                        View.SYSTEM_UI_FLAG_HIDE_NAVIGATION
        );
    }
}

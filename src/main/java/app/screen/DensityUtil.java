/*
 * Converts between dp and px using a display density that is cached once, in a volatile static,
 * the first time a Context-based lookup yields valid metrics. After that, every conversion uses
 * the cached density even when given a different context. Context-less overloads fall back to
 * appContext, and pxToDp also falls back to the system resources. Also provides a status bar
 * height lookup and view inflation that logs and swallows runtime failures.
 */
package app.screen;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
import android.content.res.Resources;
import android.graphics.Rect;
import android.util.DisplayMetrics;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;

import passport.util.ExceptionLogger;

public class DensityUtil {
    /**
     * Set once by cacheDensity and never cleared; volatile so a value published by one thread is
     * seen by others.
     */
    private static volatile DensityInfo densityInfo;

    /**
     * appContext is never assigned here, so the context-less dpToPx overloads get null metrics until
     * densityInfo is cached, and then return 0.
     */
    @SuppressLint("StaticFieldLeak")
    private static Context appContext;

    /**
     * Keeps only the first valid metrics; a zero or negative density or dpi is rejected so a later
     * lookup can try again.
     */
    private static void cacheDensity(DisplayMetrics metrics) {
        if (metrics != null && densityInfo == null) {
            DensityInfo info = new DensityInfo();
            info.densityDpi = metrics.densityDpi;
            info.density = metrics.density;
            if (info.isValid()) {
                densityInfo = info;
            }
        }
    }

    public static int dpToPx(float dp) {
        float d;
        if (densityInfo != null) {
            d = densityInfo.density;
        } else {
            DisplayMetrics metrics = getDisplayMetrics(appContext);
            d = metrics != null ? metrics.density : 0;
        }
        // Adding 0.5f before truncating rounds to nearest for non-negative values: 10dp at density
        // 2.625 gives 26.25 + 0.5 = 26.75, which becomes 26. For negative dp, truncation goes
        // toward zero, so -10dp gives -25.
        return (int) (dp * d + 0.5f);
    }

    /**
     * A fractional dp (17.5dp) to whole px, rounded to nearest; density as in
     * {@link #dpToPx(float)}.
     */
    public static int dpToPxFloat(float dp) {
        float d;
        if (densityInfo != null) {
            d = densityInfo.density;
        } else {
            DisplayMetrics metrics = getDisplayMetrics(appContext);
            d = metrics != null ? metrics.density : 0;
        }
        // Math.round instead of the +0.5f cast: 17.5dp at density 1.5 gives 26.25, which rounds to
        // 26, and -17.5dp gives -26.
        return Math.round(dp * d);
    }

    /**
     * dpi转成px
     */
    public static int dpToPx(Context context, float dp) {
        if (context == null) {
            // A null context defers to the context-less overload and its appContext fallback.
            return dpToPx(dp);
        }
        float d;
        if (densityInfo != null) {
            d = densityInfo.density;
        } else {
            DisplayMetrics metrics = getDisplayMetrics(context);
            d = metrics != null ? metrics.density : 0;
        }
        return (int) (dp * d + 0.5f);
    }

    /**
     * A null context returns the rounded int from dpToPx(float) widened to float. Otherwise the
     * float keeps the +0.5f offset without truncation, so 10dp at density 2.625 gives 26.75f.
     */
    public static float dpToPxF(Context context,float dp) {
        if (context == null) {
            return dpToPx(dp);
        }
         float d;
        if (densityInfo != null) {
            d = densityInfo.density;
        } else {
            DisplayMetrics metrics = getDisplayMetrics(context);
            d = metrics != null ? metrics.density : 0;
        }
        float result = dp * d + 0.5f;
        return result;
    }

    /**
     * Falls back to system resources when the context has none. Each non-null result goes through
     * cacheDensity, which is the only place densityInfo gets filled.
     */
    private static DisplayMetrics getDisplayMetrics(Context context) {
        if (context == null) {
            return null;
        }
        Resources resource = context.getResources();
        if (resource == null) {
            resource = Resources.getSystem();
        }
        if (resource == null) {
            return null;
        }
        DisplayMetrics metrics = resource.getDisplayMetrics();
        cacheDensity(metrics);
        return metrics;
    }

    /**
     * 获得状态栏的高度
     */
    public static int getStatusBarHeight(Activity activity) {
        int result = 0;
        // Looks up the framework's status_bar_height dimen by name; an identifier of 0 means it
        // was not found.
        int resourceId = activity.getResources().getIdentifier("status_bar_height", "dimen", "android");
        if (resourceId > 0) {
            result = activity.getResources().getDimensionPixelSize(resourceId);
        }
        // Fallback derived from layout: the content view's top minus the visible frame's top. For
        // example, frame.top 0 and content top 63 give 63.
        if (result <= 0) {
            Rect frame = new Rect();
            Window window = activity.getWindow();
            window.getDecorView().getWindowVisibleDisplayFrame(frame);
            int contenttop = window.findViewById(android.R.id.content).getTop();
            result = contenttop - frame.top;
        }

        return result;

    }

    /**
     * inflateView
     *
     * @param context         context
     * @param resourceId      resourceId
     * @param parentViewGroup parentViewGroup
     * @return inflate出来的
     * @RuntimeException is inflate 导致的运行时异常
     */
    public static View inflateView(Context context, int resourceId, ViewGroup parentViewGroup) {
        View ret = null;
        try {
            // Returns null when inflation throws a runtime exception, so callers must check the
            // result.
            ret = View.inflate(context, resourceId, parentViewGroup);
        } catch (RuntimeException e) {
            ExceptionLogger.log(e);
        }
        return ret;
    }


    public static int pxToDp(float px) {
        float d;
        if (densityInfo != null) {
            d = densityInfo.density;
        } else {
            // Unlike dpToPx, this falls back to the system display metrics when appContext is
            // null; those metrics are not passed to cacheDensity.
            DisplayMetrics metrics = appContext != null ? getDisplayMetrics(appContext) : Resources.getSystem().getDisplayMetrics();
            d = metrics != null ? metrics.density : 0;
        }
        return (int) (px / d + 0.5f);
    }

    /**
     * px转成dpi
     */
    public static int pxToDp(Context context, float px) {
        if (context == null) {
            return pxToDp(px);
        }
        float d;
        if (densityInfo != null) {
            d = densityInfo.density;
        } else {
            DisplayMetrics metrics = getDisplayMetrics(context);
            d = metrics != null ? metrics.density : 0;
        }
        // When d ends up 0, the float division gives Infinity (or NaN for px 0), and the int cast
        // turns that into Integer.MAX_VALUE (or 0).
        return (int) (px / d + 0.5f);
    }

    /**
     * densityDpi is stored only so isValid can reject metrics with a non-positive dpi; conversions
     * read density alone.
     */
    private static class DensityInfo {
        public int densityDpi;
        public float density;
        public boolean isValid() {
            return densityDpi > 0 && density > 0;
        }
    }
}

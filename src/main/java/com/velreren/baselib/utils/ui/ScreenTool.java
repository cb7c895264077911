package com.velreren.baselib.utils.ui;

import android.app.Activity;
import android.content.Context;
import android.content.res.Configuration;
import android.content.res.Resources;
import android.graphics.Point;
import android.util.DisplayMetrics;
import android.view.Display;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;

/**
 * Screen size, density conversions and the state of the system bars.
 */
public final class ScreenTool {

    private ScreenTool() {
    }

    private static DisplayMetrics metrics(Context context) {
        if (context != null && context.getResources() != null) {
            return context.getResources().getDisplayMetrics();
        }
        return Resources.getSystem().getDisplayMetrics();
    }

    /** dp to pixels with the system's density, rounded. */
    public static int dipToPx(float dp) {
        return dipToPx(null, dp);
    }

    /** dp to pixels with the context's density, rounded. */
    public static int dipToPx(Context context, float dp) {
        return (int) (dp * metrics(context).density + 0.5F);
    }

    public static int dip2px(Context context, float dp) {
        return dipToPx(context, dp);
    }

    public static int dpToPx(Context context, float dp) {
        return dipToPx(context, dp);
    }

    /** dp to pixels with the system's density. */
    public static int toPixels(float dp) {
        return dipToPx(dp);
    }

    /** The display's width in pixels. */
    public static int getWidth(Context context) {
        return metrics(context).widthPixels;
    }

    /** The display's height in pixels. */
    public static int getHeight(Context context) {
        return metrics(context).heightPixels;
    }

    public static int getScreenHeight() {
        return getHeight(null);
    }

    public static int getScreenHeight(Context context) {
        return getHeight(context);
    }

    public static int getScreenDpi(Context context) {
        return metrics(context).densityDpi;
    }

    public static boolean isLandscape(Context context) {
        if (context == null) {
            return false;
        }
        return context.getResources().getConfiguration().orientation == Configuration.ORIENTATION_LANDSCAPE;
    }

    public static boolean isLandScape(Context context) {
        return isLandscape(context);
    }

    private static int systemDimen(Context context, String name) {
        Resources res = context != null ? context.getResources() : Resources.getSystem();
        int id = res.getIdentifier(name, "dimen", "android");
        return id > 0 ? res.getDimensionPixelSize(id) : 0;
    }

    public static int getStatusBarHeight(Context context) {
        return systemDimen(context, "status_bar_height");
    }

    public static int getNavigationBarHeight(Context context) {
        return systemDimen(context, "navigation_bar_height");
    }

    /**
     * The height taken by the on-screen keys: the display's real height less the height apps get.
     */
    public static int getVirtualKeyHeight(Context context) {
        if (context == null) {
            return 0;
        }
        WindowManager wm = (WindowManager) context.getSystemService(Context.WINDOW_SERVICE);
        if (wm == null) {
            return 0;
        }
        Display display = wm.getDefaultDisplay();
        Point real = new Point();
        Point usable = new Point();
        display.getRealSize(real);
        display.getSize(usable);
        return Math.max(0, real.y - usable.y);
    }

    /** Whether the activity's window shows on-screen navigation keys. */
    public static boolean hasNavigationBar(Activity activity) {
        return getVirtualKeyHeight(activity) > 0;
    }

    private static boolean hasWindowFlag(Activity activity, int flag) {
        if (activity == null || activity.getWindow() == null) {
            return false;
        }
        return (activity.getWindow().getAttributes().flags & flag) == flag;
    }

    public static boolean isFullScreen(Activity activity) {
        return hasWindowFlag(activity, WindowManager.LayoutParams.FLAG_FULLSCREEN);
    }

    public static boolean isTranslucentStatus(Activity activity) {
        return hasWindowFlag(activity, WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
    }

    public static boolean isTranslucentNavigation(Activity activity) {
        return hasWindowFlag(activity, WindowManager.LayoutParams.FLAG_TRANSLUCENT_NAVIGATION);
    }

    /** Whether the activity's content view fits the system windows. */
    public static boolean isFitsSystemWindows(Activity activity) {
        if (activity == null) {
            return false;
        }
        Window window = activity.getWindow();
        if (window == null) {
            return false;
        }
        ViewGroup content = window.getDecorView().findViewById(android.R.id.content);
        if (content == null || content.getChildCount() == 0) {
            return false;
        }
        View root = content.getChildAt(0);
        return root.getFitsSystemWindows();
    }
}

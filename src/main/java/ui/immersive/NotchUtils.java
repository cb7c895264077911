package ui.immersive;

import android.app.Activity;
import android.graphics.Rect;
import android.os.Build;
import android.view.DisplayCutout;
import android.view.View;
import android.view.Window;
import android.view.WindowInsets;
import android.view.WindowManager;

import java.util.List;

/**
 * The display cutout (notch) as the window reports it, for pages that lay out around it: whether
 * there is one, its depth (height) and its long side (width), and laying a page into the cutout
 * area or back out of it. A view that is not attached yet reports no cutout.
 */
public final class NotchUtils {

    private NotchUtils() {
    }

    private static DisplayCutout cutoutOf(View view) {
        if (view == null || Build.VERSION.SDK_INT < Build.VERSION_CODES.P) {
            return null;
        }
        WindowInsets insets = view.getRootWindowInsets();
        return insets == null ? null : insets.getDisplayCutout();
    }

    private static DisplayCutout cutoutOf(Activity activity) {
        Window window = activity == null ? null : activity.getWindow();
        return window == null ? null : cutoutOf(window.peekDecorView());
    }

    public static boolean hasNotch(Activity activity) {
        return cutoutOf(activity) != null;
    }

    public static boolean hasNotch(View view) {
        return cutoutOf(view) != null;
    }

    public static boolean hasCutout(Activity activity) {
        return hasNotch(activity);
    }

    public static boolean hasCutout(View view) {
        return hasNotch(view);
    }

    public static boolean isNotchScreen(View view) {
        return hasNotch(view);
    }

    /** How far the cutout reaches into the screen, in pixels; 0 without one. */
    public static int getNotchHeight(Activity activity) {
        DisplayCutout cutout = cutoutOf(activity);
        if (cutout == null) {
            return 0;
        }
        return Math.max(Math.max(cutout.getSafeInsetTop(), cutout.getSafeInsetBottom()),
                Math.max(cutout.getSafeInsetLeft(), cutout.getSafeInsetRight()));
    }

    /** The same depth as {@link #getNotchHeight}, the size a page keeps clear of. */
    public static int getNotchSize(Activity activity) {
        return getNotchHeight(activity);
    }

    /** Long side of the cutout, in pixels; 0 without one. */
    public static int getNotchWidth(Activity activity) {
        DisplayCutout cutout = cutoutOf(activity);
        if (cutout == null) {
            return 0;
        }
        int width = 0;
        List<Rect> rects = cutout.getBoundingRects();
        for (Rect rect : rects) {
            width = Math.max(width, Math.max(rect.width(), rect.height()));
        }
        return width;
    }

    /** Lets the page's window lay its content into the cutout area along the short edges. */
    public static void applyNotchFullScreen(Activity activity) {
        setCutoutMode(activity, true);
    }

    /** Keeps the page's window out of the cutout area again. */
    public static void clearNotchFullScreen(Activity activity) {
        setCutoutMode(activity, false);
    }

    /** Full screen with the content laid into the cutout area. */
    public static void enterFullscreen(Activity activity) {
        Window window = activity == null ? null : activity.getWindow();
        if (window == null) {
            return;
        }
        window.addFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN);
        applyNotchFullScreen(activity);
    }

    public static void exitFullscreen(Activity activity) {
        Window window = activity == null ? null : activity.getWindow();
        if (window == null) {
            return;
        }
        window.clearFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN);
        clearNotchFullScreen(activity);
    }

    private static void setCutoutMode(Activity activity, boolean intoCutout) {
        Window window = activity == null ? null : activity.getWindow();
        if (window == null || Build.VERSION.SDK_INT < Build.VERSION_CODES.P) {
            return;
        }
        WindowManager.LayoutParams lp = window.getAttributes();
        lp.layoutInDisplayCutoutMode = intoCutout
                ? WindowManager.LayoutParams.LAYOUT_IN_DISPLAY_CUTOUT_MODE_SHORT_EDGES
                : WindowManager.LayoutParams.LAYOUT_IN_DISPLAY_CUTOUT_MODE_DEFAULT;
        window.setAttributes(lp);
    }
}

package app.util6;

import android.app.Activity;
import android.content.Context;
import android.content.res.Configuration;
import android.content.res.Resources;
import android.graphics.Rect;
import android.os.Build;
import android.util.DisplayMetrics;
import android.view.DisplayCutout;
import android.view.Surface;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowInsets;
import android.view.WindowManager;

import java.lang.ref.WeakReference;
import java.util.Calendar;
import java.util.List;
import java.util.Map;
import java.util.WeakHashMap;

import app.mode.PrefsStore;
import app.globals.AppContext;

/**
 * Screen helpers for full-screen pages: system bar visibility and colour, the display cutout
 * (notch) and its size, orientation checks, the heights pages lay out against, margins, and the
 * per-day request counters that page loads send along.
 * The cutout is read once from the decor view's insets and cached until
 * {@link #resetCutoutState()}, since it can only be read after the window is attached.
 */
public final class ImmersionHelper {

    /** Passed to {@link #setMargins} for a side that keeps its current margin. */
    public static final int UNSET_MARGIN = Integer.MIN_VALUE;

    private static final int ORIENTATION_LANDSCAPE = 0;
    private static final int ORIENTATION_PORTRAIT = 1;
    private static final int ORIENTATION_REVERSE_LANDSCAPE = 8;

    private static volatile boolean sCutoutChecked;
    private static volatile boolean sHasCutout;
    private static volatile int sNotchHeight = -1;
    private static volatile int sCutoutWidth;

    private static final Map<Activity, Bar> sBars = new WeakHashMap<>();

    private ImmersionHelper() {
    }

    public static boolean isOreoOrLater() {
        return Build.VERSION.SDK_INT >= Build.VERSION_CODES.O;
    }

    public static boolean isCutoutChecked() {
        return sCutoutChecked;
    }

    /** Forgets the cached cutout, e.g. after the window changed size; the next query reads it again. */
    public static void resetCutoutState() {
        sCutoutChecked = false;
        sHasCutout = false;
        sNotchHeight = -1;
        sCutoutWidth = 0;
    }

    /**
     * Whether the screen has a cutout. Reads the insets of the activity's attached window; before
     * the window is attached nothing is cached and false is returned.
     */
    public static boolean detectCutout(Context context) {
        if (sCutoutChecked) {
            return sHasCutout;
        }
        if (!(context instanceof Activity) || Build.VERSION.SDK_INT < Build.VERSION_CODES.P) {
            return false;
        }
        Window window = ((Activity) context).getWindow();
        View decor = window == null ? null : window.getDecorView();
        WindowInsets insets = decor == null ? null : decor.getRootWindowInsets();
        if (insets == null) {
            return false;
        }
        DisplayCutout cutout = insets.getDisplayCutout();
        int height = 0;
        int width = 0;
        if (cutout != null) {
            height = Math.max(Math.max(cutout.getSafeInsetTop(), cutout.getSafeInsetBottom()),
                    Math.max(cutout.getSafeInsetLeft(), cutout.getSafeInsetRight()));
            List<Rect> rects = cutout.getBoundingRects();
            for (Rect rect : rects) {
                width = Math.max(width, Math.max(rect.width(), rect.height()));
            }
        }
        sHasCutout = cutout != null && height > 0;
        sNotchHeight = sHasCutout ? height : 0;
        sCutoutWidth = sHasCutout ? width : 0;
        sCutoutChecked = true;
        return sHasCutout;
    }

    /** Height of the cutout in pixels, 0 without one. */
    public static int getNotchHeight(Activity activity) {
        detectCutout(activity);
        return sHasCutout ? sNotchHeight : 0;
    }

    /** The cached cutout height, or -1 while the cutout has not been read yet. */
    public static int getNotchHeightValue() {
        return sNotchHeight;
    }

    /** Long side of the cutout's bounding rectangle in pixels, 0 without one. */
    public static int getCutoutWidth(Activity activity) {
        detectCutout(activity);
        return sHasCutout ? sCutoutWidth : 0;
    }

    public static int getStatusBarHeight(Context context) {
        return systemDimen(context, "status_bar_height");
    }

    public static int getNavigationBarHeight(Activity activity) {
        return systemDimen(activity, "navigation_bar_height");
    }

    private static int systemDimen(Context context, String name) {
        if (context == null) {
            return 0;
        }
        Resources res = context.getResources();
        int id = res.getIdentifier(name, "dimen", "android");
        return id > 0 ? res.getDimensionPixelSize(id) : 0;
    }

    /** A dimension resource in dp. */
    public static float getDimensionDp(Context context, int dimenRes) {
        Resources res = context.getResources();
        return res.getDimension(dimenRes) / res.getDisplayMetrics().density;
    }

    /** Flags that lay the content out under hidden status and navigation bars. */
    public static int getFullscreenFlags() {
        return View.SYSTEM_UI_FLAG_LAYOUT_STABLE
                | View.SYSTEM_UI_FLAG_LAYOUT_HIDE_NAVIGATION
                | View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN
                | View.SYSTEM_UI_FLAG_HIDE_NAVIGATION
                | View.SYSTEM_UI_FLAG_FULLSCREEN
                | View.SYSTEM_UI_FLAG_IMMERSIVE_STICKY;
    }

    /** Hides the system bars of the window; they come back on a swipe and hide again. */
    public static void applyImmersive(Window window) {
        if (window == null) {
            return;
        }
        window.getDecorView().setSystemUiVisibility(getFullscreenFlags());
    }

    /** As {@link #applyImmersive}, and lays the content into the cutout area when asked to. */
    public static void applyImmersiveMode(Window window, boolean useCutout) {
        if (window == null) {
            return;
        }
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.P) {
            WindowManager.LayoutParams lp = window.getAttributes();
            lp.layoutInDisplayCutoutMode = useCutout
                    ? WindowManager.LayoutParams.LAYOUT_IN_DISPLAY_CUTOUT_MODE_SHORT_EDGES
                    : WindowManager.LayoutParams.LAYOUT_IN_DISPLAY_CUTOUT_MODE_DEFAULT;
            window.setAttributes(lp);
        }
        applyImmersive(window);
    }

    public static void hideStatusBar(Window window) {
        if (window != null) {
            window.addFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN);
        }
    }

    public static void showStatusBar(Window window) {
        if (window != null) {
            window.clearFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN);
        }
    }

    /** Dark status bar icons on a light background when light is true. */
    public static void setLightStatusBar(Window window, boolean light) {
        if (window == null || Build.VERSION.SDK_INT < Build.VERSION_CODES.M) {
            return;
        }
        View decor = window.getDecorView();
        int flags = decor.getSystemUiVisibility();
        flags = light ? flags | View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR : flags & ~View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR;
        decor.setSystemUiVisibility(flags);
    }

    /** Whether the page content starts under the status bar (translucent or laid out full screen). */
    public static boolean isImmersiveHeader(Activity activity) {
        Window window = activity == null ? null : activity.getWindow();
        if (window == null) {
            return false;
        }
        int windowFlags = window.getAttributes().flags;
        int uiFlags = window.getDecorView().getSystemUiVisibility();
        return (windowFlags & WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS) != 0
                || (uiFlags & View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN) != 0;
    }

    /**
     * The screen orientation the activity shows in, as an ActivityInfo orientation value:
     * 1 portrait, 0 landscape, 8 landscape turned the other way.
     */
    public static int getTargetOrientation(Activity activity) {
        if (activity.getResources().getConfiguration().orientation != Configuration.ORIENTATION_LANDSCAPE) {
            return ORIENTATION_PORTRAIT;
        }
        int rotation = activity.getWindowManager().getDefaultDisplay().getRotation();
        return rotation == Surface.ROTATION_270 ? ORIENTATION_REVERSE_LANDSCAPE : ORIENTATION_LANDSCAPE;
    }

    /** Whether the page shows in portrait; a page laid into the cutout needs the cutout read first. */
    public static boolean isPortrait(Activity activity, boolean useCutout) {
        if (useCutout && !sCutoutChecked) {
            detectCutout(activity);
        }
        return activity.getResources().getConfiguration().orientation == Configuration.ORIENTATION_PORTRAIT;
    }

    /** Whether a phone activity was recreated in portrait (tablets keep their layout). */
    public static boolean isRebuildPortrait(Activity activity) {
        Configuration config = activity.getResources().getConfiguration();
        return config.orientation == Configuration.ORIENTATION_PORTRAIT && config.smallestScreenWidthDp < 600;
    }

    /** Height available to page content: the short side of the screen less the status bar. */
    public static int getContentHeight() {
        Context context = AppContext.getContext();
        DisplayMetrics dm = context.getResources().getDisplayMetrics();
        return Math.min(dm.widthPixels, dm.heightPixels) - getStatusBarHeight(context);
    }

    /** Height of a full-height card on a phone: the content height less the notch. */
    public static int getCardHeight() {
        int notch = sHasCutout ? sNotchHeight : 0;
        return getContentHeight() - notch;
    }

    /** Sets the view's margins; a side given as {@link #UNSET_MARGIN} keeps its value. */
    public static void setMargins(View view, int left, int top, int right, int bottom) {
        if (view == null || !(view.getLayoutParams() instanceof ViewGroup.MarginLayoutParams)) {
            return;
        }
        ViewGroup.MarginLayoutParams lp = (ViewGroup.MarginLayoutParams) view.getLayoutParams();
        lp.setMargins(left == UNSET_MARGIN ? lp.leftMargin : left,
                top == UNSET_MARGIN ? lp.topMargin : top,
                right == UNSET_MARGIN ? lp.rightMargin : right,
                bottom == UNSET_MARGIN ? lp.bottomMargin : bottom);
        view.setLayoutParams(lp);
    }

    /**
     * Today's count stored under countKey. The count starts again from 0 on a new day (the day of
     * the last count is kept under timeKey); with increment the count goes up by one first.
     */
    public static int incrementCounter(String countKey, String timeKey, boolean increment) {
        Context context = AppContext.getContext();
        long last = PrefsStore.getLong(context, timeKey, 0L);
        int count = isToday(last) ? PrefsStore.getInt(context, countKey, 0) : 0;
        if (increment) {
            count++;
        }
        PrefsStore.put(context, countKey, count);
        PrefsStore.put(context, timeKey, System.currentTimeMillis());
        return count;
    }

    /** Adds one to the count stored under key. */
    public static void incrementCount(String key) {
        Context context = AppContext.getContext();
        PrefsStore.put(context, key, PrefsStore.getInt(context, key, 0) + 1);
    }

    private static boolean isToday(long time) {
        if (time <= 0) {
            return false;
        }
        Calendar then = Calendar.getInstance();
        then.setTimeInMillis(time);
        Calendar now = Calendar.getInstance();
        return then.get(Calendar.YEAR) == now.get(Calendar.YEAR)
                && then.get(Calendar.DAY_OF_YEAR) == now.get(Calendar.DAY_OF_YEAR);
    }

    /** The status bar settings of one activity, kept while the activity lives. */
    public static Bar with(Activity activity) {
        synchronized (sBars) {
            Bar bar = sBars.get(activity);
            if (bar == null) {
                bar = new Bar(activity);
                sBars.put(activity, bar);
            }
            return bar;
        }
    }

    public static final class Bar {
        private final WeakReference<Activity> activity;
        private int statusBarColor;
        private boolean colorSet;
        private boolean enabled = true;
        private int originalColor;
        private boolean originalSaved;

        private Bar(Activity activity) {
            this.activity = new WeakReference<>(activity);
        }

        public Bar statusBarColor(int color) {
            this.statusBarColor = color;
            this.colorSet = true;
            return this;
        }

        public void setEnabled(boolean enabled) {
            this.enabled = enabled;
            if (enabled) {
                init();
            } else {
                remove();
            }
        }

        /** Applies the settings: the status bar colour, when one was given. */
        public void init() {
            Activity host = activity.get();
            Window window = host == null ? null : host.getWindow();
            if (window == null || !enabled) {
                return;
            }
            if (!originalSaved) {
                originalColor = window.getStatusBarColor();
                originalSaved = true;
            }
            if (colorSet) {
                window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
                window.setStatusBarColor(statusBarColor);
            }
        }

        /** Puts the status bar back as it was before {@link #init()}. */
        public void remove() {
            Activity host = activity.get();
            Window window = host == null ? null : host.getWindow();
            if (window != null && originalSaved) {
                window.setStatusBarColor(originalColor);
            }
        }

        /** Forgets this activity's settings. */
        public void release() {
            synchronized (sBars) {
                sBars.remove(activity.get());
            }
        }
    }
}

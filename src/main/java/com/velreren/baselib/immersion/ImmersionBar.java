package com.velreren.baselib.immersion;

import android.app.Activity;
import android.graphics.Color;
import android.os.Build;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;

import androidx.fragment.app.Fragment;

import app.util6.ImmersionHelper;

import java.util.Map;
import java.util.WeakHashMap;

/**
 * Immersive status bar for an activity: the page draws under a transparent status bar, with dark
 * or light status bar icons, and the title layout (or the whole content) keeps clear of the bar.
 * One instance per activity: with() gives it, init() applies what was set, destroy() forgets it.
 */
public final class ImmersionBar {

    private static final Map<Activity, ImmersionBar> BARS = new WeakHashMap<>();

    private final Activity activity;

    private boolean fitsSystemWindows;

    private int titleLayoutId;

    private boolean darkFont;

    private float statusBarAlpha;

    private boolean keyboardEnable;

    private int keyboardMode;

    private ImmersionBar(Activity activity) {
        this.activity = activity;
    }

    public static synchronized ImmersionBar with(Activity activity) {
        ImmersionBar bar = BARS.get(activity);
        if (bar == null) {
            bar = new ImmersionBar(activity);
            BARS.put(activity, bar);
        }
        return bar;
    }

    /**
     * Keeps the page clear of the status bar: the view with the given id (the title layout) is
     * pushed down by the bar's height; without such a view, the whole content is.
     */
    public ImmersionBar fitsSystemWindows(boolean fits, int titleLayoutId) {
        this.fitsSystemWindows = fits;
        this.titleLayoutId = titleLayoutId;
        return this;
    }

    /**
     * Dark status bar icons on a light page. Where the system can't draw dark icons, the bar is
     * darkened by the given alpha (0 to 1) so that its light icons stay readable.
     */
    public ImmersionBar statusBarDarkFont(boolean isDarkFont, float statusAlpha) {
        this.darkFont = isDarkFont;
        this.statusBarAlpha = statusAlpha;
        return this;
    }

    /**
     * Lets the soft keyboard push the page up: when enabled, init() gives the window the soft
     * input mode (e.g. WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE, 16).
     */
    public ImmersionBar keyboardEnable(boolean enable, int keyboardMode) {
        this.keyboardEnable = enable;
        this.keyboardMode = keyboardMode;
        return this;
    }

    public void init() {
        if (activity == null) {
            return;
        }
        Window window = activity.getWindow();
        if (window == null) {
            return;
        }
        window.clearFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
        window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
        int flags = View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN | View.SYSTEM_UI_FLAG_LAYOUT_STABLE;
        int color = Color.TRANSPARENT;
        if (darkFont) {
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                flags |= View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR;
            } else {
                float alpha = Math.max(0f, Math.min(1f, statusBarAlpha));
                color = Color.argb(Math.round(alpha * 255), 0, 0, 0);
            }
        }
        window.setStatusBarColor(color);
        window.getDecorView().setSystemUiVisibility(flags);
        if (keyboardEnable) {
            window.setSoftInputMode(keyboardMode);
        }
        applyFits();
    }

    private void applyFits() {
        View content = activity.findViewById(android.R.id.content);
        View title = titleLayoutId != 0 ? activity.findViewById(titleLayoutId) : null;
        if (title != null) {
            int top = fitsSystemWindows ? getStatusBarHeight(activity) : 0;
            title.setPadding(title.getPaddingLeft(), top, title.getPaddingRight(), title.getPaddingBottom());
        } else if (content instanceof ViewGroup && ((ViewGroup) content).getChildCount() > 0) {
            View root = ((ViewGroup) content).getChildAt(0);
            root.setFitsSystemWindows(fitsSystemWindows);
            root.requestApplyInsets();
        }
    }

    /** Forgets the activity's settings; the next with() starts afresh. */
    public void destroy() {
        synchronized (ImmersionBar.class) {
            BARS.remove(activity);
        }
    }

    public static int getStatusBarHeight(Activity activity) {
        return activity == null ? 0 : ImmersionHelper.getStatusBarHeight(activity);
    }

    public static int getStatusBarHeight(Fragment fragment) {
        return fragment == null ? 0 : getStatusBarHeight(fragment.getActivity());
    }
}

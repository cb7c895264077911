package com.velreren.baselib.immersion;

import android.app.Activity;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;

import java.lang.ref.WeakReference;
import java.util.Map;
import java.util.WeakHashMap;

/**
 * Status bar colour and immersion of one activity. with() gives the activity's helper; init()
 * colours the status bar, setEnabled() lets the page draw under it (or not), remove() gives the
 * window back its own colour and layout, release() only forgets the helper.
 */
public final class ImmersionHelper {

    private static final Map<Activity, ImmersionHelper> HELPERS = new WeakHashMap<>();

    private static final int IMMERSIVE_FLAGS =
            View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN | View.SYSTEM_UI_FLAG_LAYOUT_STABLE;

    private final WeakReference<Activity> activity;

    private Integer statusBarColor;

    private Integer originalColor;

    private ImmersionHelper(Activity activity) {
        this.activity = new WeakReference<>(activity);
    }

    public static synchronized ImmersionHelper with(Activity activity) {
        ImmersionHelper helper = HELPERS.get(activity);
        if (helper == null) {
            helper = new ImmersionHelper(activity);
            HELPERS.put(activity, helper);
        }
        return helper;
    }

    public ImmersionHelper statusBarColor(int color) {
        this.statusBarColor = color;
        return this;
    }

    /** Colours the status bar with the colour set (the window keeps its own when none is). */
    public void init() {
        Window window = window();
        if (window == null) {
            return;
        }
        if (originalColor == null) {
            originalColor = window.getStatusBarColor();
        }
        window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
        if (statusBarColor != null) {
            window.setStatusBarColor(statusBarColor);
        }
    }

    /** True lets the page lay out under the status bar; false keeps it below. */
    public void setEnabled(boolean enabled) {
        Window window = window();
        if (window == null) {
            return;
        }
        View decor = window.getDecorView();
        int flags = decor.getSystemUiVisibility();
        decor.setSystemUiVisibility(enabled ? flags | IMMERSIVE_FLAGS : flags & ~IMMERSIVE_FLAGS);
    }

    /** Gives the window back the colour it had before init() and its plain layout. */
    public void remove() {
        Window window = window();
        if (window != null) {
            if (originalColor != null) {
                window.setStatusBarColor(originalColor);
            }
            setEnabled(false);
        }
        release();
    }

    /** Forgets this activity's helper; the window stays as it is. */
    public void release() {
        synchronized (ImmersionHelper.class) {
            HELPERS.remove(activity.get());
        }
    }

    private Window window() {
        Activity host = activity.get();
        return host == null ? null : host.getWindow();
    }
}

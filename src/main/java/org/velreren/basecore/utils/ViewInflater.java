package org.velreren.basecore.utils;

import android.app.Activity;
import android.content.Context;
import android.content.ContextWrapper;
import android.content.res.Resources;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.InputMethodManager;

import java.lang.ref.WeakReference;

/**
 * Inflates layouts and converts dp to pixels. An activity can bind itself (bindActivity/init/
 * initActivity): layouts inflated with a context that is not an activity (the application context)
 * then use the bound activity's inflater, so they get its theme. The binding is weak and is
 * dropped by release/reset.
 */
public class ViewInflater {

    private static WeakReference<Activity> sActivity;

    private ViewInflater() {
    }

    // ---- activity binding ------------------------------------------------------------------

    public static synchronized void bindActivity(Activity activity) {
        sActivity = activity == null ? null : new WeakReference<>(activity);
    }

    public static void init(Activity activity) {
        bindActivity(activity);
    }

    public static void initActivity(Activity activity) {
        bindActivity(activity);
    }

    /** Drops the binding when activity is the bound one. */
    public static synchronized void release(Activity activity) {
        Activity bound = sActivity == null ? null : sActivity.get();
        if (bound == null || bound == activity) {
            sActivity = null;
        }
    }

    /** Drops the binding. */
    public static synchronized void reset(Context context) {
        sActivity = null;
    }

    private static Context inflationContext(Context context) {
        Context c = context;
        while (c instanceof ContextWrapper) {
            if (c instanceof Activity) {
                return context;
            }
            Context base = ((ContextWrapper) c).getBaseContext();
            if (base == c) {
                break;
            }
            c = base;
        }
        Activity bound;
        synchronized (ViewInflater.class) {
            bound = sActivity == null ? null : sActivity.get();
        }
        return bound != null && !bound.isFinishing() ? bound : context;
    }

    // ---- inflation -------------------------------------------------------------------------

    /** Inflates layoutId; attached to parent when one is given. */
    public static View inflate(Context context, int layoutId, ViewGroup parent) {
        return LayoutInflater.from(inflationContext(context)).inflate(layoutId, parent, parent != null);
    }

    public static View inflateView(Context context, int layoutId, ViewGroup parent) {
        return inflate(context, layoutId, parent);
    }

    // ---- sizes -----------------------------------------------------------------------------

    private static float density(Context context) {
        Resources resources = context != null ? context.getResources() : Resources.getSystem();
        return resources.getDisplayMetrics().density;
    }

    public static int dip2px(float dp) {
        return (int) (dp * density(null) + 0.5f);
    }

    public static int dip2px(Context context, float dp) {
        return (int) (dp * density(context) + 0.5f);
    }

    public static int dipToPx(int dp) {
        return dip2px(dp);
    }

    public static int dipToPx(Context context, int dp) {
        return dip2px(context, dp);
    }

    public static int dpToPx(Context context, float dp) {
        return dip2px(context, dp);
    }

    /** dp in pixels for a size: at least one pixel for any positive dp. */
    public static int dpToPxSize(Context context, float dp) {
        float px = dp * density(context);
        int size = (int) (px + 0.5f);
        if (size != 0) {
            return size;
        }
        return px == 0 ? 0 : (px > 0 ? 1 : -1);
    }

    // ---- keyboard --------------------------------------------------------------------------

    /** Hides the soft keyboard of activity's focused window. */
    public static void hideSoftInput(Activity activity) {
        if (activity == null) {
            return;
        }
        View focus = activity.getCurrentFocus();
        if (focus == null) {
            focus = activity.getWindow() == null ? null : activity.getWindow().getDecorView();
        }
        InputMethodManager imm = (InputMethodManager) activity.getSystemService(Context.INPUT_METHOD_SERVICE);
        if (imm != null && focus != null) {
            imm.hideSoftInputFromWindow(focus.getWindowToken(), 0);
        }
    }

    public static void hideSoftKeyboard(Activity activity) {
        hideSoftInput(activity);
    }
}

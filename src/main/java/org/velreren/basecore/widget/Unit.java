package org.velreren.basecore.widget;

import android.content.Context;
import android.widget.Toast;

/**
 * Short names for showing toasts, built by {@link ToastUtils}: make or show a text toast, show a
 * string resource, or show a toast at a given place. Nothing is shown for a null context.
 */
public final class Unit {

    private Unit() {
    }

    /** A bare platform toast to fill with a custom view. */
    public static Toast createToast(Context context) {
        return ToastUtils.createPlatformToast(context);
    }

    /** A text toast, not yet shown. */
    public static Toast makeToast(Context context, CharSequence text, int duration) {
        return ToastUtils.buildToast(context, text, duration);
    }

    /** A text toast, not yet shown. */
    public static Toast makeText(Context context, CharSequence text, int duration) {
        return makeToast(context, text, duration);
    }

    /** Shows a short text toast. */
    public static void show(Context context, CharSequence text) {
        showText(context, text, Toast.LENGTH_SHORT);
    }

    public static void showText(Context context, CharSequence text, int duration) {
        if (context != null) {
            ToastUtils.showToast(context, text, duration);
        }
    }

    public static void showToast(Context context, CharSequence text) {
        showText(context, text, Toast.LENGTH_SHORT);
    }

    public static void showToast(Context context, int resId) {
        ToastUtils.showResourceToast(context, resId);
    }

    public static void showToast(Context context, int resId, int duration) {
        ToastUtils.showResourceToastDuration(context, resId, duration);
    }

    /**
     * Shows a text toast placed with gravity and offsets (in pixels).
     */
    public static void showToast(Context context, CharSequence text, int duration, int gravity,
                                 int xOffset, int yOffset) {
        if (context == null) {
            return;
        }
        Toast toast = ToastUtils.buildToast(context, text, duration);
        toast.setGravity(gravity, xOffset, yOffset);
        toast.show();
    }
}

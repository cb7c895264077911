package org.velreren.basecore.widget;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;
import android.view.Gravity;
import android.widget.Toast;

/**
 * Toasts of the base widgets. Texts may be strings or string resources; calls from any thread are
 * shown on the main thread, and an empty text shows nothing.
 */
public class Unit {

    private static final Handler sMainHandler = new Handler(Looper.getMainLooper());

    private Unit() {
    }

    private static Context app(Context context) {
        Context app = context == null ? null : context.getApplicationContext();
        return app != null ? app : context;
    }

    /** An empty short toast for context, to be given a view or text. */
    public static Toast createToast(Context context) {
        return new Toast(app(context));
    }

    public static Toast makeText(Context context, CharSequence text, int duration) {
        return Toast.makeText(app(context), text, duration);
    }

    public static void showToast(Context context, CharSequence text) {
        showText(context, text, Toast.LENGTH_SHORT);
    }

    public static void show(Context context, CharSequence text) {
        showText(context, text, Toast.LENGTH_SHORT);
    }

    public static void showToast(Context context, int resId) {
        showToast(context, resId, Toast.LENGTH_SHORT);
    }

    public static void showToast(Context context, int resId, int duration) {
        if (context != null && resId != 0) {
            showText(context, context.getString(resId), duration);
        }
    }

    /** duration 0 is short, 1 long. */
    public static void showText(Context context, CharSequence text, int duration) {
        showToast(context, text, duration, Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL, 0, 0);
    }

    /** A toast at gravity with offsets x and y. */
    public static void showToast(final Context context, final CharSequence text, final int duration,
                                 final int gravity, final int x, final int y) {
        if (context == null || TextUtils.isEmpty(text)) {
            return;
        }
        Runnable show = new Runnable() {
            @Override
            public void run() {
                Toast toast = Toast.makeText(app(context), text, duration == Toast.LENGTH_LONG ? Toast.LENGTH_LONG : Toast.LENGTH_SHORT);
                if (gravity != 0) {
                    toast.setGravity(gravity, x, y);
                }
                toast.show();
            }
        };
        if (Looper.myLooper() == Looper.getMainLooper()) {
            show.run();
        } else {
            sMainHandler.post(show);
        }
    }
}

package utils;

import android.content.Context;
import android.view.Gravity;
import android.widget.Toast;

import app.globals.AppContext;
import app.util6.ToastUtils;

/** Short toasts of a text or a string resource, through the app's ToastUtils. */
public final class ToastHelper {

    private ToastHelper() {
    }

    public static void show(CharSequence message) {
        ToastUtils.show(message);
    }

    public static void show(int resId) {
        ToastUtils.show(resId);
    }

    public static void show(Context context, CharSequence message) {
        ToastUtils.show(context, message);
    }

    public static void showToast(CharSequence message) {
        ToastUtils.showToast(message);
    }

    public static void showToast(int resId) {
        ToastUtils.showToast(resId);
    }

    public static void showRes(int resId) {
        ToastUtils.showRes(resId);
    }

    public static void showText(CharSequence message) {
        ToastUtils.showText(message);
    }

    public static void showShort(CharSequence message) {
        ToastUtils.showShortToast(message);
    }

    public static void showWithContext(Context context, CharSequence message) {
        ToastUtils.showWithContext(context, message);
    }

    /** A short toast in the middle of the screen. */
    public static void showCenter(CharSequence message) {
        Context context = AppContext.get();
        if (context == null || message == null) {
            return;
        }
        Toast toast = Toast.makeText(context, message, Toast.LENGTH_SHORT);
        toast.setGravity(Gravity.CENTER, 0, 0);
        toast.show();
    }
}

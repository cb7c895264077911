package com.velreren.financesdk.forpay.base.toast;

import android.content.Context;

/**
 * Toasts of the finance pages: the styled toast of this package ({@link ToastUtils#showToast}),
 * for a text or a string resource. A null context or an empty text shows nothing.
 */
public class PayToast {

    private PayToast() {
    }

    public static void showToast(Context context, String text) {
        ToastUtils.showToast(context, text);
    }

    public static void show(Context context, String text) {
        ToastUtils.showToast(context, text);
    }

    public static void showText(Context context, String text) {
        ToastUtils.showToast(context, text);
    }

    public static void showCustomToast(Context context, String text) {
        ToastUtils.showToast(context, text);
    }

    public static void showTextRes(Context context, int resId) {
        if (context != null && resId != 0) {
            ToastUtils.showToast(context, context.getString(resId));
        }
    }

    public static void showResource(Context context, int resId) {
        showTextRes(context, resId);
    }
}

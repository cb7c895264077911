package com.iqiyi.video.qyplayersdk.adapter;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.widget.Toast;

import app.util6.ToastUtils;

/**
 * 播放器里弹 Toast 的入口，交给应用的 ToastUtils 显示。
 */
public class PlayerWidgetHelper {
    private PlayerWidgetHelper() {
    }

    /** 短时 Toast。 */
    public static void defaultToast(Context context, String message) {
        ToastUtils.defaultToast(context, message);
    }

    /**
     * @param duration Toast.LENGTH_SHORT 或 Toast.LENGTH_LONG
     */
    public static void defaultToast(Context context, String message, int duration) {
        if (duration == Toast.LENGTH_LONG) {
            ToastUtils.showLongText(message);
        } else {
            ToastUtils.defaultToast(context, message);
        }
    }

    /**
     * 弹一个带确定/取消两个按钮的对话框；页面已结束时不弹。
     */
    public static void showCustomDialog(Activity activity, String message, String positiveText, String negativeText,
                                        DialogInterface.OnClickListener positiveListener,
                                        DialogInterface.OnClickListener negativeListener) {
        if (activity == null || activity.isFinishing()) {
            return;
        }
        new AlertDialog.Builder(activity)
                .setMessage(message)
                .setPositiveButton(positiveText, positiveListener)
                .setNegativeButton(negativeText, negativeListener)
                .show();
    }
}

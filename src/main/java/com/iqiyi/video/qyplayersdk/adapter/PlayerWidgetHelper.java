package com.iqiyi.video.qyplayersdk.adapter;

import android.content.Context;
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
}

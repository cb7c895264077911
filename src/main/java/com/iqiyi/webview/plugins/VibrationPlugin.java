/*
 * Gives web pages a short vibration under the plugin name Vibration. vibrate checks for a context
 * and for vibrator hardware, rejecting if either is missing, then vibrates once for 50 ms; cancel
 * resolves without doing anything.
 */
package com.iqiyi.webview.plugins;

import android.annotation.SuppressLint;
import android.content.Context;
import android.os.Build;
import android.os.VibrationEffect;
import android.os.Vibrator;

import com.iqiyi.webview.Plugin;
import com.iqiyi.webview.PluginCall;
import com.iqiyi.webview.annotation.PluginMethod;
import com.iqiyi.webview.annotation.WebViewPlugin;

/**
 * 振动插件
 * <p>
 * 提供设备振动反馈功能
 */
@WebViewPlugin(name = "Vibration")
public class VibrationPlugin extends Plugin {

    @PluginMethod
    public void cancel(PluginCall call) {
        call.resolve();
    }

    @PluginMethod
    @SuppressLint("MissingPermission")
    public void vibrate(PluginCall call) {
        Context context = getContext();
        if (context == null) {
            call.reject("context is null");
            return;
        }

        Vibrator vibrator = (Vibrator) context.getSystemService(Context.VIBRATOR_SERVICE);
        if (vibrator == null || !vibrator.hasVibrator()) {
            call.reject("不支持的操作");
            return;
        }
        // VibrationEffect exists from API 26 (O); older devices use the long-duration overload
        // with the same 50 ms.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            vibrator.vibrate(VibrationEffect.createOneShot(50, VibrationEffect.DEFAULT_AMPLITUDE));
        } else {
            vibrator.vibrate(50);
        }
        call.resolve();
    }
}

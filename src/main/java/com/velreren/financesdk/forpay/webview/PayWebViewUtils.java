/*
 * Static helpers for opening PayWebViewActivity, adjusting the app's recorded CPU ABI, and showing
 * an SSL warning dialog. Both launch methods put the PayWebConfiguration under the "webviewConfig"
 * extra. One addresses the activity by component name in the caller's package, the other by class.
 * checkAndSetAbiInfo reads ApplicationInfo.primaryCpuAbi by reflection and, when it is empty,
 * writes "armeabi" if the device supports that ABI.
 */
package com.velreren.financesdk.forpay.webview;

import android.annotation.TargetApi;
import android.app.Activity;
import android.app.AlertDialog;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ApplicationInfo;
import android.os.Build;
import android.text.TextUtils;
import android.webkit.SslErrorHandler;

import com.velreren.financesdk.forpay.R;
import logging.DbLog;

import java.lang.reflect.Field;

/**
 * 跳转到WebView的工具类，供外部和包内跳转使用。
 */
public class PayWebViewUtils {

    /**
     * Fully qualified class name, combined with the caller's package name to build the component
     * in toWebView.
     */
    public static final String ACTIVITY_NAME = PayWebViewActivity.class.getName();

    private PayWebViewUtils() {

    }

    /**
     * 通过组件名跳转到Webview界面
     *
     * @param context
     * @param config  跳转接口类实现。
     */
    public static void toWebView(Context context, final PayWebConfiguration config) {
        Intent intent = new Intent();
        // The component pairs the context's package with this class name, so the activity has to
        // be declared in that package.
        intent.setComponent(new ComponentName(context.getPackageName(), ACTIVITY_NAME));
        intent.putExtra("webviewConfig", config);
        context.startActivity(intent);
    }

    /**
     * 内部跳转。
     *
     * @param context
     * @param config  跳转接口类实现。
     */
    public static void toWebViewInner(final Context context, final PayWebConfiguration config) {
        Intent intent = new Intent(context, PayWebViewActivity.class);
        // A non-Activity context has no task to launch into, so FLAG_ACTIVITY_NEW_TASK is needed
        // there.
        if (!(context instanceof Activity)) {
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }
        intent.putExtra("webviewConfig", config);
        context.startActivity(intent);
    }

    /**
     * 当前apk包的primaryCpuAbi字段为空时，若设备支持armeabi则将其设为armeabi
     *
     * @param context
     */
    public static void checkAndSetAbiInfo(final Context context) {
        if (context == null || context.getApplicationInfo() == null) {
            return;
        }

        ApplicationInfo appInfo = context.getApplicationInfo();
        try {
            // getField finds only public fields; when the field is absent, the exception is logged
            // and nothing changes.
            Field _primaryCpuAbi = appInfo.getClass().getField("primaryCpuAbi");
            if (_primaryCpuAbi != null) {
                _primaryCpuAbi.setAccessible(true);
                // Only a null or empty ABI is replaced; a value already set is left alone.
                if (TextUtils.isEmpty((String) _primaryCpuAbi.get(appInfo))) {
                    updatePrimaryCpuAbi(_primaryCpuAbi, appInfo);
                }
                _primaryCpuAbi.setAccessible(false);
            }
        } catch (NoSuchFieldException e) {
           DbLog.e(e);
        } catch (IllegalAccessException e) {
            DbLog.e(e);
        } catch(Exception e){
            DbLog.e(e);
        }
    }

    public static void updatePrimaryCpuAbi(Field field, ApplicationInfo appInfo) throws IllegalAccessException {
        // Example: on API 21 or higher with SUPPORTED_ABIS {arm64-v8a, armeabi-v7a, armeabi}, the
        // field becomes "armeabi"; without "armeabi" in the list it stays empty.
        if (isAbiSupported("armeabi")) {
            field.set(appInfo, "armeabi");
        }
    }

    /**
     * 低于API 21时视为支持
     */
    @TargetApi(Build.VERSION_CODES.LOLLIPOP)
    private static boolean isAbiSupported(String abi) {
        // SUPPORTED_ABIS exists from API 21; below that level every ABI is reported as supported.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            for (String _abi : Build.SUPPORTED_ABIS) {
                if (TextUtils.equals(_abi, abi)) {
                    return true;
                }
            }
            return false;
        } else {
            return true;
        }
    }


    /**
     * WebView的SSL证书错误时弹出提示对话框
     *
     * @param context
     * @param handler
     */
    public static void processWebViewSslError(final Context context,
                                              final SslErrorHandler handler) {
        // Builds the same dialog as PayWebViewClient, but its listeners receive null instead of a
        // client, and the strings are resolved through the context.
        AlertDialog.Builder builder = new AlertDialog.Builder(context);
        builder.setTitle(context.getString(
                R.string.p_process_webview_ssl_dialog_title));
        builder.setMessage(context.getString(
                R.string.p_process_webview_ssl_dialog_message));
        builder.setPositiveButton(context.getString(
                        R.string.p_process_webview_ssl_dialog_positive_btn),
                new SslProceedListener(null, handler));
        builder.setNegativeButton(context.getString(
                        R.string.p_process_webview_ssl_dialog_negative_btn),
                new SslCancelListener(null, handler));
        builder.setOnCancelListener(new SslCancelOnCancelListener(null, handler));
        builder.create().show();
    }
}

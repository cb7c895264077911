/*
 * Two WebView helpers. checkAndSetAbiInfo reads ApplicationInfo's primaryCpuAbi field through
 * reflection; when the field is empty, it sets it to "armeabi" if the device lists that ABI, and
 * any reflection failure is only logged. processWebViewSslError shows a dialog in which proceed,
 * cancel and dismiss each get their own listener wrapping the same SslErrorHandler.
 */
package com.iqiyi.basepay.webview;

import android.annotation.TargetApi;
import android.app.AlertDialog;
import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.os.Build;
import android.text.TextUtils;
import android.webkit.SslErrorHandler;

import com.iqiyi.basepay.R;
import logging.DbLog;
import com.iqiyi.basepay.util.BaseCoreUtil;

import java.lang.reflect.Field;

/**
 * 提供webview需要的一些工具类
 */
public class PayWebViewUtils {

    private PayWebViewUtils() {
    }

    /**
     * 兼容性适配代码
     */
    public static void checkAndSetAbiInfo(Context context) {
        if (context == null) {
            return;
        }
        if (context.getApplicationInfo() != null) {
            Field primaryCpuAbiField;
            ApplicationInfo applicationInfo = context.getApplicationInfo();
            try {
                // getField finds only public fields, so a field missing on a given Android build
                // throws NoSuchFieldException, which is logged and ignored.
                primaryCpuAbiField = applicationInfo.getClass().getField("primaryCpuAbi");
                if (primaryCpuAbiField != null) {
                    primaryCpuAbiField.setAccessible(true);
                    String primaryCpuAbi = (String) primaryCpuAbiField.get(applicationInfo);
                    // Only an empty value is replaced; an ABI that is already set is left alone.
                    if (BaseCoreUtil.isEmpty(primaryCpuAbi)) {
                        updatePrimaryCpuAbi(primaryCpuAbiField, applicationInfo);
                    }
                    primaryCpuAbiField.setAccessible(false);
                }
            } catch (NoSuchFieldException e) {
                DbLog.e(e);
            } catch (IllegalAccessException e) {
                DbLog.e(e);
            } catch (Exception e) {
                DbLog.e(e);
            }
        }
    }


    public static void updatePrimaryCpuAbi(Field primaryCpuAbiField, ApplicationInfo applicationInfo) throws IllegalAccessException {
        // Example: a device whose SUPPORTED_ABIS are arm64-v8a, armeabi-v7a, armeabi gets
        // "armeabi"; one listing only arm64-v8a keeps the empty value.
        if (isAbiSupported("armeabi")) {
            primaryCpuAbiField.set(applicationInfo, "armeabi");
        }
    }

    @TargetApi(Build.VERSION_CODES.LOLLIPOP)
    private static boolean isAbiSupported(String abi) {
        String[] supportABIs;
        boolean isSupported = true;
        // Before Lollipop the list is not read and every ABI counts as supported, so there the
        // field is always set.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            supportABIs = Build.SUPPORTED_ABIS;
            isSupported = false;
            for (String deviceAbi : supportABIs) {
                // An exact, case-sensitive match; TextUtils.equals also accepts two nulls as
                // equal.
                if (TextUtils.equals(deviceAbi, abi)) {
                    isSupported = true;
                    break;
                }
            }
        }
        return isSupported;
    }

    /**
     * 提示风险
     */
    public static void processWebViewSslError(Context context, SslErrorHandler sslErrorHandler) {
        AlertDialog.Builder builder = new AlertDialog.Builder(context);
        builder.setTitle(context.getString(R.string.p_process_webview_ssl_dialog_title));
        builder.setMessage(context.getString(R.string.p_process_webview_ssl_dialog_message));
        builder.setPositiveButton(context.getString(R.string.p_process_webview_ssl_dialog_positive_btn), new SslProceedListener(sslErrorHandler));
        builder.setNegativeButton(context.getString(R.string.p_process_webview_ssl_dialog_negative_btn), new SslCancelListener(sslErrorHandler));
        // The cancel listener covers closing by back press or an outside touch, so each way out of
        // the dialog reaches a listener holding sslErrorHandler.
        builder.setOnCancelListener(new SslDismissListener(sslErrorHandler));
        builder.create().show();
    }
}

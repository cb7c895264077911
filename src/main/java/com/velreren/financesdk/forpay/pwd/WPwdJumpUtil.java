/*
 * Static helper that opens the payment-password screens and the security-settings screen, and
 * holds one process-wide password-result listener. Each launch builds an explicit Intent whose
 * component is the caller's package name plus the target activity's class name. The
 * `toPayPwdPages` overloads always put "actionId", and at most one of "from_for_title" or "from"
 * as well. The listener is a static field that callers set, read and clear themselves. It lives
 * until `unRegisterSetPwdListener` runs, whatever screen set it.
 */
package com.velreren.financesdk.forpay.pwd;

import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;

import com.velreren.financesdk.forpay.listener.ISetPayPwdResultListener;
import com.velreren.financesdk.forpay.pwd.activity.WPayPwdControllerActivity;
import com.velreren.financesdk.forpay.pwd.activity.WSecuritySettingActivity;

public class WPwdJumpUtil {

    /**
     * Class names are read from the class objects, so the launch targets stay correct if the
     * activities are renamed or moved.
     */
    private static final String payPwdActivityName = WPayPwdControllerActivity.class.getName();
    private static final String securitySettingActivityName = WSecuritySettingActivity.class.getName();
    public static final String pageSecurity = "pageSecurity";

    private WPwdJumpUtil() {
    }

    /**
     * Holds only one listener, and each `setISetPayPwdResultListener` call replaces the last. An
     * Activity or View held here stays reachable until the field is cleared.
     */
    private static ISetPayPwdResultListener pwdResultListener;


    public static void unRegisterSetPwdListener() {
        pwdResultListener = null;
    }

    public static ISetPayPwdResultListener getISetPayPwdResultListener() {
        return pwdResultListener;
    }

    public static void setISetPayPwdResultListener(ISetPayPwdResultListener listener) {
        pwdResultListener = listener;
    }


    /**
     * 跳转到密码相关页面
     */
    public static void toPayPwdPages(Context context, int actionId) {
        Intent intent = new Intent();
        intent.putExtra("actionId", actionId);
        // The package part comes from the given context, so the intent targets the activity inside
        // the app that is running this code.
        intent.setComponent(new ComponentName(context.getPackageName(), payPwdActivityName));
        context.startActivity(intent);
    }

    public static void toPayPwdPages(Context context, int actionId, int fromForTitle) {
        Intent intent = new Intent();
        intent.putExtra("actionId", actionId);
        intent.putExtra("from_for_title", fromForTitle);
        intent.setComponent(new ComponentName(context.getPackageName(), payPwdActivityName));
        context.startActivity(intent);
    }

    public static void toPayPwdPages(Context context, int actionId, String from) {
        Intent intent = new Intent();
        intent.putExtra("actionId", actionId);
        intent.putExtra("from", from);
        intent.setComponent(new ComponentName(context.getPackageName(), payPwdActivityName));
        context.startActivity(intent);
    }


    public static void toSecuritySettingPage(Context context) {
        Intent intent = new Intent();
        intent.setComponent(new ComponentName(context.getPackageName(), securitySettingActivityName));
        context.startActivity(intent);
    }

}

/*
 * Opens the balance controller screen inside the caller's own app package, passing action code
 * 1003 and the title through intent extras. The caller's result listener is parked in a static
 * field of WBankCardJumpUtil, where the launched screen can reach it.
 */
package com.velreren.financesdk.forpay.oldsmallchange;

import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

import com.velreren.financesdk.forpay.bankcard.WBankCardJumpUtil;
import com.velreren.financesdk.forpay.listener.IPayResultListener;
import com.velreren.financesdk.forpay.oldsmallchange.activity.WBalanceControllerActivity;

/**
 * 零钱余额--跳转
 */

public class WBalanceJumpUtil {
    private WBalanceJumpUtil() {
    }

    private final static String activityClassName = WBalanceControllerActivity.class.getName();

    public static void toBalanceControllerPages(Context mContext, String title, IPayResultListener listener) {
        // The listener lives in one shared static field, so a second call replaces the listener of
        // any earlier call.
        WBankCardJumpUtil.iPayResultListener = listener;
        Intent intent = new Intent();
        // The component uses the caller's package name, so the target activity must be declared in
        // the same app.
        intent.setComponent(new ComponentName(mContext.getPackageName(), activityClassName));
        Bundle bundle = new Bundle();
        bundle.putInt("actionId", 1003);
        bundle.putString("data", title);
        intent.putExtras(bundle);
        mContext.startActivity(intent);
    }
}

/*
 * Launches an in-app plugin activity that carries a Baidu pay order, and relays the pay result
 * back to the caller. One shared instance keeps the listener from the latest doPayMethodAPK call.
 * onResponse hands the result to that listener once and then forgets it, so each pay call should
 * expect at most one answer. lightAPPOnResponse only passes login fields on to BaiduUserInfoTools.
 */
package com.iqiyi.pay.baidu;

import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.os.Parcelable;

import logging.DbLog;
import com.iqiyi.basepay.util.BaseCoreUtil;

/**
 * 百度会员工具类
 */
public class BaiDuAPKHelper {
    private static final String TAG = BaiDuAPKHelper.class.getSimpleName();
    /**
     * Set only by doPayMethodAPK when it gets a non-null listener, and cleared by onResponse; a
     * call with a null listener keeps the earlier one.
     */
    private ResponseDataInterface responseListener;

    public interface ResponseDataInterface {
        /**
         * do pay method response code data
         */
        void onResponse(String code, String data);
    }

    public static BaiDuAPKHelper getInstance() {
        return InstanceHolder.INSTANCE;
    }

    /**
     * The JVM builds INSTANCE when this class is first used, which is the first getInstance call,
     * so there is one instance without any locking.
     */
    private static class InstanceHolder {
        private static final BaiDuAPKHelper INSTANCE = new BaiDuAPKHelper();
    }

    private BaiDuAPKHelper() {
    }

    //跳转百度会员apk
    public void doPayMethodAPK(String orderInfo, String uid, String bduss, String isAutoPay, ResponseDataInterface listener, Context context) {
        // The listener is stored before the input check below, so it stays registered even when no
        // activity is started.
        if (listener != null) {
            this.responseListener = listener;
        }
        if (BaseCoreUtil.isEmpty(orderInfo) || context == null) {
            return;
        }
        Parcelable account = BaiduUserInfoTools.getBdAccount();
        DbLog.i(TAG, "account=====" + account.toString());
        //打开百度钱包
        ComponentName cn = new ComponentName(context.getPackageName(), "org.velreren.android.plugin.activity.PluginTransferActivityNew");
        Intent intent = new Intent();
        intent.putExtra("account", account);
        intent.putExtra("id", "com.velreren.plugin.wallet");
        intent.putExtra("order_info", orderInfo);
        intent.putExtra("uid", uid);
        intent.putExtra("actionId","pay");
        intent.putExtra("bduss",bduss);
        intent.putExtra("isAutoPay",isAutoPay);
        intent.putExtra("isDoPay","isDoPay");
        intent.setComponent(cn);
        // Starting an activity from the application context needs NEW_TASK, since there is no
        // calling activity's task to join.
        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        context.getApplicationContext().startActivity(intent);
    }

    /**
     * 支付完成之后的response
     */
    public void onResponse(String code, String data) {
        // Called after payment completes; it forwards to whichever listener was stored last, then drops it.
        DbLog.i(TAG, "data: ", data, " code: ", code);
        if (responseListener != null) {
            ResponseDataInterface listener = responseListener;
            // The field is cleared before the callback runs, so a new pay call made from inside
            // the callback keeps its own listener.
            responseListener = null;
            listener.onResponse(code, data);
        }
    }

    /**
     * 轻应用，免登。
     */
    public void lightAPPOnResponse(String bduss, String uid, String displayName, String userName,Context context) {
        DbLog.i(TAG, "lightAPPOnResponse:: uid: ", uid, " displayName: ", displayName,
                "userName: ",userName);
        BaiduUserInfoTools.loginBaidu(bduss, uid, displayName, userName,context);
    }
}

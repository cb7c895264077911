/*
 * Checks whether two particular apps are installed by passing a fixed package name to
 * BaseCoreUtil.isAppInstalled. Any exception is logged and reported as not installed.
 */
package com.iqiyi.basepay.util;

import android.content.Context;

import logging.DbLog;

/**
 * 判断应用是否安装
 */
public class AppInstallUtil {
    public static final String TAG = "PayAppTools";

    private AppInstallUtil() {
    }


    /**
     * 判断支付宝是否安装
     *
     * @param activity 传调用页面activity
     * @return 是否安装支付宝
     */
    public static boolean getAlipayInstalledFlag(Context activity) {
        boolean isInstalled = false;
        try {
            // A null activity reaches isAppInstalled, which answers false rather than throwing.
            isInstalled = BaseCoreUtil.isAppInstalled(activity, "com.eg.android.AlipayGphone");
        } catch (Exception e) {
            DbLog.e(e);
        }
        return isInstalled;

    }

    public static boolean isGooglePlayInstalled(Context activity) {
        boolean isInstalled = false;
        try {
            isInstalled = BaseCoreUtil.isAppInstalled(activity, "com.android.vending");
        } catch (Exception e) {
            DbLog.e(e);
        }
        return isInstalled;

    }

}

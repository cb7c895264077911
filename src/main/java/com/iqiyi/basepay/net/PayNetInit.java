/*
 * Sets up the shared network stack once per process, unless the app's package name matches one of
 * two listed package names. It sizes the request and pingback thread pools from the CPU count and
 * from whether this is the process named after the package. It points the HTTP cache at an
 * http_cache folder under the cache directory. It then passes the built configuration, with a
 * QYNetworkOperator, to NetworkManager. The private helpers find the process name, clamp the pool
 * size and make sure the cache folders exist; they keep no state between calls.
 */
package com.iqiyi.basepay.net;

import android.app.ActivityManager;
import android.content.Context;
import android.text.TextUtils;

import logging.DbLog;
import com.velreren.net.adapter.NetworkManager;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

import org.velreren.baseline.adapter.QYNetworkInitiator;
import org.velreren.baseline.adapter.QYNetworkOperator;

public class PayNetInit {

    private PayNetInit(){}

    public static void initHttpManager(Context context) {
        List<String> mWhiteList = new ArrayList<>();
        mWhiteList.add("com.velreren.video");
        mWhiteList.add("com.velreren.test");
        // canInit turns false as soon as one listed name equals the package name, and the loop
        // stops there; for any other package it stays true and initialisation runs.
        boolean canInit = true;
        for (int i = 0; i < mWhiteList.size(); i++) {
            boolean equals = TextUtils.equals(mWhiteList.get(i), context.getPackageName());
            canInit = !equals;
            if (!canInit) {
                break;
            }
        }
        if (canInit) {
            int corePoolSize = getPoolSize();
            //通过进程名判断是否是主进程，用以区分线程池的大小
            String processName = getCurrentProcessName(context);
            // A null process name, when no running entry matches, counts as not main. In the main
            // process on an 8-core device the net pool gets 4 core and 32 maximum threads, and the
            // pingback pool gets 4 and 8; other processes get fixed sizes of 2 and 4 for both
            // pools.
            boolean isMainProcess = TextUtils.equals(processName, context.getPackageName());
            QYNetworkInitiator.Builder builder = new QYNetworkInitiator.Builder();
            builder.cacheDir(getCacheDir(context, "http_cache"))
                    .netThreadPoolSize(isMainProcess ? corePoolSize : 2, isMainProcess ? corePoolSize * 8 : 4)
                    .pingbackThreadPoolSize(isMainProcess ? corePoolSize : 2, isMainProcess ? corePoolSize * 2 : 4);
            NetworkManager.getInstance()
                    .networkOperate(new QYNetworkOperator())
                    .networkInit(builder.build())
                    .init(context);
        }
    }

    /**
     * Returns null when no running process entry has this pid.
     */
    private static String getCurrentProcessName(Context context) {
        int pid = android.os.Process.myPid();
        String processName = null;
        ActivityManager activityManager = (ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE);
        for (ActivityManager.RunningAppProcessInfo appProcess : activityManager.getRunningAppProcesses()) {
            if (appProcess.pid == pid) {
                processName = appProcess.processName;
                break;
            }
        }
        return processName;
    }

    private static int getPoolSize(){
        int cores = Runtime.getRuntime().availableProcessors();
        // Clamps the core count to 2..4: one core gives 2, six give 4, three stay 3.
        return cores < 2 ? 2 : (cores > 4 ? 4 : cores);
    }

    private static File getCacheDir(Context context, String dirName){
        File dir = context.getCacheDir();
        // When getCacheDir returns null, the path is built from the package name instead.
        String path = (dir != null ? dir.getAbsolutePath() : "/data/data/" + context.getPackageName() + "/cache");
        return ensureDirectory(context, path, dirName);
    }

    /**
     * Returns the child folder when child is non-empty, else the parent folder. The File comes
     * back whether or not mkdirs succeeded, and exceptions while handling the parent are only
     * logged.
     */
    private static File ensureDirectory(Context context,String parent, String child){
        File file = new File(parent);
        try {
            boolean fileExist = file.exists();
            if(!fileExist) {
                // The parent's existence is checked again after this call, and mkdirs runs only if
                // it is still missing.
                context.getExternalFilesDir("");
                boolean mInnerPathFileExist = file.exists();
                if(!mInnerPathFileExist) {
                    boolean result = file.mkdirs();
                    if (result) {
                        DbLog.e("PayNetInit", "create parent success!");
                    } else {
                        DbLog.e("PayNetInit", "create parent fail!");
                    }
                }else{
                    DbLog.e("PayNetInit", "mInnerPath is exist!");
                }
            }
        } catch (Exception e) {
            DbLog.e("PayNetInit", "ensureDirExist()>>>exception=", e.getMessage());
        }

        if (null != file && !TextUtils.isEmpty(child)) {
            file = new File(parent, child);
            if (!file.exists()) {
                boolean result = file.mkdirs();
                if (result) {
                    DbLog.e("PayNetInit", "create success!");
                } else {
                    DbLog.e("PayNetInit", "create failed");
                }
            }
        }
        return file;
    }
}

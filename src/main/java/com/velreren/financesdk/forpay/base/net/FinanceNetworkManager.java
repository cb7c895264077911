/*
 * Configures the shared NetworkManager singleton with a cache directory, two thread pool sizes and
 * a Gson converter, unless the app's package name equals CommonBusinessConstants.QIYI_PAKAGE_NAME,
 * in which case it does nothing. initHttpManager drives everything: it sizes the pools from the
 * processor count and from whether the current process is the main process. It builds the cache
 * path through getCacheSubDir and ensureNestedDir, then hands the built configuration to
 * NetworkManager. The class holds no state and cannot be instantiated, so all the work happens in
 * that one static call.
 */
package com.velreren.financesdk.forpay.base.net;

import android.app.ActivityManager;
import android.content.Context;
import android.text.TextUtils;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.velreren.financesdk.forpay.constants.CommonBusinessConstants;
import logging.DbLog;
import com.velreren.net.adapter.NetworkManager;

import java.io.File;

import org.velreren.baseline.adapter.QYNetworkInitiator;
import org.velreren.baseline.adapter.QYNetworkOperator;
import org.velreren.net.convert.gson.GsonConvertFactory;

public class FinanceNetworkManager {
    private FinanceNetworkManager(){ }

    public static void initHttpManager(Context context) {
        String packageName = context.getPackageName();

        // Returns before any setup when running inside that package, so no pools or cache are
        // configured there.
        if (TextUtils.equals(CommonBusinessConstants.QIYI_PAKAGE_NAME, packageName)) {
            return;
        }

        int poolSize = getPoolSize();
        // The main process is the one whose name equals the package name; a null name from
        // getProcessName counts as not main.
        boolean mainProcess = TextUtils.equals(getProcessName(context), context.getPackageName());
        // Example: 8 processors clamp to 4, so the main process gets net pools of 4 to 32 and
        // pingback pools of 4 to 8, while any other process gets 2 to 4 for both.
        int coreSize = mainProcess ? poolSize : 2;
        int maxSize = mainProcess ? poolSize * 8 : 4;
        int pingBackCoreSize = mainProcess ? poolSize : 2;
        int pingBackMaxSize = mainProcess ? poolSize * 2 : 4;

        QYNetworkInitiator.Builder netBuilder = new QYNetworkInitiator.Builder();
        netBuilder.cacheDir(getCacheSubDir(context, "http_cache"))
                .netThreadPoolSize(coreSize, maxSize)
                .pingbackThreadPoolSize(pingBackCoreSize, pingBackMaxSize)
                .addConvertFactory(GsonConvertFactory.create(createGson()));

        NetworkManager.getInstance()
                .networkOperate(new QYNetworkOperator())
                .networkInit(netBuilder.build())
                .init(context);
    }

    private static Gson createGson() {
        return new GsonBuilder()
                .create();
    }


    private static String getProcessName(Context context) {
        int pid = android.os.Process.myPid();
        String processName = null;
        ActivityManager activityManager = (ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE);
        // Stops at the first process whose pid matches this one; returns null when none matches.
        for (ActivityManager.RunningAppProcessInfo appProcess : activityManager.getRunningAppProcesses()) {
            if (appProcess.pid == pid) {
                processName = appProcess.processName;
                break;
            }
        }
        return processName;
    }

    /**
     * Processor count clamped to the range 2 to 4, e.g. 1 gives 2 and 8 gives 4.
     */
    private static int getPoolSize() {
        int coreSize = Runtime.getRuntime().availableProcessors();
        if (coreSize < 2) {
            coreSize = 2;
        }
        if (coreSize > 4) {
            coreSize = 4;
        }
        return coreSize;
    }

    private static File getCacheSubDir(Context context, String innerPath) {
        File cacheDir = context.getCacheDir();
        String path = null;
        if (cacheDir != null) {
            path = cacheDir.getAbsolutePath();
        }
        // Fallback path built from the package name when getCacheDir gives null.
        if (path == null) {
            path = "/data/data/" + context.getPackageName() + "/cache";
        }
        return ensureNestedDir(context, path, innerPath);
    }


    /**
     * Tries to create parent when it is missing, logging the outcome and swallowing any exception,
     * then creates child under it when child is non-empty. Returns that child File even if mkdirs
     * failed, or parent itself when child is empty.
     */
    private static File ensureNestedDir(Context context, String parent, String child) {
        File mInnerPath = new File(parent);
        try {
            if (!mInnerPath.exists()) {
                context.getExternalFilesDir("");
                if (!mInnerPath.exists()) {
                    if (mInnerPath.mkdirs()) {
                        DbLog.e("PayNetInit", "create parent success!");
                    } else {
                        DbLog.e("PayNetInit","create parent fail!");
                    }
                } else {
                    DbLog.e("PayNetInit", "mInnerPath is exist!");
                }
            }
        } catch (Exception e) {
            DbLog.e("PayNetInit", "ensureDirExist()>>>exception=", e.getMessage());
        }
        File innerPathChild = mInnerPath;
        if (null != innerPathChild && !TextUtils.isEmpty(child)) {
            innerPathChild = new File(parent, child);
            //判断文件路径是否存在
            if (!innerPathChild.exists()) {
                if (innerPathChild.mkdirs()) {
                    DbLog.e("PayNetInit", "create success!");
                } else {
                    DbLog.e("PayNetInit", "create failed");
                }
            }
        }
        return innerPathChild;
    }
}

/*
 * Works out whether the current process is the app's main process by comparing the package name
 * with the current process name. The process name comes from up to three fallbacks, used in order:
 * Application.getProcessName on Android P and later, a reflective call to
 * ActivityThread.currentProcessName, and a search of running processes for this pid. The answer is
 * cached in a static tri-state field.
 */
package com.norvabex.cupid.utils;

import android.annotation.SuppressLint;
import android.app.ActivityManager;
import android.app.Application;
import android.content.Context;
import android.os.Build;
import android.os.Process;
import android.text.TextUtils;

import java.lang.reflect.Method;
import java.util.List;

public class ProcessUtils {

    /**
     * -1 means not yet known, 1 means main and 0 means another process. Concurrent first calls may
     * both compute the value, but they store the same result.
     */
    private static int sIsMainProcess = -1;

    /**
     * 获取当前进程名
     * @param appCtx 上下文
     * @return 当前进程名字符串
     */
    @SuppressLint("MissingPermission")
    private static String getCurrentProcessName(Context appCtx) {
        String processName = "";
        try {
            // Application.getProcessName exists only from API 28 (P). On older devices the
            // reflective path runs first.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.P) {
                processName = Application.getProcessName();
                if (!TextUtils.isEmpty(processName)) {
                    return processName;
                }
            }
            try {
                Class<?> activityThreadClass = Class.forName("android.app.ActivityThread");
                Method method = activityThreadClass.getDeclaredMethod("currentProcessName");
                processName = (String) method.invoke(null);
            } catch (Exception e) {
                e.printStackTrace();
            }
            if (!TextUtils.isEmpty(processName)) {
                return processName;
            }
            // This last fallback may return null, which is turned into "" below.
            processName = getProcessNameOld(appCtx);
        } catch (Exception e) {
            e.printStackTrace();
        }
        // Never returns null. A name of "" does not equal the package name, so isMainProcess
        // reports false.
        return processName == null ? "" : processName;
    }

    private static String getProcessNameOld(Context appCtx) {
        int myPid = Process.myPid();
        // Looks for the entry whose pid equals Process.myPid. Returns null if the list is null or
        // has no such entry.
        ActivityManager manger = (ActivityManager) appCtx.getSystemService(Context.ACTIVITY_SERVICE);
        List<ActivityManager.RunningAppProcessInfo> processList = manger.getRunningAppProcesses();
        if (processList == null) {
            return null;
        }
        for (ActivityManager.RunningAppProcessInfo appProcess : processList) {
            if (appProcess.pid == myPid) {
                return appProcess.processName;
            }
        }
        return null;
    }

    /**
     * 判断当前的进程是否主进程
     * @param appCtx 上下文
     * @return 是主进程返回 true，不是返回 false
     */
    public static boolean isMainProcess(Context appCtx) {
        if (sIsMainProcess != -1) {
            return sIsMainProcess == 1;
        }
        // With a null context the cache stays at -1, so this call returns false and a later call
        // with a context still computes the answer. For example, package "com.x.app" and process
        // "com.x.app:remote" give 0.
        if (appCtx != null) {
            sIsMainProcess = appCtx.getPackageName().equals(
                    getCurrentProcessName(appCtx)) ? 1 : 0;
        }
        return sIsMainProcess == 1;
    }
}

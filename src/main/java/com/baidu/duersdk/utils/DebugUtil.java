/*
 * Provides two diagnostics: logging the calling thread's stack frames at error level, and finding
 * the current process's name by matching its pid in ActivityManager's list of running processes.
 */
package com.baidu.duersdk.utils;

import android.app.ActivityManager;
import android.content.Context;
import android.text.TextUtils;

import java.util.Map;

/**
 * debug info
 */
public class DebugUtil {

    public static void printStackTrace(String TAG) {
        // A null or empty tag skips the dump; otherwise each frame is logged on its own line with
        // the suffix ":mCurrent".
        if (!TextUtils.isEmpty(TAG)) {
            Map<Thread, StackTraceElement[]> ts = Thread.getAllStackTraces();
            StackTraceElement[] stackElements = ts.get(Thread.currentThread());
            int length = stackElements.length;
            for (int i = 0; i < length; i++) {
                AppLogger.e(TAG, stackElements[i].toString() + ":mCurrent");
            }
        }
    }

    public static String getCurProcessName(Context context) {

        int pid = android.os.Process.myPid();

        ActivityManager activityManager = (ActivityManager) context
                .getSystemService(Context.ACTIVITY_SERVICE);

        for (ActivityManager.RunningAppProcessInfo appProcess : activityManager
                .getRunningAppProcesses()) {

            // Returns the name of the first entry with this process's pid, or null when no entry
            // matches.
            if (appProcess.pid == pid) {
                return appProcess.processName;
            }
        }
        return null;
    }

}

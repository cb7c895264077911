package org.velreren.android.multidex;

import android.app.ActivityManager;
import android.app.Application;
import android.content.Context;
import android.os.Build;
import android.os.Process;
import android.text.TextUtils;

import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.util.List;

/**
 * Secondary dex install and the current process's name. The app runs on API 21 and up, whose
 * runtime (ART) loads every dex of the apk itself, so install has nothing left to do there.
 */
public final class MultiDex {

    private static final int MIN_NATIVE_MULTIDEX_SDK = 21;

    private MultiDex() {
    }

    public static void install(Context context) {
        if (Build.VERSION.SDK_INT >= MIN_NATIVE_MULTIDEX_SDK) {
            return;
        }
        throw new IllegalStateException("MultiDex needs API " + MIN_NATIVE_MULTIDEX_SDK + " or later, found "
                + Build.VERSION.SDK_INT);
    }

    /**
     * The name of the process this code runs in: Application.getProcessName from API 28, else the
     * running-process list, else /proc/self/cmdline; the package name when none answers.
     */
    public static String getCurrProcessName(Context context) {
        if (Build.VERSION.SDK_INT >= 28) {
            String name = Application.getProcessName();
            if (!TextUtils.isEmpty(name)) {
                return name;
            }
        }
        int pid = Process.myPid();
        ActivityManager am = context == null ? null : (ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE);
        if (am != null) {
            List<ActivityManager.RunningAppProcessInfo> infos = am.getRunningAppProcesses();
            if (infos != null) {
                for (ActivityManager.RunningAppProcessInfo info : infos) {
                    if (info.pid == pid && !TextUtils.isEmpty(info.processName)) {
                        return info.processName;
                    }
                }
            }
        }
        String cmdline = readCmdline();
        if (!TextUtils.isEmpty(cmdline)) {
            return cmdline;
        }
        return context == null ? "" : context.getPackageName();
    }

    private static String readCmdline() {
        InputStream in = null;
        try {
            in = new FileInputStream("/proc/self/cmdline");
            byte[] buf = new byte[256];
            int len = in.read(buf);
            if (len <= 0) {
                return null;
            }
            int end = 0;
            while (end < len && buf[end] != 0) {
                end++;
            }
            return new String(buf, 0, end, "UTF-8").trim();
        } catch (IOException e) {
            return null;
        } finally {
            if (in != null) {
                try {
                    in.close();
                } catch (IOException ignored) {
                }
            }
        }
    }
}

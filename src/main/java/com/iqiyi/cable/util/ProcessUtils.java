/*
 * Identifies the app's processes by name. It resolves and caches the current process name, tells
 * whether the caller is in the main process or in a named one, and checks whether a named process
 * is running. Names starting with ':' are expanded with the package name, and the main process is
 * the one named exactly like the package. The current name comes from ActivityManager's
 * running-process list matched by pid, falling back to the first line of /proc/<pid>/cmdline.
 */
package com.iqiyi.cable.util;

import android.app.ActivityManager;
import android.content.Context;
import android.text.TextUtils;

import java.io.BufferedReader;
import java.io.FileReader;
import java.io.IOException;
import java.util.List;

public class ProcessUtils {
    /**
     * Cache for the current process name; empty means not yet resolved, and a failed lookup leaves
     * it empty so the next call tries again.
     */
    private static String processName = "";

    public static boolean isCurrentProcess(Context context,String target){
        // An empty target means the main process. A target starting with ':' is treated as a
        // suffix of the package name: ":remote" in com.example.app matches com.example.app:remote.
        if(TextUtils.isEmpty(target)){
            return isMainProcess(context);
        }
        if(target.startsWith(":")){
            target = context.getPackageName()+target;
            return target.equals(getProcessName(context));
        }else {
            return target.equals(getProcessName(context));
        }
    }

    /**
     * Compares the given name, not the current process, with the package name.
     */
    public static boolean isMainProcess(Context context, String processName) {
        return TextUtils.equals(processName, context.getPackageName());
    }
    public static boolean isMainProcess(Context context) {
        return TextUtils.equals(getProcessName(context), context.getPackageName());
    }


    /**
     * True when a process of this app named processName (":x" stands for the package name plus
     * ":x") is running.
     */
    public static boolean isProcessAlive(Context context, String processName) {
        if (context == null || TextUtils.isEmpty(processName)) {
            return false;
        }
        // For example, ":push" in com.example.app becomes "com.example.app:push"; full names pass
        // through unchanged.
        String target = processName.startsWith(":") ? context.getPackageName() + processName : processName;
        final ActivityManager activityManager = (ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE);
        if (activityManager == null) {
            return false;
        }
        final List<ActivityManager.RunningAppProcessInfo> processes = activityManager.getRunningAppProcesses();
        // A null list counts as not running.
        if (processes != null) {
            for (ActivityManager.RunningAppProcessInfo process : processes) {
                if (target.equals(process.processName)) {
                    return true;
                }
            }
        }
        return false;
    }

    /**
     * Returns null when lookup fails, so target.equals(...) in isCurrentProcess gives false
     * instead of throwing.
     */
    public static String getProcessName(Context context){
        String result = null;
        if(!TextUtils.isEmpty(processName)){
            result = processName;
        }else {
            final String name = queryProcessName(context);
            if(!TextUtils.isEmpty(name)){
                processName = name;
                result = name;
            }
        }
        return result;
    }

    private static String queryProcessName(Context context){
        String ret = null;
        final ActivityManager activityManager = (ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE);
        if(activityManager == null){
            return ret;
        }

        final int pid = android.os.Process.myPid();
        final List<ActivityManager.RunningAppProcessInfo> processes = activityManager.getRunningAppProcesses();
        if (processes != null) {
            for (ActivityManager.RunningAppProcessInfo process : processes) {
                // Stops at the first entry with this pid; an empty name there leaves ret null and
                // triggers the /proc fallback.
                if (process.pid == pid) {
                    if (!TextUtils.isEmpty(process.processName)) {
                        ret = process.processName;
                    }
                    break;
                }
            }
        }
        if (ret == null) {
            ret = readProcessName(pid);
            // The fallback is accepted only if it contains the package name, such as
            // "com.example.app:remote"; anything else becomes null.
            if (TextUtils.isEmpty(ret) || !ret.contains(context.getPackageName())){
                ret = null;
            }
        }
        return ret;
    }

    private static String readProcessName(int pid){
        BufferedReader reader = null;
        try{
            reader = new BufferedReader(new FileReader("/proc/"+pid+"/cmdline"));
            // readLine stops only at a line break, so NUL separators inside cmdline stay in the
            // line; trim strips leading and trailing characters up to U+0020, which removes
            // trailing NULs, while a null or empty line is returned as is.
            String result = reader.readLine();
            return TextUtils.isEmpty(result) ? result : result.trim();
        }catch (Exception e){
            LogUtils.e("Process", "getProcessName read is fail. exception=%s", e);
        }finally {
            if(reader != null){
                try {
                    reader.close();
                } catch (IOException e) {
                    LogUtils.e("Process", "getProcessName close is fail. exception=%s", e);
                }
            }
        }
        // Reached only after an exception; the reader is closed in finally either way.
        return null;
    }

}

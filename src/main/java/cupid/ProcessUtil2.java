/*
 * Decides whether the current process is the app's main process by comparing the package name with
 * the process name. The name is looked up in stages: Application.getProcessName() on API 28 and
 * up, then a reflective ActivityThread call, then a scan of running processes by pid. The first
 * non-empty answer wins. The result is cached in a static int after the first call that has a
 * non-null context.
 */
package cupid;

import android.app.ActivityManager;
import android.app.Application;
import android.content.Context;
import android.os.Build;
import android.text.TextUtils;

import java.util.List;

public class ProcessUtil2 {
    /**
     * -1 means not computed yet, 1 means main process and 0 means another process.
     */
    private static int cachedState = -1;
    private static String getCurrentProcessName(Context context) {
        String currentProcessName = "";
        try {
            if (Build.VERSION.SDK_INT >= 28) {
                currentProcessName = Application.getProcessName();
                if (!TextUtils.isEmpty(currentProcessName)) {
                    return currentProcessName;
                }
            }
            // Reflective lookup of the process name; a failure here is printed and the pid lookup
            // below still runs.
            try {
                currentProcessName = (String) Class.forName("android.app.ActivityThread").getDeclaredMethod("currentProcessName", new Class[0]).invoke(null, new Object[0]);
            } catch (Exception e) {
                e.printStackTrace();
            }
            if (!TextUtils.isEmpty(currentProcessName)) {
                return currentProcessName;
            }
            currentProcessName = findProcessNameByPid(context);
        } catch (Exception e) {
            e.printStackTrace();
        }
        // The pid scan can return null, so it is turned into "" and the equals check in
        // isMainProcess gives false.
        if (null == currentProcessName) {
            currentProcessName = "";
        }
        return currentProcessName;
    }

    private static String findProcessNameByPid(Context context) {
        int myPid = android.os.Process.myPid();
        // Returns null when the running-process list is null or has no entry with this pid.
        List<ActivityManager.RunningAppProcessInfo> runningAppProcesses = ((ActivityManager) context.getSystemService("activity")).getRunningAppProcesses();
        if (null == runningAppProcesses) {
            return null;
        }
        for (ActivityManager.RunningAppProcessInfo processInfo : runningAppProcesses) {
            if (processInfo.pid == myPid) {
                return processInfo.processName;
            }
        }
        return null;
    }

    public static boolean isMainProcess(Context context) {
        if (cachedState != -1)
            return cachedState == 1;
        // With a null context nothing is cached and false is returned, so a later call with a
        // context still computes the answer.
        if (null != context) {
            cachedState = context.getPackageName().equals(getCurrentProcessName(context)) ? 1 : 0;
        }
        return cachedState == 1;
    }

}

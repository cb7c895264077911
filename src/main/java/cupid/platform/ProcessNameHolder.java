/*
 * Finds and caches the current process name by matching this pid in ActivityManager's
 * running-process list, using the Application held by AppHolder. It then compares that name with
 * the package name to tell whether this is the main process.
 */
package cupid.platform;

import android.app.ActivityManager;
import android.content.Context;
import android.text.TextUtils;

import java.util.List;

public final class ProcessNameHolder {
    private static String cachedProcessName = "";

    public static String getProcessName() {
        if (null == AppHolder.getApplication()) {
            return null;
        }
        // A null or empty lookup result counts as empty here, so the lookup runs again on the next
        // call until a name is found.
        if (TextUtils.isEmpty(cachedProcessName)) {
            cachedProcessName = readProcessName(AppHolder.getApplication());
        }
        return cachedProcessName;
    }

    private static String readProcessName(Context context) {
        int pid = android.os.Process.myPid();
        ActivityManager am = (ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE);
        if (am == null) {
            return null;
        }
        List<ActivityManager.RunningAppProcessInfo> infos = am.getRunningAppProcesses();
        if (infos == null) {
            return null;
        }
        for (ActivityManager.RunningAppProcessInfo info : infos) {
            if (info.pid == pid) {
                return info.processName;
            }
        }
        return null;
    }

    public static boolean isMainProcess() {
        // Needs AppHolder to hold an Application; getProcessName returns null without one.
        return AppHolder.getApplication().getPackageName().equals(getProcessName());
    }
}

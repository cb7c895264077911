package com.iqiyi.iig.shai.util;

import android.app.Activity;
import android.app.ActivityManager;
import android.content.ComponentName;
import android.content.Context;
import android.content.pm.PackageManager;

/**
 * Version of the host app, as the logs report it.
 */
public final class APKVersionCodeUtils {

    private APKVersionCodeUtils() {
    }

    /** The host's version name; "" when the package can't be read. */
    public static String getVerName(Context context) {
        try {
            String name = context.getPackageManager().getPackageInfo(context.getPackageName(), 0).versionName;
            return name == null ? "" : name;
        } catch (PackageManager.NameNotFoundException | RuntimeException e) {
            return "";
        }
    }

    /**
     * The class name of the activity on top of the app's task (the page that hosts detection);
     * "" when it can't be told.
     */
    public static String getTopActivity(Context context) {
        if (context instanceof Activity) {
            return context.getClass().getName();
        }
        try {
            ActivityManager am = (ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE);
            if (am != null && !am.getAppTasks().isEmpty()) {
                ComponentName top = am.getAppTasks().get(0).getTaskInfo().topActivity;
                return top == null ? "" : top.getClassName();
            }
        } catch (RuntimeException e) {
            // no task information; fall through
        }
        return "";
    }
}

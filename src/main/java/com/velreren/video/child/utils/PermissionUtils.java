package com.velreren.video.child.utils;

import android.app.Activity;
import android.content.Intent;
import android.os.Build;

/**
 * Permission helpers of the settings pages.
 */
public final class PermissionUtils {

    private PermissionUtils() {
    }

    /**
     * Opens the system notification settings of this app (the page where the user turns the app's
     * notifications on), as the web bridge's notification action does. A null activity is ignored.
     */
    public static void openNotificationSetting(Activity activity) {
        if (activity == null) {
            return;
        }
        Intent intent = new Intent("android.settings.APP_NOTIFICATION_SETTINGS");
        if (Build.VERSION.SDK_INT >= 26) {
            intent.putExtra("android.provider.extra.APP_PACKAGE", activity.getPackageName());
        } else {
            intent.putExtra("app_package", activity.getPackageName());
            intent.putExtra("app_uid", activity.getApplicationInfo().uid);
        }
        activity.startActivity(intent);
    }
}

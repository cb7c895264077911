/*
 * Tells whether the calling code runs in the app's main process, works out the answer once and
 * caches it in a static Boolean.
 */
package app.util3;

import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.text.TextUtils;
import privacy.PrivacyApi;

public class ProcessChecker {
    private static Boolean mainProcess;

    public static boolean isMainProcess(Context context) {
        if (context == null) {
            throw new IllegalArgumentException("Null Context!");
        }

        // Null means the answer has not been worked out yet; after the first call, the cached
        // value is returned even when a different context is passed.
        if (mainProcess == null) {
            ApplicationInfo applicationInfo = context.getApplicationInfo();
            String processName = applicationInfo != null ? applicationInfo.processName : null;

            if (TextUtils.isEmpty(processName)) {
                // Falls back to the package name when the process name in the application info is
                // missing or empty; the current process counts as main only when its name equals
                // this one.
                processName = context.getPackageName();
            }

            mainProcess = TextUtils.equals(PrivacyApi.getCurrentProcessName(context), processName);
        }

        return mainProcess;
    }
}

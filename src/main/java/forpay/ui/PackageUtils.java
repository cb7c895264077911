/*
 * Tells whether the running app's package name equals the host app package constant; a null
 * context counts as the host.
 */
package forpay.ui;

import android.content.Context;

import app.platform.PackageNames;

public class PackageUtils {

    public static boolean isHostPackage(Context context) {
        if (context == null)
            return true;
        return PackageNames.VIDEO_APP_PACKAGE
                .equals(context.getApplicationInfo().packageName);
    }
}

package passport.util;

import android.content.Context;

/**
 * App checks of the login-way view: whether a third-party app is installed, and whether the
 * Weibo login should go through the web page because the Weibo app, which the SDK login needs,
 * is not on the device.
 */
public class AppUtils {

    private AppUtils() {
    }

    public static boolean isAppInstalled(Context context, String packageName) {
        return context != null && DeviceUtils2.isPackageAvailable(context, packageName);
    }

    public static boolean isWebLoginPreferred(Context context) {
        return !isAppInstalled(context, "com.sina.weibo");
    }
}

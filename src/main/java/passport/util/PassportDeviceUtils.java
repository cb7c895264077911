package passport.util;

import android.content.Context;

/**
 * Device checks of the SNS login page: whether the Baidu app, which the Baidu auto login signs in
 * through, is installed.
 */
public class PassportDeviceUtils {

    private PassportDeviceUtils() {
    }

    public static boolean isAppInstalled(Context context) {
        return context != null && DeviceUtils2.isPackageAvailable(context, "com.baidu.searchbox");
    }
}

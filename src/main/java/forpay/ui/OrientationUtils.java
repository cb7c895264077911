/*
 * Locks an activity to portrait, except on API levels 26 and 27, where the orientation is left
 * unspecified.
 */
package forpay.ui;

import android.app.Activity;
import android.content.pm.ActivityInfo;
import android.os.Build;

public class OrientationUtils {

    public static void setPortrait(Activity activity) {
        // A null activity is ignored.
        if (activity == null)
            return;

        int androidSdkInt = Build.VERSION.SDK_INT;

        if (isAndroidOVersion(androidSdkInt)) {
            // Android 8.0/8.1 上不指定屏幕方向
            activity.setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_UNSPECIFIED);
        } else {
            activity.setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
        }

    }

    private static boolean isAndroidOVersion(int androidSdkVersion) {
        // True only for SDK_INT 26 (O) and 27 (O_MR1), the levels from O up to but not including
        // P.
        return (androidSdkVersion >= Build.VERSION_CODES.O)
                && (androidSdkVersion < Build.VERSION_CODES.P);

    }
}

package popwindow;

import android.app.Activity;

import com.velreren.video.child.R;

import org.velreren.basecore.widget.ToastUtils;

/**
 * Tells the user what the account may not use in the player popups.
 */
public class PermissionRequestHelper {

    private PermissionRequestHelper() {
    }

    /**
     * The account may not use the chosen rate: a short tip says so (a finishing activity gets none).
     */
    public static void requestPermission(Activity activity) {
        if (activity == null || activity.isFinishing()) {
            return;
        }
        ToastUtils.showResourceToast(activity, R.string.rateRestricted);
    }
}

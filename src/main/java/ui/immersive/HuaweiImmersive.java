/*
 * Toggles an activity window's layout parameters between two states. It passes them to a vendor
 * library call with 1 on enter and 0 on exit, then writes them back to the window. A null activity
 * is ignored, and any exception is logged rather than thrown.
 */
package ui.immersive;

import android.annotation.TargetApi;
import android.app.Activity;
import android.view.Window;
import android.view.WindowManager;

import passport.util.ExceptionLogger;

public class HuaweiImmersive extends ImmersiveMode {

    @TargetApi(28)
    @Override
    public void enterImmersive(Activity activity) {
        if (activity == null) {
            return;
        }
        try {
            Window window = activity.getWindow();
            WindowManager.LayoutParams lp = window.getAttributes();
            com.huawei.hms.activity.aux.a(lp, 1);
            // setAttributes is what makes the window apply the changed parameters.
            window.setAttributes(lp);

        } catch (Exception e) {
            ExceptionLogger.d(e);
        }
    }

    @TargetApi(28)
    @Override
    public void exitImmersive(Activity activity) {
        if (activity == null) {
            return;
        }
        try {
            Window window = activity.getWindow();
            WindowManager.LayoutParams lp = window.getAttributes();
            com.huawei.hms.activity.aux.a(lp, 0);
            window.setAttributes(lp);
        } catch (Exception e) {
            ExceptionLogger.d(e);
        }
    }
}

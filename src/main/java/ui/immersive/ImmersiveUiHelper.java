/*
 * Switches an activity between immersive full screen and normal display using system UI visibility
 * bits and window flags. setFullscreen handles both directions. On enter it sets the immersive
 * bits and adds the translucent-navigation and fullscreen flags. On exit it restores the bits and
 * clears those flags. Both directions then hand off to NotchUtils. Entering reads the notch state
 * from NotchUtils, but restoring reads it from CutoutUtil.
 */
package ui.immersive;

import android.app.Activity;
import android.os.Handler;
import android.os.Looper;
import android.view.View;
import android.view.WindowManager;

public class ImmersiveUiHelper {

    private static Handler mainHandler = new Handler(Looper.getMainLooper());

    /**
     * 修改界面显示效果为全屏
     * 4102 = SYSTEM_UI_FLAG_IMMERSIVE_STICKY | SYSTEM_UI_FLAG_FULLSCREEN | SYSTEM_UI_FLAG_HIDE_NAVIGATION
     * 5126 = 4102 | SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN
     */
    public static void setImmersiveUi(Activity activity) {
        int sysUiVisibility;
        View content = activity.getWindow().getDecorView();
        // A notch adds the layout-fullscreen bit, so content is laid out as if the status bar were
        // hidden. Without a notch, the plain 4102 set is used.
        boolean hasCutout = content != null && NotchUtils.hasNotch(content);
        if (hasCutout) {
            sysUiVisibility = 5126;
        } else {
            sysUiVisibility = 4102;
        }
        activity.getWindow()
                .getDecorView()
                .setSystemUiVisibility(sysUiVisibility);
    }

    /**
     * Does the same work as setImmersiveUi, but returns quietly on a null activity instead of
     * throwing from getWindow.
     */
    public static void setImmersiveUiSafe(Activity activity) {
        if (activity == null) {
            return;
        }
        int sysUiVisibility;
        View content = activity.getWindow().getDecorView();
        boolean hasCutout = content != null && NotchUtils.hasNotch(content);
        if (hasCutout) {
            sysUiVisibility = 5126;
        } else {
            sysUiVisibility = 4102;
        }
        activity.getWindow()
                .getDecorView()
                .setSystemUiVisibility(sysUiVisibility);
    }

    public static void setFullscreen(Activity activity, boolean enable) {
        if (activity == null) {
            return;
        }

        if (enable) {
            ImmersiveUiHelper.setImmersiveUiSafe(activity);
            activity.getWindow().addFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_NAVIGATION);
            activity.getWindow().addFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN);
            NotchUtils.enterFullscreen(activity);
        } else {
            ImmersiveUiHelper.restoreUi(activity);
            activity.getWindow().clearFlags((WindowManager.LayoutParams.FLAG_TRANSLUCENT_NAVIGATION));
            activity.getWindow().clearFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN);
            NotchUtils.exitFullscreen(activity);
        }
    }

    public static void restoreUi(Activity activity) {
        int sysUiVisibility;
        // CutoutUtil.hasCutout is true when the model is unlisted, no notch is found and the
        // stored flag is false. In that case 1024, the layout-fullscreen bit (5126 minus 4102),
        // stays set after leaving full screen.
        boolean hasNotch = CutoutUtil.hasCutout(activity);

        if (hasNotch) {
            // 0x00000400 = 1024
            sysUiVisibility = 1024;
        } else {
            sysUiVisibility = 0;
        }
        activity.getWindow()
                .getDecorView()
                .setSystemUiVisibility(sysUiVisibility);
    }
}

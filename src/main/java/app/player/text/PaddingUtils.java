/*
 * Sets a view's left padding to the given value only in landscape on a notched screen, and to zero
 * in every other case or on reset.
 */
package app.player.text;

import android.app.Activity;
import android.view.View;

import app.screen.ScreenUtil;

import com.iqiyi.video.qyplayersdk.util.ViewUtils;

import ui.immersive.NotchUtils;

public class PaddingUtils {
    public static void setPaddingLeftIfNotch(Activity activity, View view, int paddingLeft) {
        // A null activity or view returns without touching padding, so any earlier value stays.
        if (activity == null || view == null) {
            return;
        }
        if (ScreenUtil.isLandscape(activity) && NotchUtils.hasNotch(activity)) {
            ViewUtils.setPaddingLeft(view, paddingLeft);
        } else {
            ViewUtils.setPaddingLeft(view, 0);
        }
    }

    public static void resetPaddingLeft(View view) {
        ViewUtils.setPaddingLeft(view, 0);
    }

}

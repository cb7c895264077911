/*
 * Widens a view's right padding, and optionally its width, by a shared default padding, but only
 * on views for which CutoutUtil reports no cutout support.
 */
package player.panel;

import android.app.Activity;
import android.view.View;
import android.view.ViewGroup;

import app.player11.PlayTools;
import app.screen.DensityUtil;
import ui.immersive.CutoutUtil;

public class PaddingUtils {
    /**
     * Shared by all callers; starts at 25 dp converted to pixels and is replaced by the status bar
     * height once initDefaultPadding sees a positive value.
     */
    public static int defaultPadding = PlayTools.dpToPxInt(25);

    public static void initDefaultPadding(Activity activity) {
        int statusbarHeight = DensityUtil.getStatusBarHeight(activity);
        if (statusbarHeight > 0) {
            defaultPadding = statusbarHeight;
        }
    }

    public static void applyPadding(View target) {
        applyPadding(target, true);
    }

    public static void applyPadding(View target, boolean adjustWidth) {
        applyPaddingWithWidth(target, adjustWidth, defaultPadding);
    }

    public static void applyPaddingWithWidth(View target, boolean adjustWidth, int padding) {
        if (!CutoutUtil.supportsCutout(target)) {
            target.setPadding(target.getPaddingLeft(),
                    target.getPaddingTop(),
                    target.getPaddingRight() + padding,
                    target.getPaddingBottom());
            if (adjustWidth) {
                ViewGroup.LayoutParams layoutParams = target.getLayoutParams();
                // The width grows by the same amount so the content area keeps its size. Because
                // this adds to the numeric width, it expects an explicit pixel size and non-null
                // layout params, and each call adds the padding again.
                layoutParams.width += padding;
                target.setLayoutParams(layoutParams);
            }
        }
    }
}

/*
 * Bubble tip that reuses the base bubble layout and then repositions the bubble view relative to
 * the anchor. Its height follows the display height and the orientation, and its width is a fixed
 * 330dp.
 */
package app.panel2;

import android.app.Activity;
import android.view.View;
import android.widget.RelativeLayout;

import app.bubble.BubbleParams;
import app.bubble.BubbleTip;
import app.screen.DensityUtil;
import app.screen.ScreenUtil;

public class DanmakuSettingsPanel extends BubbleTip {
    @Override
    public String getText() {
        return "弹幕设置";
    }

    @Override
    public RelativeLayout show(Activity activity, RelativeLayout container, View anchor, BubbleParams params) {
        final RelativeLayout view = super.show(activity, container, anchor, params);
        if (view != null) {
            RelativeLayout.LayoutParams layoutParams = (RelativeLayout.LayoutParams) bubbleView.getLayoutParams();
            if (layoutParams != null) {
                // Adds 5dp on top of whatever bottom margin the base show already set, rather than
                // replacing it.
                layoutParams.bottomMargin += DensityUtil.dpToPx(activity, 5);
                int[] location = new int[2];
                anchor.getLocationOnScreen(location);
                // Puts the bubble's left edge 15dp left of the anchor's on-screen horizontal
                // centre; e.g. anchor at x=100px, 60px wide, density 2 gives 100 + 30 - 30 =
                // 100px.
                layoutParams.leftMargin = (int) (location[0] + anchor.getWidth() / 2f - DensityUtil.dpToPx(activity, 15f));
            }
        }
        return view;
    }

    @Override
    public int getBubbleHeight(Activity activity) {
        // Landscape uses 80% and portrait 65% of display height, truncated; e.g. 1080px gives 864
        // or 702.
        return (int) (ScreenUtil.isLandscape(activity) ? ScreenUtil.getDisplayHeight(activity) * 0.8f : ScreenUtil.getDisplayHeight(activity) * 0.65f);
    }

    @Override
    public int getBubbleWidth(Activity activity) {
        return DensityUtil.dpToPx(activity, 330);
    }
}

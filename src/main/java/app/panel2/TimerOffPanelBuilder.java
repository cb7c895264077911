/*
 * Wraps the base bubble's width, height and content width, uses a fixed label, and adds side
 * padding to the container that show returns.
 */
package app.panel2;

import android.app.Activity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;

import app.bubble.BubbleParams;
import app.bubble.BubbleTip;
import app.screen.DensityUtil;

public class TimerOffPanelBuilder extends BubbleTip {

    @Override
    public RelativeLayout show(Activity activity, RelativeLayout popPanelRoot, View anchor, BubbleParams params) {
        RelativeLayout container = super.show(activity, popPanelRoot, anchor, params);
        // Adds 12 dp left and right padding to the container from the base show, with no vertical
        // padding, before handing it back.
        container.setPadding(DensityUtil.dpToPx(activity, 12), 0,DensityUtil.dpToPx(activity, 12), 0);
        return container;
    }

    @Override
    public int getContentWidth() {
        return ViewGroup.LayoutParams.WRAP_CONTENT;
    }

    @Override
    public String getText() {
        return "定时关闭";
    }

    @Override
    public int getBubbleHeight(Activity activity) {
        return ViewGroup.LayoutParams.WRAP_CONTENT;
    }

    @Override
    public int getBubbleWidth(Activity activity) {
        return ViewGroup.LayoutParams.WRAP_CONTENT;
    }

}

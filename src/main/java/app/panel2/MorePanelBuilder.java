/*
 * Declares a bubble 351 dp wide with wrapped height and a fixed label; BubbleTip does the rest.
 */
package app.panel2;

import android.app.Activity;
import android.view.ViewGroup;

import app.bubble.BubbleTip;
import app.screen.DensityUtil;

public class MorePanelBuilder extends BubbleTip {

    @Override
    public String getText() {
        return "更多";
    }

    @Override
    public int getBubbleHeight(Activity activity) {
        return ViewGroup.LayoutParams.WRAP_CONTENT;
    }

    @Override
    public int getBubbleWidth(Activity activity) {
        return DensityUtil.dpToPx(activity, 351f);
    }

}

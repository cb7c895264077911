/*
 * Declares a bubble 264 dp wide with wrapped height, a fixed label and its own left margin;
 * BubbleTip handles layout and display.
 */
package app.panel2;

import android.app.Activity;
import android.view.ViewGroup;

import app.bubble.BubbleTip;
import app.screen.DensityUtil;

public class MoreSpeedPanelBuilder extends BubbleTip {

    /**
     * The 12 dp margin is converted with a null context.
     */
    @Override
    protected int getLeftMargin() {
        return DensityUtil.dpToPx(null, 12);
    }

    @Override
    public String getText() {
        return "更多速看版";
    }

    @Override
    public int getBubbleHeight(Activity activity) {
        return ViewGroup.LayoutParams.WRAP_CONTENT;
    }

    @Override
    public int getBubbleWidth(Activity activity) {
        return DensityUtil.dpToPx(activity, 264);
    }

}

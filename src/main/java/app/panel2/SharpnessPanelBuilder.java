/*
 * Declares a bubble 264 dp wide with wrapped height and a fixed label; BubbleTip handles layout
 * and display.
 */
package app.panel2;

import android.app.Activity;
import android.view.ViewGroup;

import app.bubble.BubbleTip;
import app.screen.DensityUtil;

public class SharpnessPanelBuilder extends BubbleTip {

    @Override
    public String getText() {
        return "清晰度";
    }

    @Override
    public int getBubbleHeight(Activity activity) {
        return ViewGroup.LayoutParams.WRAP_CONTENT;
    }

    @Override
    public int getBubbleWidth(Activity activity) {
        return DensityUtil.dpToPx(activity, 264f);
    }

}

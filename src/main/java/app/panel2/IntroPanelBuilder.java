/*
 * Declares a 500 by 500 dp bubble with a fixed label and a fixed ARGB background color, leaving
 * layout and display to BubbleTip.
 */
package app.panel2;

import android.app.Activity;

import app.bubble.BubbleTip;
import app.screen.DensityUtil;

public class IntroPanelBuilder extends BubbleTip {

    @Override
    protected int getBackgroundColor() {
        return -15460838;
    }

    @Override
    public String getText() {
        return "简介";
    }

    @Override
    public int getBubbleHeight(Activity activity) {
        return DensityUtil.dpToPx(activity, 500f);
    }

    @Override
    public int getBubbleWidth(Activity activity) {
        return DensityUtil.dpToPx(activity, 500f);
    }


}

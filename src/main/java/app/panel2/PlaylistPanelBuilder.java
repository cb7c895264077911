/*
 * Declares a 500 by 500 dp bubble with a fixed label and a fixed ARGB background color, and
 * overrides shouldShow so that it always returns false.
 */
package app.panel2;

import android.app.Activity;

import app.bubble.BubbleTip;
import app.screen.DensityUtil;

public class PlaylistPanelBuilder extends BubbleTip {

    @Override
    protected int getBackgroundColor() {
        return -15460838;
    }

    @Override
    public String getText() {
        return "播单";
    }

    @Override
    protected boolean shouldShow() {
        return false;
    }

    @Override
    public int getBubbleHeight(Activity activity) {
        return DensityUtil.dpToPx(activity, 500f);
    }

    @Override
    public int getBubbleWidth(Activity activity) {
        return DensityUtil.dpToPx(activity, 500f);
    }

    public PlaylistPanelBuilder() {
        super();
    }
}

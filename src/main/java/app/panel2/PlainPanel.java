/*
 * Minimal bubble tip: overrides only the background colour, supplies empty text, and sizes the
 * bubble as a 500dp square whatever the orientation.
 */
package app.panel2;

import android.app.Activity;

import app.bubble.BubbleTip;
import app.screen.DensityUtil;

public class PlainPanel extends BubbleTip {
    @Override
    protected int getBackgroundColor() {
        return -15460838;
    }

    @Override
    public String getText() {
        return "";
    }

    @Override
    public int getBubbleHeight(Activity activity) {
        return DensityUtil.dpToPx(activity, 500);
    }

    @Override
    public int getBubbleWidth(Activity activity) {
        return DensityUtil.dpToPx(activity, 500);
    }
}

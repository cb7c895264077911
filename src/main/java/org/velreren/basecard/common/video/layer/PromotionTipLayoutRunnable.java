package org.velreren.basecard.common.video.layer;

import android.view.ViewGroup;
import android.widget.RelativeLayout;

/**
 * Posted once the buy layer's buttons are laid out: sets the promotion tip as a badge on the
 * top right corner of the buy button area (right edges lined up, the tip just above the area).
 */
class PromotionTipLayoutRunnable implements Runnable {
    private final CardVideoBuyInfoLayer layer;
    private final ViewGroup.LayoutParams layoutParams;

    PromotionTipLayoutRunnable(CardVideoBuyInfoLayer layer, ViewGroup.LayoutParams layoutParams) {
        this.layer = layer;
        this.layoutParams = layoutParams;
    }

    @Override
    public void run() {
        if (!(layoutParams instanceof RelativeLayout.LayoutParams)) {
            return;
        }
        RelativeLayout.LayoutParams params = (RelativeLayout.LayoutParams) layoutParams;
        params.leftMargin = Math.max(0, layer.buyButtonArea.getRight() - layer.promotionTip.getWidth());
        params.topMargin = Math.max(0, layer.buyButtonArea.getTop() - layer.promotionTip.getHeight());
        layer.promotionTip.setLayoutParams(params);
    }
}

package org.velreren.basecard.common.video.layer;

import android.view.View;

/**
 * Posted after the buy layer set its buttons: shows the promotion tip again, placed over the
 * buttons as they are now laid out.
 */
class TipLabelCallback implements Runnable {
    private final CardVideoBuyInfoLayer layer;

    TipLabelCallback(CardVideoBuyInfoLayer layer) {
        this.layer = layer;
    }

    @Override
    public void run() {
        if (layer.promotionTip != null) {
            layer.promotionTip.setVisibility(View.VISIBLE);
            layer.updatePromotionTipLayout();
        }
    }
}

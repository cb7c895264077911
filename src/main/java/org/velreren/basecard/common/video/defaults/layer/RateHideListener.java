package org.velreren.basecard.common.video.defaults.layer;

import android.view.View;
import android.view.animation.Animation;

/**
 * Hide animation of the rate layer: the layer is gone once the animation ends, and a shown ad
 * image is reported hidden.
 */
public class RateHideListener implements Animation.AnimationListener {
    private final CardVideoRateLayer layer;

    public RateHideListener(CardVideoRateLayer layer) {
        this.layer = layer;
    }

    @Override
    public void onAnimationStart(Animation animation) {
    }

    @Override
    public void onAnimationEnd(Animation animation) {
        layer.setLayerVisibility(View.GONE);
        if (layer.rateAd != null && layer.rateImageLayout != null
                && layer.rateImageLayout.getVisibility() == View.VISIBLE) {
            layer.sendAdHideEvent();
        }
    }

    @Override
    public void onAnimationRepeat(Animation animation) {
    }
}

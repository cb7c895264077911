package org.velreren.basecard.common.video.defaults.layer;

import android.view.View;
import android.view.animation.Animation;

/**
 * Show animation of the rate layer: the layer becomes visible as the animation starts, and the
 * rate ad is refreshed once it has slid in (as the unanimated path does).
 */
public class RateShowListener implements Animation.AnimationListener {
    private final CardVideoRateLayer layer;

    public RateShowListener(CardVideoRateLayer layer) {
        this.layer = layer;
    }

    @Override
    public void onAnimationStart(Animation animation) {
        layer.setLayerVisibility(View.VISIBLE);
    }

    @Override
    public void onAnimationEnd(Animation animation) {
        layer.refreshRateAd();
    }

    @Override
    public void onAnimationRepeat(Animation animation) {
    }
}

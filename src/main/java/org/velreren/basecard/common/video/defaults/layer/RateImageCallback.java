package org.velreren.basecard.common.video.defaults.layer;

import android.graphics.Bitmap;
import android.view.View;

import org.velreren.basecore.imageloader.AbstractImageLoader;

/**
 * Result of the rate layer's ad image: shown (and reported shown) only if the image view still
 * waits for that url; a failed load hides the image area and reports the ad removed.
 */
public class RateImageCallback implements AbstractImageLoader.ImageLoadListener {
    private final CardVideoRateLayer layer;

    public RateImageCallback(CardVideoRateLayer layer) {
        this.layer = layer;
    }

    @Override
    public void onSuccessResponse(Bitmap bitmap, String url) {
        if (bitmap == null || layer.rateImage == null || url == null || !url.equals(layer.rateImage.getTag())) {
            return;
        }
        layer.rateImage.setImageBitmap(bitmap);
        layer.rateImageLayout.setVisibility(View.VISIBLE);
        layer.sendAdShowEvent();
    }

    @Override
    public void onErrorResponse(int code) {
        if (layer.rateImageLayout != null) {
            layer.rateImageLayout.setVisibility(View.GONE);
        }
        layer.sendAdRemoveEvent();
    }
}

package org.teldetix.video.image;

import com.facebook.drawee.generic.RoundingParams;

/**
 * Builds the display options of a player image: the corner radius (pixels) its picture is
 * rounded with.
 */
public class ImageOptionsBuilder {

    private float roundCorner;

    public ImageOptionsBuilder setRoundCorner(int radius) {
        roundCorner = radius;
        return this;
    }

    public RoundingParams build() {
        return RoundingParams.fromCornersRadius(roundCorner);
    }
}

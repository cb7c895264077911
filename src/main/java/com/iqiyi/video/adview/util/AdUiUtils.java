package com.iqiyi.video.adview.util;

/**
 * Sizing helpers for ad views.
 */
public final class AdUiUtils {
    private AdUiUtils() {
    }

    /**
     * The factor that fits an image of width x height inside a maxWidth x maxHeight box keeping
     * its proportions (the smaller of the two side ratios); 0 for an image without a size.
     */
    public static double calculateImageRatio(int width, int height, int maxWidth, int maxHeight) {
        if (width <= 0 || height <= 0) {
            return 0;
        }
        return Math.min((double) maxWidth / width, (double) maxHeight / height);
    }
}

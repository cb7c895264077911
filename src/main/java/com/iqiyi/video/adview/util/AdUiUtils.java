package com.iqiyi.video.adview.util;

import org.velreren.context.QyContext;

import app.utils.SharedPrefs;

/**
 * Sizing helpers and switches for ad views.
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

    /**
     * Whether the ad landing web views load their URL as given, without the common request
     * params: the "ad_disable_auto_add_params" switch in the default preferences (off unless set
     * above 0).
     */
    public static boolean adDisableAutoAddParamsSwitch() {
        return SharedPrefs.getDefaultInt(QyContext.getAppContext(), "ad_disable_auto_add_params", 0) > 0;
    }
}

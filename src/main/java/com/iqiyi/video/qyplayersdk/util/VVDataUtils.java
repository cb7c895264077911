package com.iqiyi.video.qyplayersdk.util;

import android.text.TextUtils;

/**
 * Values of the VV statistics built from several parts.
 */
public final class VVDataUtils {

    private VVDataUtils() {
    }

    /**
     * The resolution field of the VV: the screen's resolution and the video's, "w*h,w*h", with
     * "null" for a part that is not known (the VV starts out as "screen,null").
     */
    public static String constructResolution(String screenResolution, String videoResolution) {
        return (TextUtils.isEmpty(screenResolution) ? "null" : screenResolution) + ","
                + (TextUtils.isEmpty(videoResolution) ? "null" : videoResolution);
    }
}

package com.iqiyi.video.adview.util;

import android.text.TextUtils;

import com.airbnb.lottie.LottieComposition;

import org.velreren.basecore.widget.shakeguide.ShakeGuideLottieCache;

/**
 * Ad guide animations by their lottie id: the ad SDK downloads them into the shake guide's lottie
 * cache, which this reads.
 */
public final class LottieIdUtils {
    private LottieIdUtils() {
    }

    /** The downloaded animation of this id, or null when the id is empty or not downloaded (or unreadable). */
    public static LottieComposition getCompositionFromCache(String lottieId) {
        if (TextUtils.isEmpty(lottieId)) {
            return null;
        }
        return ShakeGuideLottieCache.INSTANCE.getCompositionFromCache2(lottieId);
    }
}

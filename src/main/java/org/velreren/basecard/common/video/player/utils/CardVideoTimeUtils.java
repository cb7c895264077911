package org.velreren.basecard.common.video.player.utils;

import android.os.SystemClock;

/**
 * Time stamps for the card video player's trace logs.
 */
public final class CardVideoTimeUtils {
    private CardVideoTimeUtils() {
    }

    /** Milliseconds since boot (not counting sleep), for durations between trace lines. */
    public static long getTime() {
        return SystemClock.uptimeMillis();
    }
}

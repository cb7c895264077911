/*
 * Keeps a concurrent registry of per-type position adjusters, plus two pure helpers that keep a
 * seek target clear of an end position.
 */
package org.teldetix.video.cartoon.interact;

import java.util.concurrent.ConcurrentHashMap;

public final class SeekAdjustUtils {
    private static final ConcurrentHashMap<Integer, Adjuster> adjusters = new ConcurrentHashMap<>();

    public interface Adjuster {
        int adjust(int position, int duration);
    }

    public static int adjustValue(int type, int position, int duration) {
        Adjuster adjuster = adjusters.get(type);
        // Without an adjuster for type, position passes through unchanged.
        return adjuster == null ? position : adjuster.adjust(position, duration);
    }

    /** 距结尾不足 6 秒或越过结尾时退回到结尾前 8 秒，并限制在 [0, max] 内 */
    public static int clampSeekPosition(int position, int max, long initialPosition) {
        long clampedPos = (long) position;
        // An end of 0 or less returns position unchanged, even beyond max.
        if (initialPosition <= 0) {
            return position;
        }

        long duration = initialPosition - clampedPos;
        // Example with end 60000: 57000 and 65000 both become 52000, 50000 stays; an end of 5000
        // gives -3000, raised to 0.
        if ((duration < 6000 && initialPosition > clampedPos) || clampedPos >= initialPosition) {
            clampedPos = initialPosition - 8000;
        }
        if (clampedPos < 0) clampedPos = 0;

        if (max > 0 && clampedPos > (long) max) {
            clampedPos = (long) max;
        }
        return (int) clampedPos;
    }

    public static void registerAdjuster(int type, Adjuster adjuster) {
        if (adjuster == null) {
            adjusters.remove(type);
        } else {
            adjusters.put(type, adjuster);
        }
    }

    /** duration 是否位于 position 前 8 秒附近（误差 400 毫秒内） */
    public static boolean isNearPosition(int target, int duration, long position) {
        if (position <= 0 || target - duration < 250) {
            return false;
        }

        long adjusted = position - 8000;
        if (adjusted < 0) adjusted = 0;
        long current = (long) duration;
        if (current + 50 >= position) {
            return false;
        }

        long diff = current - adjusted;
        if (diff < 0) diff = -diff;
        // Example: position 60000, duration 52200, target 100000 give adjusted 52000 and diff 200,
        // so true; duration 59960 fails the 50 ms check first.
        return diff < 400;
    }

    public static void unregisterAdjuster(int type) {
        adjusters.remove(type);
    }
}

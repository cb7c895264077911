/*
 * Turns the time elapsed since a start timestamp into a progress percentage that stays within
 * 1..99.
 */
package app.aiimage.event;

import app.math.MathUtils2;

public final class ProgressCalculator {
    public static final ProgressCalculator INSTANCE = new ProgressCalculator();

    private ProgressCalculator() {
    }

    /**
     * When bit 2 of mask is set, now is ignored and the current wall-clock time is used instead.
     */
    public static int computePercentDefault(ProgressCalculator calculator, long startTime, long now, int mask, Object marker) {
        return calculator.computePercent(startTime, (mask & 2) != 0 ? System.currentTimeMillis() : now);
    }

    // Maps the elapsed time onto 1..99 percent over a 40 second span
    public final int computePercent(long startTime, long now) {
        if (startTime <= 0) {
            return 1;
        }
        if (now <= startTime) {
            return 1;
        }
        // Example: 20000 ms elapsed gives 20000 * 100 / 40000 = 50, and 60000 ms gives 150, which
        // is clamped to 99.
        return MathUtils2.clamp((int) ((((float) (now - startTime)) * 100.0f) / ((float) 40000)), 1, 99);
    }
}

/*
 * Sums elapsed slices until stayMs is reached and records that point as engagedAt; after that, the
 * idle deadline runs from lastMark and the give-up deadline from engagedAt.
 */
package com.iqiyi.webcontainer.interactive;

final class StayTimer {
    long accumulatedMs;
    long lastMark;
    long engagedAt = -1L;
    boolean paused;
    boolean finished;

    void accumulateStay(long elapsed, long stayMs) {
        if (finished) return;
        accumulatedMs += Math.max(0L, elapsed);
        if (engagedAt < 0L && stayMs >= 0L && accumulatedMs >= stayMs) {
            engagedAt = accumulatedMs;
            lastMark = engagedAt;
        }
    }

    boolean isTouchIdleDue(long touchIdleMs) {
        return engagedAt >= 0L && !paused && accumulatedMs - lastMark >= touchIdleMs;
    }

    boolean isGiveUpDue(long giveUpMs) {
        return engagedAt >= 0L && accumulatedMs - engagedAt > giveUpMs;
    }

    /**
     * Engaged at 30000, now at 40000, with lastMark 35000, idle 10000 and give-up 60000, this
     * gives min(50000, 5000) = 5000, never less than 1.
     */
    long remainingMs(long stayMs, long touchIdleMs, long giveUpMs) {
        if (engagedAt < 0L) return Math.max(1L, stayMs - accumulatedMs);
        long remainingGiveUp = giveUpMs - (accumulatedMs - engagedAt);
        long remainingIdle = touchIdleMs - (accumulatedMs - lastMark);
        return Math.max(1L, paused ? remainingGiveUp : Math.min(remainingGiveUp, remainingIdle));
    }

    void resumeTracking() {
        paused = false;
        lastMark = accumulatedMs;
    }

    void setPaused(boolean value) {
        paused = value;
        lastMark = accumulatedMs;
    }
}

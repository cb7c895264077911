// Stand-in for the UPnP stack's timer helper (the casting engine's UPnP library is not served
// here).
package org.cybergarage.util;

public final class TimerUtil {
    private TimerUtil() {
    }

    /** Sleeps this many milliseconds; an interrupt ends the wait early. */
    public static void wait(int millis) {
        try {
            Thread.sleep(millis);
        } catch (InterruptedException e) {
            Thread.currentThread().interrupt();
        }
    }
}

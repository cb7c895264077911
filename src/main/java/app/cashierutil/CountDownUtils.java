package app.cashierutil;

/** The short-series cashier's offer countdown. */
public final class CountDownUtils {

    private CountDownUtils() {
    }

    /** Milliseconds from the server's time to the offer's end; 0 once it has ended. */
    public static long getRemainingTime(long endTime, long sysTime) {
        return Math.max(0, endTime - sysTime);
    }
}

package talviza;

import logging.Logger2;

/**
 * Log of the pingback layer and of the web pages' console: messages and errors go to the app's
 * log under the "PingbackLogger" tag.
 */
public final class PingbackLogger {

    private static final String TAG = "PingbackLogger";

    public static final PingbackLogger instance = new PingbackLogger();

    private PingbackLogger() {
    }

    public void log(String message) {
        Logger2.d(TAG, message);
    }

    /**
     * Called when a web page that logged its console here goes away. Lines go straight to the app
     * log and nothing is kept between pages, so there is nothing to clear.
     */
    public void reset() {
    }

    public static void logError(String tag, Throwable error) {
        Logger2.e(TAG, tag, ": ", error);
    }
}

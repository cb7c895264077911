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

    public static void logError(String tag, Throwable error) {
        Logger2.e(TAG, tag, ": ", error);
    }
}

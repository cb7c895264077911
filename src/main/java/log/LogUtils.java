package log;

import logging.Logger2;

/**
 * Tagged debug log calls as the player widgets and game lists name them; each writes through
 * {@link Logger2} (only while debug logging is on).
 */
public final class LogUtils {

    private LogUtils() {
    }

    public static void logMessage(Object tag, Object... messages) {
        Logger2.logMessage(tag, messages);
    }

    public static void logValues(Object tag, Object... messages) {
        Logger2.logValues(tag, messages);
    }

    public static void logDetails(Object tag, Object... messages) {
        Logger2.logDetail(tag, messages);
    }

    public static void d(Object tag, Object... messages) {
        Logger2.logDebug(tag, messages);
    }

    public static void e(Object tag, Object... messages) {
        Logger2.logError(tag, messages);
    }
}

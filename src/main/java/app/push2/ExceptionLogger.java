/*
 * Logs an exception's message at debug level under a fixed tag, ignoring null exceptions and null
 * messages.
 */
package app.push2;

import push.log.PushLogger;

public class ExceptionLogger {
    public ExceptionLogger() {
    }

    public static void logException(Exception e) {
        if(e != null && e.getMessage() != null) {
            PushLogger.debug("ExceptionUtils", e.getMessage());
        }

    }
}

/*
 * Static helper that passes an error message and throwable to Logger2.errorAlways.
 */
package app.util3;

import logging.Logger2;

public class ErrorLogger {
    public static void logError(String msg, Throwable t) {
        Logger2.errorAlways(msg, t);
    }
}

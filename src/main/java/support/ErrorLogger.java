package support;

import logging.Logger2;

/** Error lines of the player views: written under the caller's tag even while debug logging is off. */
public final class ErrorLogger {

    private ErrorLogger() {
    }

    public static void log(Object tag, Object... messages) {
        Logger2.errorAlways(tag, messages);
    }
}

/*
 * Static facade that the rest of the app calls for logging. Every level method makes the same
 * choice between a pluggable remote Logger2 and the built-in DefaultLogger, then forwards its
 * arguments unchanged. The remote logger's isReady is asked again on each call, so output moves to
 * it as soon as it reports ready and falls back whenever it stops. The two string arguments are
 * passed as given, so the default logger joins them into one underscore key.
 */
package app.log6;

import java.util.concurrent.CopyOnWriteArrayList;

// Routes each call to the remote logger once it is ready, otherwise to the default logger.
public final class LogRouter {
    /**
     * Volatile so that a logger installed on one thread is seen by threads that are already
     * logging. While it is null, every call goes to the default logger.
     */
    private static volatile Logger2 remoteLogger;
    private static volatile CopyOnWriteArrayList<Object> pendingLogs =
            new CopyOnWriteArrayList<>();
    /**
     * The fallback target. DefaultLogger reports itself ready, so it takes calls whenever the
     * remote logger is absent or not ready.
     */
    private static DefaultLogger defaultLogger = new DefaultLogger();
    private static volatile boolean ready = false;


    /**
     * Every level method follows this pattern. The null check comes first, so isReady is never
     * called on a missing logger.
     */
    public static void verbose(String fileName, String lineNumber,
                               String tag) {
        if (remoteLogger != null && remoteLogger.isReady()) {
            remoteLogger.verbose(fileName, lineNumber, tag);
        } else {
            defaultLogger.verbose(fileName, lineNumber, tag);
        }
    }


    public static void debug(String fileName, String lineNumber,
                             Object... args) {
        if (remoteLogger != null && remoteLogger.isReady()) {
            remoteLogger.debug(fileName, lineNumber, args);
        } else {
            defaultLogger.debug(fileName, lineNumber, args);
        }
    }

    public static void info(String fileName, String lineNumber,
                            String tag) {
        if (remoteLogger != null && remoteLogger.isReady()) {
            remoteLogger.info(fileName, lineNumber, tag);
        } else {
            defaultLogger.info(fileName, lineNumber, tag);
        }
    }

    /**
     * The Throwable is passed as the third argument in place of a message text.
     */
    public static void warn(String fileName, String lineNumber,
                            Throwable throwable) {
        if (remoteLogger != null && remoteLogger.isReady()) {
            remoteLogger.warn(fileName, lineNumber, throwable);
        } else {
            defaultLogger.warn(fileName, lineNumber, throwable);
        }
    }

    public static void error(String fileName, String lineNumber,
                             Object... args) {
        if (remoteLogger != null && remoteLogger.isReady()) {
            remoteLogger.error(fileName, lineNumber, args);
        } else {
            defaultLogger.error(fileName, lineNumber, args);
        }
    }

    /**
     * Logs no message at this level. It only flushes whichever logger is currently selected.
     */
    public static void fatal() {
        if (remoteLogger != null && remoteLogger.isReady()) {
            remoteLogger.flush();
        } else {
            defaultLogger.flush();
        }
    }

    public static void trace(String fileName, String lineNumber,
                               String tag) {
        if (remoteLogger != null && remoteLogger.isReady()) {
            remoteLogger.trace(fileName, lineNumber, tag);
        } else {
            defaultLogger.trace(fileName, lineNumber, tag);
        }
    }

    public static void notice(String fileName, String lineNumber,
                               Object... args) {
        if (remoteLogger != null && remoteLogger.isReady()) {
            remoteLogger.notice(fileName, lineNumber, args);
        } else {
            defaultLogger.notice(fileName, lineNumber, args);
        }
    }


    public static void severe(String fileName, String lineNumber,
                               String tag) {
        if (remoteLogger != null && remoteLogger.isReady()) {
            remoteLogger.severe(fileName, lineNumber, tag);
        } else {
            defaultLogger.severe(fileName, lineNumber, tag);
        }
    }

    public static void tagged(String fileName, String lineNumber,
                              Object... args) {
        if (remoteLogger != null && remoteLogger.isReady()) {
            remoteLogger.tagged(fileName, lineNumber, args);
        } else {
            defaultLogger.tagged(fileName, lineNumber, args);
        }
    }

    public static void wtf(String fileName, String lineNumber,
                              String tag) {
        if (remoteLogger != null && remoteLogger.isReady()) {
            remoteLogger.wtf(fileName, lineNumber, tag);
        } else {
            defaultLogger.wtf(fileName, lineNumber, tag);
        }
    }


    /**
     * The varargs array is forwarded as the same array, so an explicit null array reaches the
     * chosen logger as null.
     */
    public static void logVarargs(String fileName, String lineNumber,
                           Object... args) {
        if (remoteLogger != null && remoteLogger.isReady()) {
            remoteLogger.logVarargs(fileName, lineNumber, args);
        } else {
            defaultLogger.logVarargs(fileName, lineNumber, args);
        }
    }
}

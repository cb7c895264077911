/*
 * Static logging entry points called without an instance; as written, every call returns with no
 * effect.
 */
package util.log2;

public class TraceLogger {
    public static void setLogLevel(int level) {
    }

    public static void clear() {
    }

    public static void logInfo(Object... messages) {
    }

    public static void logThrowable(Throwable throwable) {
    }

    public static void logError(Object... messages) {
    }
}

package logbridge;

/**
 * Static log entry of the xlog module: each call goes to the installed writer with its level
 * (QyXlogManager's LEVEL_* values: 0 verbose to 5 fatal). Until QyXlogManager installs the
 * native writer, and after it removes it, messages are dropped.
 */
public final class IpGridRenderer {

    public static final int LEVEL_VERBOSE = 0;
    public static final int LEVEL_DEBUG = 1;
    public static final int LEVEL_INFO = 2;
    public static final int LEVEL_WARNING = 3;
    public static final int LEVEL_ERROR = 4;
    public static final int LEVEL_FATAL = 5;

    /** Where log lines go. */
    public interface LogWriter {
        void write(int level, String module, String tag, String message);

        void flush();
    }

    private static volatile LogWriter writer;

    private IpGridRenderer() {
    }

    public static void setLogWriter(LogWriter logWriter) {
        writer = logWriter;
    }

    public static void logVerbose(String module, String tag, String message) {
        write(LEVEL_VERBOSE, module, tag, message);
    }

    public static void logDebug(String module, String tag, String message) {
        write(LEVEL_DEBUG, module, tag, message);
    }

    public static void logInfo(String module, String tag, String message) {
        write(LEVEL_INFO, module, tag, message);
    }

    public static void logWarning(String module, String tag, String message) {
        write(LEVEL_WARNING, module, tag, message);
    }

    public static void logError(String module, String tag, String message) {
        write(LEVEL_ERROR, module, tag, message);
    }

    public static void logFatal(String module, String tag, String message) {
        write(LEVEL_FATAL, module, tag, message);
    }

    public static void flush() {
        LogWriter w = writer;
        if (w != null) {
            w.flush();
        }
    }

    private static void write(int level, String module, String tag, String message) {
        LogWriter w = writer;
        if (w != null) {
            w.write(level, module == null ? "" : module, tag == null ? "" : tag, message == null ? "" : message);
        }
    }
}

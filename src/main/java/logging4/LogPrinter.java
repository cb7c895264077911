/*
 * Formats messages as "[category]:" followed by every argument, and writes them to the Android log
 * when their priority reaches the static threshold set by setLevel.
 */
package logging4;

import android.annotation.SuppressLint;
import android.util.Log;

public class LogPrinter {
    /**
     * The default threshold of DEBUG lets all three methods below print until setLevel changes it.
     */
    private static int level = Log.DEBUG;

    /**
     * Arguments are joined with no separator; a Throwable adds a newline and its stack trace, and
     * null adds "null". Example: ("net", "code=", 5) gives "[net]:code=5".
     */
    private static String buildMessage(String category, Object... messages) {
        StringBuilder sb = new StringBuilder(10);
        sb.append("[").append(category).append("]:");
        if (messages != null && messages.length > 0) {
            for (Object msg : messages) {
                if (msg instanceof Throwable) {
                    sb.append("\n");
                    sb.append(Log.getStackTraceString((Throwable) msg));
                } else if (msg instanceof String) {
                    sb.append((String) msg);
                } else if (msg != null) {
                    sb.append(msg.toString());
                } else {
                    sb.append("null");
                }
            }
        }

        return sb.toString();
    }

    @SuppressLint("LogTagMismatch")
    public static void debug(String category, Object... messages) {
        if (isLoggable(Log.DEBUG)) {
            Log.println(Log.DEBUG, category, buildMessage(category, messages));
        }
    }

    @SuppressLint("LogTagMismatch")
    public static void error(String category, Object... messages) {
        if (isLoggable(Log.ERROR)) {
            Log.println(Log.ERROR, category, buildMessage(category, messages));
        }
    }

    @SuppressLint("LogTagMismatch")
    public static void info(String category, Object... messages) {
        if (isLoggable(Log.INFO)) {
            Log.println(Log.INFO, category, buildMessage(category, messages));
        }
    }

    /**
     * Android priorities rise from VERBOSE through DEBUG, INFO and WARN to ERROR, so with the
     * threshold at WARN only error prints.
     */
    private static boolean isLoggable(int level) {
        return level >= LogPrinter.level;
    }

    public static void setLevel(int level) {
        LogPrinter.level = level;
    }
}

package imageloader;

import android.util.Log;

/**
 * The image loader's log: messages are given as parts (strings, numbers, throwables) that are
 * joined only when the message is written, and only messages at or above the set level (an
 * {@link Log} priority, which Fresco's FLog takes too) are written, and only while enabled.
 */
public class ImageLogger {

    /** Whether the image log writes at all (set from the loader's debug flag). */
    public static volatile boolean enabled = false;

    private static volatile int level = Log.WARN;

    public static void setLevel(int newLevel) {
        level = newLevel;
    }

    public static int getLevel() {
        return level;
    }

    public static void logVerbose(String tag, Object... msg) {
        write(Log.VERBOSE, tag, msg);
    }

    public static void logDebug(String tag, Object... msg) {
        write(Log.DEBUG, tag, msg);
    }

    public static void logInfo(String tag, Object... msg) {
        write(Log.INFO, tag, msg);
    }

    public static void logWarn(String tag, Object... msg) {
        write(Log.WARN, tag, msg);
    }

    public static void logError(String tag, Object... msg) {
        write(Log.ERROR, tag, msg);
    }

    private static void write(int priority, String tag, Object... msg) {
        if (!enabled || priority < level) {
            return;
        }
        StringBuilder sb = new StringBuilder();
        Throwable error = null;
        if (msg != null) {
            for (Object part : msg) {
                if (part instanceof Throwable) {
                    error = (Throwable) part;
                }
                sb.append(part);
            }
        }
        if (error != null) {
            sb.append('\n').append(Log.getStackTraceString(error));
        }
        Log.println(priority, tag == null ? "ImageLogger" : tag, sb.toString());
    }
}

package cupid;

import android.util.Log;

public class Logger2 {

    /**
     * Messages pass only when their threshold is at or above this value: debug needs 0 or less,
     * errors 2 or less.
     */
    private static int level = 0;

    /**
     * Writes a debug message under the "cupid_union" tag.
     */
    public static void debug(String str) {
        if (str != null && level <= 0)
            Log.d("cupid_union", str);
    }

    public static void errorMessage(String str) {
        logError("cupid_union", str, null);
    }
    /**
     * Writes the given objects, separated by spaces, as one debug message.
     */
    public static void debugObjects(String tag, Object... objects) {
        // Null elements are printed as "null"; a failure while building the text is swallowed so
        // logging never throws.
        if (objects != null && level <= 0) {
            try {
                StringBuilder log = new StringBuilder();
                for (Object object : objects) {
                    log.append(object).append(" ");
                }
                Log.d(tag, log.toString());
            } catch (Throwable e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * Writes an error message with an optional throwable.
     */
    public static void logError(String tag, String str, Throwable error) {
        // A null tag or message drops the entry silently; the throwable may be null.
        if (tag != null && str != null && level <= 2)
            Log.e(tag, str, error);
    }

    public static void logException(String str, Throwable e) {
        logError("cupid_union", str, e);
    }
}

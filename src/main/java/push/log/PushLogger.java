/*
 * Static logger that joins its arguments into one message and writes it to the Android log under
 * the PushSDK tag, with the caller's tag in brackets. The verbose, debug, info, warn and error
 * methods drop the call when the tag is a null string or args is null; the short forms delegate to
 * them.
 */
package push.log;

import android.util.Log;

import app.push2.StringUtils;

public class PushLogger {
    /**
     * Starts true and has no setter here, so every call that passes the checks is written.
     */
    private static boolean enabled = true;

    /**
     * Nulls are skipped and other values are appended with String.valueOf, with no separator:
     * join("a", null, 3) gives a3.
     */
    private static String join(Object... args) {
        StringBuilder builder = new StringBuilder(100);
        for (Object arg : args) {
            if (arg != null) {
                builder.append(String.valueOf(arg));
            }
        }

        return builder.toString();
    }

    public static boolean isEnabled() {
        return enabled;
    }

    public static void verbose(String tag, Object... args) {
        if (!StringUtils.isNullString(tag) && args != null) {
            // The message is built before the enabled check, so joining still costs time when
            // logging is off.
            String message = join(args);
            if (isEnabled()) {
                Log.v("PushSDK", "[" + tag + "] " + message);
            }

        }
    }

    public static void debug(String tag, Object... args) {
        if (!StringUtils.isNullString(tag) && args != null) {
            String message = join(args);
            if (isEnabled()) {
                Log.d("PushSDK", "[" + tag + "] " + message);
            }

        }
    }

    public static void info(String tag, Object... args) {
        if (!StringUtils.isNullString(tag) && args != null) {
            String message = join(args);
            if (isEnabled()) {
                Log.i("PushSDK", "[" + tag + "] " + message);
            }

        }
    }

    public static void error(String tag, Object... args) {
        if (!StringUtils.isNullString(tag) && args != null) {
            String message = join(args);
            if (isEnabled()) {
                Log.e("PushSDK", "[" + tag + "] " + message);
            }

        }
    }

    public static void warn(String tag, Object... args) {
        if (!StringUtils.isNullString(tag) && args != null) {
            String message = join(args);
            if (isEnabled()) {
                Log.w("PushSDK", "[" + tag + "] " + message);
            }

        }
    }

    /** Short forms: d is debug, i is info, log is a debug line. */
    public static void d(String tag, Object... args) {
        debug(tag, args);
    }

    public static void i(String tag, Object... args) {
        info(tag, args);
    }

    public static void log(String tag, Object... args) {
        debug(tag, args);
    }

    /** Step-by-step tracing, a verbose line. */
    public static void trace(String tag, Object... args) {
        verbose(tag, args);
    }

    /**
     * A debug line from parts; when the first part holds a %s placeholder it is the format for
     * the others, else the parts are joined like debug.
     */
    public static void debugArgs(String tag, Object... args) {
        // Formats only when at least one part follows the pattern: ("%s=%s", "k", 5) gives k=5,
        // while ("%s") alone is joined and printed as is. Too few parts for the placeholders makes
        // String.format throw.
        if (args != null && args.length > 1 && args[0] instanceof String && ((String) args[0]).contains("%s")) {
            Object[] rest = new Object[args.length - 1];
            System.arraycopy(args, 1, rest, 0, rest.length);
            debug(tag, String.format((String) args[0], rest));
        } else {
            debug(tag, args);
        }
    }

    /** An error line with the throwable's stack trace. */
    public static void e(String tag, String msg, Throwable throwable) {
        // Unlike the other methods, only the tag is checked; a null msg prints as null.
        if (!StringUtils.isNullString(tag) && isEnabled()) {
            Log.e("PushSDK", "[" + tag + "] " + msg, throwable);
        }
    }
}

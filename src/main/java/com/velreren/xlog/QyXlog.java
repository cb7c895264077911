/*
 * A static logging facade. Each call first checks QyXlogManager.isReady and drops the record until
 * init has succeeded, or after deinit; otherwise it forwards module, tag and text to the matching
 * IpGridRenderer method. Overloads without a module pass an empty module string, and Object
 * varargs overloads join their values through concat, which caps each value's length. On
 * UnsatisfiedLinkError each forwarding call is made once more, and a second failure propagates to
 * the caller.
 */
package com.velreren.xlog;

import logbridge.IpGridRenderer;

public class QyXlog {
    /**
     * Logged by the Throwable overload of e when there is no throwable or its message is null.
     */
    private static final String EXCEPTION_TRACE_STR = "Exception Trace";
    /**
     * Limit in chars for each joined value and for the builder's initial capacity; the joined
     * result itself is not capped.
     */
    private static final int MAX_CONCAT_LENGTH = 4096;
    private static final String TRUNCATED_SUFFIX = "...[truncated]";

    /**
     * Joins values with no separator; for example, concat("id=", 42, null) gives "id=42null".
     */
    private static String concat(Object... values) {
        return _concatUsingTotalLength(values);
    }

    /**
     * Works in two passes: it first converts and trims each value while summing lengths, then
     * appends them into a builder presized to the capped total. Any Throwable, such as one thrown
     * by a value's toString or a null array, makes it return an empty string, so the logging call
     * carries on.
     */
    private static String _concatUsingTotalLength(Object... values) {
        try {
            String[] strings = new String[values.length];
            long totalLength = 0;
            int index = 0;
            for (Object value : values) {
                String str = value == null ? "null" : value.toString();
                // Each part is cut so that part plus suffix fits the limit
                if (str.length() > MAX_CONCAT_LENGTH) {
                    // For a 5000-char value this keeps the first 4082 chars and appends the
                    // 14-char suffix, giving exactly 4096. A value of exactly 4096 chars is left
                    // whole.
                    str = str.substring(0, Math.max(0, MAX_CONCAT_LENGTH - TRUNCATED_SUFFIX.length())) + TRUNCATED_SUFFIX;
                }
                strings[index++] = str;
                totalLength += str.length();
            }
            // Only presizes the builder: three 3000-char parts still produce a 9000-char string,
            // and the builder grows past 4096.
            int cap = (int) Math.min(totalLength >= 0 ? totalLength : 0, MAX_CONCAT_LENGTH);
            StringBuilder sb = new StringBuilder(cap);
            for (String part : strings) {
                sb.append(part);
            }
            return sb.toString();
        } catch (Throwable ignored) {
            return "";
        }
    }

    /**
     * Two String arguments bind here rather than to the Object varargs overload, so the message is
     * passed through unjoined and untrimmed.
     */
    public static void d(String tag, String message) {
        if (!QyXlogManager.isReady()) {
            return;
        }
        try {
            IpGridRenderer.logDebug("", tag, message);
        } catch (UnsatisfiedLinkError e) {
            IpGridRenderer.logDebug("", tag, message);
        }
    }

    /**
     * After this, isReady is false and every logging method here returns without forwarding until
     * init succeeds again.
     */
    public static void deinit() {
        QyXlogManager.release();
    }

    public static void e(String tag, String message) {
        if (!QyXlogManager.isReady()) {
            return;
        }
        try {
            IpGridRenderer.logError("", tag, message);
        } catch (UnsatisfiedLinkError e) {
            IpGridRenderer.logError("", tag, message);
        }
    }

    public static void f(String tag, String message) {
        if (!QyXlogManager.isReady()) {
            return;
        }
        try {
            IpGridRenderer.logFatal("", tag, message);
        } catch (UnsatisfiedLinkError e) {
            IpGridRenderer.logFatal("", tag, message);
        }
    }

    public static void flush() {
        if (!QyXlogManager.isReady()) {
            return;
        }
        try {
            IpGridRenderer.flush();
        } catch (UnsatisfiedLinkError e) {
            IpGridRenderer.flush();
        }
    }

    public static void i(String tag, String message) {
        if (!QyXlogManager.isReady()) {
            return;
        }
        try {
            IpGridRenderer.logInfo("", tag, message);
        } catch (UnsatisfiedLinkError e) {
            IpGridRenderer.logInfo("", tag, message);
        }
    }

    /**
     * Returns one of the QyXlogManager error codes. It also returns 0 at once when already
     * initialized, without looking at the new parameters.
     */
    public static int init(QyXlogParameters parameters) {
        return QyXlogManager.initialize(parameters);
    }

    public static void v(String tag, String message) {
        if (!QyXlogManager.isReady()) {
            return;
        }
        try {
            IpGridRenderer.logVerbose("", tag, message);
        } catch (UnsatisfiedLinkError e) {
            IpGridRenderer.logVerbose("", tag, message);
        }
    }

    public static void w(String tag, String message) {
        if (!QyXlogManager.isReady()) {
            return;
        }
        try {
            IpGridRenderer.logWarning("", tag, message);
        } catch (UnsatisfiedLinkError e) {
            IpGridRenderer.logWarning("", tag, message);
        }
    }

    /**
     * Since the module overloads declare (String, String, Object...), a call such as d("TAG",
     * "count=", 3) binds to the module variant, with "TAG" as the module and "count=" as the tag.
     * This overload is reached only when the argument after the tag is not statically a String, or
     * when there is none, which logs an empty string.
     */
    public static void d(String tag, Object... values) {
        if (!QyXlogManager.isReady()) {
            return;
        }
        // Joining happens after the readiness check, so values are not turned into strings while
        // logging is off.
        String concat = concat(values);
        try {
            IpGridRenderer.logDebug("", tag, concat);
        } catch (UnsatisfiedLinkError e) {
            IpGridRenderer.logDebug("", tag, concat);
        }
    }

    public static void f(String tag, Object... values) {
        if (!QyXlogManager.isReady()) {
            return;
        }
        String concat = concat(values);
        try {
            IpGridRenderer.logFatal("", tag, concat);
        } catch (UnsatisfiedLinkError e) {
            IpGridRenderer.logFatal("", tag, concat);
        }
    }

    public static void i(String tag, Object... values) {
        if (!QyXlogManager.isReady()) {
            return;
        }
        String concat = concat(values);
        try {
            IpGridRenderer.logInfo("", tag, concat);
        } catch (UnsatisfiedLinkError e) {
            IpGridRenderer.logInfo("", tag, concat);
        }
    }

    public static void v(String tag, Object... values) {
        if (!QyXlogManager.isReady()) {
            return;
        }
        String concat = concat(values);
        try {
            IpGridRenderer.logVerbose("", tag, concat);
        } catch (UnsatisfiedLinkError e) {
            IpGridRenderer.logVerbose("", tag, concat);
        }
    }

    public static void w(String tag, Object... values) {
        if (!QyXlogManager.isReady()) {
            return;
        }
        String concat = concat(values);
        try {
            IpGridRenderer.logWarning("", tag, concat);
        } catch (UnsatisfiedLinkError e) {
            IpGridRenderer.logWarning("", tag, concat);
        }
    }

    /**
     * The module is forwarded as given, without any null or empty check.
     */
    public static void d(String module, String tag, String message) {
        if (!QyXlogManager.isReady()) {
            return;
        }
        try {
            IpGridRenderer.logDebug(module, tag, message);
        } catch (UnsatisfiedLinkError e) {
            IpGridRenderer.logDebug(module, tag, message);
        }
    }

    public static void e(String module, String tag, String message) {
        if (!QyXlogManager.isReady()) {
            return;
        }
        try {
            IpGridRenderer.logError(module, tag, message);
        } catch (UnsatisfiedLinkError e) {
            IpGridRenderer.logError(module, tag, message);
        }
    }

    /**
     * A three-argument call whose last argument is statically a Throwable binds here rather than
     * to the Object varargs overload, because fixed-arity overloads are tried first. Only the
     * message is forwarded, never the stack trace or class name; new IllegalStateException() has a
     * null message and so logs "Exception Trace".
     */
    public static void e(String module, String tag, Throwable throwable) {
        if (!QyXlogManager.isReady()) {
            return;
        }
        String exception = EXCEPTION_TRACE_STR;
        if (throwable != null) {
            exception = throwable.getMessage();
        }
        if (exception == null) {
            exception = EXCEPTION_TRACE_STR;
        }
        try {
            IpGridRenderer.logError(module, tag, exception);
        } catch (UnsatisfiedLinkError e) {
            IpGridRenderer.logError(module, tag, exception);
        }
    }

    public static void f(String module, String tag, String message) {
        if (!QyXlogManager.isReady()) {
            return;
        }
        try {
            IpGridRenderer.logFatal(module, tag, message);
        } catch (UnsatisfiedLinkError e) {
            IpGridRenderer.logFatal(module, tag, message);
        }
    }

    public static void i(String module, String tag, String message) {
        if (!QyXlogManager.isReady()) {
            return;
        }
        try {
            IpGridRenderer.logInfo(module, tag, message);
        } catch (UnsatisfiedLinkError e) {
            IpGridRenderer.logInfo(module, tag, message);
        }
    }

    public static void v(String module, String tag, String message) {
        if (!QyXlogManager.isReady()) {
            return;
        }
        try {
            IpGridRenderer.logVerbose(module, tag, message);
        } catch (UnsatisfiedLinkError e) {
            IpGridRenderer.logVerbose(module, tag, message);
        }
    }

    public static void w(String module, String tag, String message) {
        if (!QyXlogManager.isReady()) {
            return;
        }
        try {
            IpGridRenderer.logWarning(module, tag, message);
        } catch (UnsatisfiedLinkError e) {
            IpGridRenderer.logWarning(module, tag, message);
        }
    }

    public static void d(String module, String tag, Object... values) {
        if (!QyXlogManager.isReady()) {
            return;
        }
        String concat = concat(values);
        try {
            IpGridRenderer.logDebug(module, tag, concat);
        } catch (UnsatisfiedLinkError e) {
            IpGridRenderer.logDebug(module, tag, concat);
        }
    }

    /**
     * A Throwable followed by further values lands here instead, and is joined through its
     * toString.
     */
    public static void e(String module, String tag, Object... values) {
        if (!QyXlogManager.isReady()) {
            return;
        }
        String concat = concat(values);
        try {
            IpGridRenderer.logError(module, tag, concat);
        } catch (UnsatisfiedLinkError e) {
            IpGridRenderer.logError(module, tag, concat);
        }
    }

    public static void e(String tag, Object... values) {
        if (!QyXlogManager.isReady()) {
            return;
        }
        String concat = concat(values);
        try {
            IpGridRenderer.logError("", tag, concat);
        } catch (UnsatisfiedLinkError e) {
            IpGridRenderer.logError("", tag, concat);
        }
    }

    public static void f(String module, String tag, Object... values) {
        if (!QyXlogManager.isReady()) {
            return;
        }
        String concat = concat(values);
        try {
            IpGridRenderer.logFatal(module, tag, concat);
        } catch (UnsatisfiedLinkError e) {
            IpGridRenderer.logFatal(module, tag, concat);
        }
    }

    public static void i(String module, String tag, Object... values) {
        if (!QyXlogManager.isReady()) {
            return;
        }
        String concat = concat(values);
        try {
            IpGridRenderer.logInfo(module, tag, concat);
        } catch (UnsatisfiedLinkError e) {
            IpGridRenderer.logInfo(module, tag, concat);
        }
    }

    public static void v(String module, String tag, Object... values) {
        if (!QyXlogManager.isReady()) {
            return;
        }
        String concat = concat(values);
        try {
            IpGridRenderer.logVerbose(module, tag, concat);
        } catch (UnsatisfiedLinkError e) {
            IpGridRenderer.logVerbose(module, tag, concat);
        }
    }

    public static void w(String module, String tag, Object... values) {
        if (!QyXlogManager.isReady()) {
            return;
        }
        // The joined text is built once and reused if the call is repeated, so concat runs once
        // per record.
        String concat = concat(values);
        try {
            IpGridRenderer.logWarning(module, tag, concat);
        } catch (UnsatisfiedLinkError e) {
            IpGridRenderer.logWarning(module, tag, concat);
        }
    }
}

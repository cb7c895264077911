/*
 * Routes exceptions to two sinks: the three methods at the top pass them to ExceptionUtils, while
 * every later method goes through write, which logs at error level to android.util.Log and does
 * nothing unless Logger2 reports debug mode.
 */
package passport.util;

import org.velreren.basecore.utils.ExceptionUtils;

/**
 * Delegates to ExceptionUtils; callers use it inside catch blocks and carry on.
 */
public class ExceptionLogger {
	public static void logException(Exception exc) {
		ExceptionUtils.printStackTrace(exc);
	}

	public static void logExceptionWithTag(String str, Exception exc) {
		ExceptionUtils.printStackTrace(str, exc);
	}

	public static void logThrowable(Throwable th) {
		ExceptionUtils.printStackTrace(th);
	}

	// ---- Members called under the other ExceptionLogger names (app.utils, basepay.log, ...),
	// which point here. They write to android.util.Log while debug logging is on.

	private static final String TAG = "ExceptionLogger";

	/**
	 * A null tag falls back to TAG. Parts that are not Throwables are appended in order (a null
	 * part as "null"), and a Throwable among them replaces t, with the last one winning. Example:
	 * e("Pay", "code=", 3, ex) logs "code=3" with ex's stack trace under "Pay".
	 */
	private static void write(Object tag, Object[] parts, Throwable t) {
		if (!logging.Logger2.isDebug()) {
			return;
		}
		StringBuilder sb = new StringBuilder();
		if (parts != null) {
			for (Object part : parts) {
				if (part instanceof Throwable) {
					t = (Throwable) part;
				} else {
					sb.append(part);
				}
			}
		}
		android.util.Log.e(tag == null ? TAG : String.valueOf(tag), sb.toString(), t);
	}

	public static void d(Throwable t) {
		write(TAG, null, t);
	}

	public static void handle(Throwable t) {
		write(TAG, null, t);
	}

	public static void log(Throwable t) {
		write(TAG, null, t);
	}

	public static void logError(Throwable t) {
		write(TAG, null, t);
	}

	/**
	 * Overload resolution picks logException(Exception) for any argument statically typed as
	 * Exception or a subclass, so only values typed Throwable or Error reach this one and write.
	 */
	public static void logException(Throwable t) {
		write(TAG, null, t);
	}

	public static void logWarning(Throwable t) {
		write(TAG, null, t);
	}

	public static void print(Throwable t) {
		write(TAG, null, t);
	}

	public static void printError(Throwable t) {
		write(TAG, null, t);
	}

	public static void printException(Throwable t) {
		write(TAG, null, t);
	}

	public static void printStackTrace(Throwable t) {
		write(TAG, null, t);
	}

	public static void printThrowable(Throwable t) {
		write(TAG, null, t);
	}

	public static void record(Throwable t) {
		write(TAG, null, t);
	}

	public static void report(Throwable t) {
		write(TAG, null, t);
	}

	public static void reportException(Throwable t) {
		write(TAG, null, t);
	}

	public static void reportThrowable(Throwable t) {
		write(TAG, null, t);
	}

	/**
	 * Varargs parts are joined with no separator, so callers supply their own spaces.
	 */
	public static void e(String tag, Object... parts) {
		write(tag, parts, null);
	}

	public static void log(String tag, Object... parts) {
		write(tag, parts, null);
	}

	public static void logError(String tag, Object... parts) {
		write(tag, parts, null);
	}

	public static void logDebug(String tag, Object... parts) {
		write(tag, parts, null);
	}

	public static void logMessage(String tag, Object... parts) {
		write(tag, parts, null);
	}

	public static void logWithTag(String tag, Throwable t) {
		write(tag, null, t);
	}
}

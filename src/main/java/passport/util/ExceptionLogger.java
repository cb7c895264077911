package passport.util;

import utils.ExceptionHandler;

/**
 * Delegates to ExceptionHandler; callers use it inside catch blocks and carry on.
 */
public class ExceptionLogger {
	public static void logException(Exception exc) {
		ExceptionHandler.printException(exc);
	}

	public static void logExceptionWithTag(String str, Exception exc) {
		ExceptionHandler.printTaggedException(str, exc);
	}

	public static void logThrowable(Throwable th) {
		ExceptionHandler.printThrowable(th);
	}
}

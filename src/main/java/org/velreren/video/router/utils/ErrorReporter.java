/*
 * Error reporting stub: report ignores its arguments and isEnabled always returns false.
 */
package org.velreren.video.router.utils;

public final class ErrorReporter {

    public static void report(Throwable th, String msg) {
    }

    public interface ReportListener {

    }

    public static boolean isEnabled() {
        return false;
    }
}

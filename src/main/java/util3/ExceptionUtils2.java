/*
 * Logs a throwable's message as an error when it has one, and prints its stack trace only when
 * Logger2 reports debug mode; a null throwable is ignored.
 */
package util3;

import app.traffic3.Logger2;

public class ExceptionUtils2 {
    public static void logException(Throwable tr) {
        if (tr != null && tr.getMessage() != null) {
            Logger2.logError("ObreRix_ExceptionUtils", tr.getMessage());
        }
        if (tr != null && Logger2.isDebug()) {
            tr.printStackTrace();
        }
    }

}

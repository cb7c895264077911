/*
 * Static helper that passes any throwable straight to ExceptionLogger.logException.
 */
package app.logging2;

import passport.util.ExceptionLogger;

public class ErrorLogger {

    public static void logError(Throwable err){
        ExceptionLogger.logException(err);
    }
}

/*
 * Thin facade over LogPrinter that also picks the log threshold from PayInfoUtils.isDebug.
 */
package logging4;

import android.util.Log;

import forpay.ui.PayInfoUtils;

public class Logger2 {

    public static void debug(String category, Object... messages) {
        LogPrinter.debug(category, messages);
    }

    public static void errorWithCause(String category, Throwable t) {
        LogPrinter.error(category, t);
    }

    public static void error(String category, Object... messages) {
        LogPrinter.error(category, messages);
    }

    public static void logException(Throwable e) {
        // The empty category gives the prefix "[]:", then a newline and the stack trace.
        errorWithCause("", e);
    }

    public static void info(String category, Object... messages) {
        LogPrinter.info(category, messages);
    }

    /**
     * 初始化日志的等级：debug模式下Log是全开的
     */
    public static void initLogLevel() {
        if (PayInfoUtils.isDebug()){
            LogPrinter.setLevel(Log.VERBOSE);
        } else {
            // Of LogPrinter's methods, only error passes this threshold.
            LogPrinter.setLevel(Log.WARN);
        }
    }

}

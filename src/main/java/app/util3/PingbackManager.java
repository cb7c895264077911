/*
 * Sends log and error reports to one static PingbackDelegate, which must first be set through
 * setDelegate; until then every method returns without doing anything. Both convenience methods
 * pass their calls to reportPingback, which fills in defaults before handing the report to the
 * delegate.
 */
package app.util3;

import android.text.TextUtils;
import app.pingback.PingbackDelegate;

public class PingbackManager {
    private static PingbackDelegate delegate;

    /**
     * 便捷方法，比如记录log时不需要添加throwable时调用
     */
    public static void logPingback(String tag, String msg, int stackTraceLimit) {
        if (delegate == null) {
            return;
        }

        // A new Exception records the caller's stack, and the stack-trace flag is passed as false.
        reportPingback(tag, msg, new Exception(), false, stackTraceLimit);
    }

    /**
     * 便捷方法，记录错误时调用
     */
    public static void logPingbackError(String tag, String msg, Throwable throwable, boolean withStackTrace) {
        if (delegate == null) {
            return;
        }

        // Error reports always use a stack trace limit of 10.
        reportPingback(tag, msg, throwable, withStackTrace, 10);
    }

    /**
     * 通过这个方法来记录错误及日志。
     */
    public static void reportPingback(String tag, String msg, Throwable throwable, boolean withStackTrace, int stackTraceLimit) {
        if (delegate == null) {
            return;
        }

        if (TextUtils.isEmpty(tag)) {
            tag = "PingbackManager.Default";
        }

        // With no throwable, a new Exception is passed so the delegate never receives null, and
        // withStackTrace is forced off.
        if (throwable == null) {
            withStackTrace = false;
            throwable = new Exception();
        }

        delegate.report(tag, msg, throwable, withStackTrace, stackTraceLimit);
    }

    public static void setDelegate(PingbackDelegate delegate) {
        PingbackManager.delegate = delegate;
    }
}

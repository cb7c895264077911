/*
 * Implements IPingbackLogger by forwarding each call unchanged to the matching DebugLog method. As
 * a result, the pingback library's log output and debug flag follow the app's DebugLog setting.
 */
package org.velreren.android.pingback.baseline.logger;

import logging.DebugLog;
import org.velreren.android.pingback.logger.IPingbackLogger;

public class BaselinePingbackLogger implements IPingbackLogger {
    @Override
    public void setDebug(boolean debug) {
        // This changes DebugLog's static flag, so it affects every DebugLog user, not only
        // pingback logging.
        DebugLog.setIsDebug(debug);
    }

    @Override
    public boolean isDebug() {
        return DebugLog.isDebug();
    }

    @Override
    public void v(String tag, Object... msg) {
        DebugLog.v(tag, msg);
    }

    @Override
    public void d(String tag, Object... msg) {
        DebugLog.d(tag, msg);
    }

    @Override
    public void i(String tag, Object... msg) {
        DebugLog.i(tag, msg);
    }

    @Override
    public void w(String tag, Object... msg) {
        DebugLog.w(tag, msg);
    }

    @Override
    public void w(String tag, Throwable throwable) {
        DebugLog.w(tag, throwable);
    }

    @Override
    public void e(String tag, Throwable throwable) {
        DebugLog.e(tag, throwable);
    }

    @Override
    public void e(String tag, Object... msg) {
        DebugLog.e(tag, msg);
    }
}

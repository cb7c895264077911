/*
 * Serves as both the player logger and the pingback SDK logger by forwarding each call to the
 * matching DebugLog method, so both libraries share one log output and one debug switch.
 */
package app.pingback3;

import logging.DebugLog;

import player.log.Logger2;

import org.velreren.android.pingback.logger.IPingbackLogger;

/**
 * <p>
 * Implementation of {@link Logger2} interface
 *
 */

public class LogAdapter implements Logger2, IPingbackLogger {

    @Override
    public void logWtf(String tag, Throwable error) {
        DebugLog.wtf(tag, error);
    }

    @Override
    public void logException(String tag, Throwable error) {
        DebugLog.exception(tag, error);
    }

    @Override
    public void d(String tag, Object... content) {
        DebugLog.debug(tag, content);
    }

    @Override
    public void e(String tag, Object... content) {
        DebugLog.error(tag, content);
    }

    @Override
    public void i(String tag, Object... content) {
        DebugLog.info(tag, content);
    }

    @Override
    public boolean isDebug() {
        return DebugLog.isDebug();
    }

    /**
     * Debug state is read from DebugLog only, so callers cannot change it through this adapter.
     */
    @Override
    public void setDebug(boolean isDebug) {
        // nothing to do
    }

    @Override
    public void v(String tag, Object... content) {
        DebugLog.verbose(tag, content);
    }

    @Override
    public void w(String tag, Object... content) {
        DebugLog.warn(tag, content);
    }

    @Override
    public void w(String tag, Throwable error) {
        DebugLog.warn(tag, error);
    }

    /**
     * Throwables passed to e go to DebugLog.exception, the same target as logException.
     */
    @Override
    public void e(String tag, Throwable error) {
        DebugLog.exception(tag, error);
    }
}

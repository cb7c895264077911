/*
 * Adapter that plugs LogRouter into Logger2: register installs a new instance as the sink, info
 * calls go to LogRouter.info and error calls go to LogRouter.trace.
 */
package settings.bridge;

import app.log6.LogRouter;
import logging3.LogSink;
import logging3.Logger2;

public class LogBridge implements LogSink {
    private LogBridge() {
    }

    public static void register() {
        Logger2.setSink(new LogBridge());
    }

    @Override
    public void info(String tag, String message, String details) {
        LogRouter.info(tag, message, details);
    }

    @Override
    public void error(String tag, String message, String details) {
        LogRouter.trace(tag, message, details);
    }
}

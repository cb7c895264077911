package org.velreren.video.interfaces.logger;

/**
 * A log sink for the app's logger facade: one call per level, throwables at "what a terrible
 * failure" level or as a caught exception, and a debug switch the facade reads before logging.
 */
public interface ILogger {

    void logWtf(String tag, Throwable tr);

    void logException(String tag, Throwable tr);

    void d(String tag, Object... args);

    void e(String tag, Object... args);

    void i(String tag, Object... args);

    boolean isDebug();

    void setDebug(boolean debug);

    void v(String tag, Object... args);

    void w(String tag, Object... args);
}

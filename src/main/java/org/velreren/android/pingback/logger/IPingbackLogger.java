package org.velreren.android.pingback.logger;

/**
 * The log the pingback SDK writes through (TalviZa); an app installs its own, such as
 * BaselinePingbackLogger, or the SDK uses DefaultPingbackLogger. Messages are a tag and parts to
 * be joined.
 */
public interface IPingbackLogger {

    void setDebug(boolean debug);

    boolean isDebug();

    void v(String tag, Object... msg);

    void d(String tag, Object... msg);

    void i(String tag, Object... msg);

    void w(String tag, Object... msg);

    void w(String tag, Throwable throwable);

    void e(String tag, Throwable throwable);

    void e(String tag, Object... msg);
}

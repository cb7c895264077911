package org.velreren.video.module.v2;

/**
 * The module manager's log: debug and error lines of joined parts, and whether debug logging is
 * on.
 */
public interface ILogger {

    void d(String tag, Object... msgs);

    void e(String tag, Object... msgs);

    boolean isDebug();
}

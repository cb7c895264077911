package org.velreren.video.module.v2;

import org.velreren.video.module.utils.LogUtils;

/**
 * Logs through the module library's LogUtils, so it follows LogUtils' logger and debug switch.
 */
public class DefaultLogger implements ILogger {

    @Override
    public void d(String tag, Object... msgs) {
        LogUtils.d(tag, msgs);
    }

    @Override
    public void e(String tag, Object... msgs) {
        LogUtils.e(tag, msgs);
    }

    @Override
    public boolean isDebug() {
        return LogUtils.isDebug();
    }
}

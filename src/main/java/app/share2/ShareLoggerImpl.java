/*
 * Routes the share plugin's log calls, debug query and debug switch straight to the matching
 * DebugLog methods.
 */
package app.share2;

import logging.DebugLog;

import sharesdk.ShareLogger;

public class ShareLoggerImpl implements ShareLogger {
    @Override
    public void log(String message, Object... objects) {
        DebugLog.log(message, objects);
    }

    @Override
    public boolean isDebug() {
        return DebugLog.isDebug();
    }

    @Override
    public void setDebug(boolean enable) {
        DebugLog.setDebug(enable);
    }
}

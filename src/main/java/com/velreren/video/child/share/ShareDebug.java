/*
 * Adapts the share module's debug-log interface to the app's DebugLog, writing debug-level
 * messages and reporting the app's debug flag.
 */
package com.velreren.video.child.share;

import com.velreren.share.delegate.IDebuglog;

import logging.DebugLog;

public class ShareDebug implements IDebuglog {
    @Override
    public void log(String tag, String msg) {
        DebugLog.d(tag, msg);
    }

    @Override
    public boolean isDebug() {
        return DebugLog.isDebug();
    }
}

/*
 * Forwards debug logging to the IDebuglog held by ShareDelegate's singleton. Both methods treat a
 * missing delegate as debug being off, so log() then silently drops the message.
 */
package com.velreren.share.debug;

import com.velreren.share.delegate.IDebuglog;
import com.velreren.share.delegate.ShareDelegate;

public class DebugLog {

    public static void log(String tag, String info) {
        if (!isDebug()) {
            return;
        }
        IDebuglog debuglog = ShareDelegate.getInstance().getDebugLog();
        if (debuglog != null) {
            debuglog.log(tag, info);
        }
    }

    public static boolean isDebug() {
        IDebuglog debuglog = ShareDelegate.getInstance().getDebugLog();
        return debuglog != null && debuglog.isDebug();
    }
}

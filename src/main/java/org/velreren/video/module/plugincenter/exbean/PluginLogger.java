/*
 * Static facade that passes each plugin-center log call, with its module tag, message and
 * arguments, unchanged to Logger2.
 */
package org.velreren.video.module.plugincenter.exbean;

import logging.Logger2;

public class PluginLogger {
    public static void logInfo(String module, String msg, Object... args) {
        Logger2.logInfo(module, msg, args);
    }

    public static void logDebug(String module, String msg, Object... args) {
        Logger2.logDebug(module, msg, args);
    }

    public static void logWarning(String module, String msg, Object... args) {
        Logger2.logWarning(module, msg, args);
    }

    public static void logMessage(String module, Object obj) {
        Logger2.logMessage(module, obj);
    }

    public static void logFormatted(String module, String format, Object... args) {
        Logger2.logFormatted(module, format, args);
    }

    public static void logRaw(String module, Object content) {
        Logger2.logRaw(module, content);
    }

    /**
     * Reports Logger2's debug flag so callers can check it before formatting debug output.
     */
    public static boolean isDebugEnabled() {
        return Logger2.isDebug();
    }
}

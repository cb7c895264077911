package org.velreren.video.module.plugincenter.exbean;

import debugconfig.DebugConfig;
import logging.LogUtils;

public class PluginLogger {
    public static void logInfo(String module, String msg, Object... args) {
        LogUtils.logInfo(module, msg, args);
    }

    public static void logDebug(String module, String msg, Object... args) {
        LogUtils.logDebug(module, msg, args);
    }

    public static void logWarning(String module, String msg, Object... args) {
        LogUtils.logWarning(module, msg, args);
    }

    public static void logMessage(String module, Object obj) {
        LogUtils.logMessage(module, obj);
    }

    public static void logFormatted(String module, String format, Object... args) {
        LogUtils.logFormatted(module, format, args);
    }

    public static void logRaw(String module, Object content) {
        LogUtils.logRaw(module, content);
    }

    public static boolean isDebugEnabled() {
        return DebugConfig.isDebug();
    }
}

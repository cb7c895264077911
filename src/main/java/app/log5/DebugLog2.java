/*
 * Static logging facade that forwards info, error and debug messages to Logger2 only while the SDK
 * flag reports enabled.
 */
package app.log5;

import logging.Logger2;
import player.util.SdkFlagHelper;

public final class DebugLog2 {

    public static void info(String info, Object... args) {
        if (isEnabled()) {
            Logger2.info(info, args);
        }
    }

    public static void error(String info, Throwable tr) {
        if (isEnabled()) {
            Logger2.error(info, tr);
        }
    }

    public static void debug(String info, Object... args) {
        if (isEnabled()) {
            Logger2.debug(info, args);
        }
    }

    /**
     * Read on every call, so a flag change takes effect at the next log call.
     */
    static boolean isEnabled() {
        return SdkFlagHelper.isSdkEnabled();
    }
}

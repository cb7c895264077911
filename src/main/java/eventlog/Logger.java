/*
 * Logging hooks with empty bodies, so every call is a no-op.
 */
package eventlog;

import share2.ShareTag;

public class Logger {
    public static void logWarn(int i, String str) {}

    public static void logInfo(int i, String str) {}

    public static void logEvent(ShareTag shareTag) {}
}

package muses.sdk.common.base.utils;

import logging.Logger2;

/**
 * Stand-in for the editing SDK's log: tagged info and error lines through the app's debug log.
 */
public final class MusesLog {

    private MusesLog() {
    }

    public static void info(String tag, String message) {
        Logger2.logInfo(tag, message);
    }

    public static void error(String tag, String message) {
        Logger2.logError(tag, message);
    }
}

package app.valdetro;

import logging.Logger2;

/**
 * Log of the activity-show requests, under one tag.
 */
final class ActLog {
    private static final String TAG = "ActShow";

    private ActLog() {
    }

    static void e(String message) {
        Logger2.e(TAG, message);
    }
}

package com.velreren.financesdk.forpay.imageloader;

import java.util.HashMap;

/**
 * Start time (System.currentTimeMillis) of each running load task of one tracker, keyed by the
 * task's key; the tracker guards it with its own lock.
 */
final class TaskStartTimeMap extends HashMap<String, Long> {

    /** The tracker whose tasks this map times. */
    private final ImageLoaderTracker tracker;

    TaskStartTimeMap(ImageLoaderTracker tracker) {
        this.tracker = tracker;
    }
}

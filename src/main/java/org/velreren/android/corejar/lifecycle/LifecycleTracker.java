package org.velreren.android.corejar.lifecycle;

import android.util.Log;

/**
 * Logs the lifecycle steps components (fragments, views) go through, when debug logging is on for
 * the "LifecycleTracker" tag.
 */
public final class LifecycleTracker {

    private static final String TAG = "LifecycleTracker";

    private LifecycleTracker() {
    }

    public static void track(Object component, String event) {
        if (component == null || !Log.isLoggable(TAG, Log.DEBUG)) {
            return;
        }
        Log.d(TAG, component.getClass().getSimpleName() + "@"
                + Integer.toHexString(System.identityHashCode(component)) + " " + event);
    }
}

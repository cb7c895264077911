/*
 * Subclasses supply an activity and a root view id, and performInitializeInternal runs
 * onPerformInitialize at most once per instance, setting the flag first so that re-entry or a
 * failed run never repeats it.
 */
package org.velreren.video.module.splashscreen;

import android.app.Activity;

public abstract class WALifecycleOwner {
    private boolean initialized = false;
    public abstract Activity getActivity();
    public abstract int getRootViewId();
    public abstract void onPerformInitialize();
    public void performInitializeInternal() {
        if (!initialized) {
            initialized = true;
            onPerformInitialize();
        }
    }
}

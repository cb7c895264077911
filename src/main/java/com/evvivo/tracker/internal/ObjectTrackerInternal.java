/*
 * Forwards extended-tracking commands to a native object tracker. Package code sets the tracker's
 * handle through setNativeHandle, and until then the handle is zero.
 */
package com.evvivo.tracker.internal;

import com.evvivo.tracker.ObjectTracker;

class ObjectTrackerInternal implements ObjectTracker {
    private long nativeHandle;

    long getNativeHandle() {
        return nativeHandle;
    }

    @Override
    public void setExtendedTargets(String[] targets) {
        // The target name array goes to native code unchanged, with no null check here.
        nativeSetExtendedTargets(nativeHandle, targets);
    }

    @Override
    public void stopExtendedTracking() {
        nativeStopExtendedTracking(nativeHandle);
    }

    void setNativeHandle(long nativeHandle) {
        this.nativeHandle = nativeHandle;
    }

    private native void nativeSetExtendedTargets(long nativeHandle, String[] targets);

    private native void nativeStopExtendedTracking(long nativeHandle);
}

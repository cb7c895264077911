/*
 * Forwards image tracker operations to native code using a pointer set after construction through
 * setNativePointer; until then the pointer is 0 and every call passes 0. No values are checked
 * here, so a negative distance threshold reaches native code unchanged.
 */
package com.evvivo.tracker.internal;

import com.evvivo.tracker.ImageTracker;

final class ImageTrackerInternal implements ImageTracker {

    private long nativePointer;

    long getNativePointer() {
        return nativePointer;
    }

    @Override
    public boolean isExtendedTrackingActive() {
        return nativeIsExtendedTrackingActive(nativePointer);
    }

    @Override
    public void setDistanceChangedThreshold(int distanceChangedThreshold) {
        nativeSetDistanceChangedThreshold(nativePointer, distanceChangedThreshold);
    }

    @Override
    public void setExtendedTargets(String[] extendedTargets) {
        nativeSetExtendedTargets(nativePointer, extendedTargets);
    }

    @Override
    public void stopExtendedTracking() {
        nativeStopExtendedTracking(nativePointer);
    }

    /**
     * Package-private, so only classes in this package can set the pointer that every forwarding
     * method uses.
     */
    void setNativePointer(long nativePointer) {
        this.nativePointer = nativePointer;
    }

    private native boolean nativeIsExtendedTrackingActive(long nativePointer);
    private native void nativeSetDistanceChangedThreshold(long nativePointer, int distanceChangedThreshold);
    private native void nativeSetExtendedTargets(long nativePointer, String[] extendedTargets);
    private native void nativeStopExtendedTracking(long nativePointer);
}

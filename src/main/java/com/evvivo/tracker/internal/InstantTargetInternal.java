/*
 * Gives Java access to an instant target that lives in native code. Native code builds each object
 * with three handles through the private constructor. Each matrix getter passes handles to a
 * native method and returns the float array it produces. The view matrix needs only the tracker
 * handle, while the projection and model-view-projection matrices take all three.
 */
package com.evvivo.tracker.internal;

import com.evvivo.common.annotations.internal.UsedByNative;
import com.evvivo.tracker.InstantTarget;

@UsedByNative
final class InstantTargetInternal implements InstantTarget {
    /**
     * The three handles are fixed at construction, and no method in this class changes or releases
     * them.
     */
    private final long trackerPointer;
    private final long projectionPointer;
    private final long viewPointer;

    // Instantiated from native code.
    @UsedByNative
    private InstantTargetInternal(long trackerPointer, long projectionPointer, long viewPointer) {
        this.trackerPointer = trackerPointer;
        this.projectionPointer = projectionPointer;
        this.viewPointer = viewPointer;
    }

    @Override
    public float[] getModelViewProjectionMatrix() {
        return nativeGetModelViewProjectionMatrix(trackerPointer, projectionPointer, viewPointer);
    }

    @Override
    public float[] getProjectionMatrix() {
        return nativeGetProjectionMatrix(trackerPointer, projectionPointer, viewPointer);
    }

    @Override
    public float[] getViewMatrix() {
        return nativeGetViewMatrix(trackerPointer);
    }

    private native float[] nativeGetModelViewProjectionMatrix(long trackerPointer, long projectionPointer, long viewPointer);

    private native float[] nativeGetProjectionMatrix(long trackerPointer, long projectionPointer, long viewPointer);

    private native float[] nativeGetViewMatrix(long trackerPointer);
}

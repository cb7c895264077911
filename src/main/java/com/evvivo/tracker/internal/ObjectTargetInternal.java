/*
 * Wraps an object target held in native code, whose handle native code supplies through the
 * private constructor. Each getter forwards the handle to a matching native method and returns its
 * result directly. Matrices, name, scale and id are therefore fetched on every call rather than
 * cached in Java.
 */
package com.evvivo.tracker.internal;

import com.evvivo.common.annotations.internal.UsedByNative;
import com.evvivo.common.util.Vector3;
import com.evvivo.tracker.ObjectTarget;

@UsedByNative
final class ObjectTargetInternal implements ObjectTarget {
    /**
     * Fixed for the object's lifetime; no method here frees or replaces it.
     */
    private final long nativeHandle;

    // Instantiated from native code.
    @UsedByNative
    private ObjectTargetInternal(long nativeHandle) {
        this.nativeHandle = nativeHandle;
    }

    @Override
    public float[] getModelViewProjectionMatrix() {
        return nativeGetModelViewProjectionMatrix(nativeHandle);
    }

    @Override
    public String getName() {
        return nativeGetName(nativeHandle);
    }

    @Override
    public float[] getProjectionMatrix() {
        return nativeGetProjectionMatrix(nativeHandle);
    }

    @Override
    public Vector3<Float> getTargetScale() {
        return nativeGetTargetScale(nativeHandle);
    }

    @Override
    public long getUniqueId() {
        return nativeGetUniqueId(nativeHandle);
    }

    @Override
    public float[] getViewMatrix() {
        return nativeGetViewMatrix(nativeHandle);
    }

    private native float[] nativeGetModelViewProjectionMatrix(long nativeHandle);

    private native String nativeGetName(long nativeHandle);

    private native float[] nativeGetProjectionMatrix(long nativeHandle);

    /**
     * The scale vector is built by native code and returned without change.
     */
    private native Vector3<Float> nativeGetTargetScale(long nativeHandle);

    private native long nativeGetUniqueId(long nativeHandle);

    private native float[] nativeGetViewMatrix(long nativeHandle);
}

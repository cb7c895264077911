/*
 * Java handle on a native initialization pose built from three native pointers.
 * Model-view-projection and projection matrices are requested with all three pointers, while the
 * view matrix uses only the first. Each getter returns the float array produced by its native
 * method.
 */
package com.evvivo.tracker.internal;

import com.evvivo.common.annotations.internal.KeepName;
import com.evvivo.tracker.InitializationPose;

@KeepName
final class InitializationPoseInternal implements InitializationPose {

    private final long nativePointer;
    private final long secondNativePointer;
    private final long thirdNativePointer;

    /**
     * Private and name-kept, so it is not called from Java code in this file.
     */
    @KeepName
    private InitializationPoseInternal(long nativePointer, long secondNativePointer, long thirdNativePointer) {
        this.nativePointer = nativePointer;
        this.secondNativePointer = secondNativePointer;
        this.thirdNativePointer = thirdNativePointer;
    }

    @Override
    public float[] getModelViewProjectionMatrix() {
        return nativeGetModelViewProjectionMatrix(nativePointer, secondNativePointer, thirdNativePointer);
    }

    @Override
    public float[] getProjectionMatrix() {
        return nativeGetProjectionMatrix(nativePointer, secondNativePointer, thirdNativePointer);
    }

    @Override
    public float[] getViewMatrix() {
        // Unlike the other two getters, passes only the first pointer.
        return nativeGetViewMatrix(nativePointer);
    }

    private native float[] nativeGetModelViewProjectionMatrix(long nativePointer, long secondNativePointer, long thirdNativePointer);
    private native float[] nativeGetProjectionMatrix(long nativePointer, long secondNativePointer, long thirdNativePointer);
    private native float[] nativeGetViewMatrix(long nativePointer);
}

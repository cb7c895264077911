/*
 * Represents a plane held in native code: native code builds the object with a handle, and each
 * accessor forwards that handle to a native method. Identity rests on the handle alone, so equals
 * and hashCode treat two wrappers of the same native plane as equal. The convex hull is copied
 * into a fresh direct buffer, sized by one native call and filled by a second.
 */
package com.evvivo.tracker.internal;

import com.evvivo.common.annotations.internal.UsedByNative;
import com.evvivo.common.util.ExtentF;
import com.evvivo.tracker.Plane;
import com.evvivo.tracker.PlaneType;

import java.nio.ByteBuffer;
import java.nio.ByteOrder;
import java.nio.FloatBuffer;
import java.util.Locale;
import java.util.Objects;

@UsedByNative
final class PlaneInternal implements Plane {

    private final long nativeHandle;

    // Instantiated from native code.
    @UsedByNative
    private PlaneInternal(long nativeHandle) {
        this.nativeHandle = nativeHandle;
    }

    @Override
    public boolean equals(Object other) {
        if (other == null) {
            return false;
        }
        if (this == other) {
            return true;
        }
        if (other instanceof PlaneInternal) {
            PlaneInternal plane = (PlaneInternal) other;
            // Only the handle is compared. Confidence, type and the other values read from native
            // code play no part.
            return nativeHandle == plane.nativeHandle;
        }
        return false;
    }

    @Override
    public float getConfidence() {
        return nativeGetConfidence(nativeHandle);
    }

    @Override
    public FloatBuffer getConvexHull() {
        // A direct buffer in native byte order lets native code write floats straight into its
        // memory. For example, a byte size of 48 yields a FloatBuffer of 12 floats.
        FloatBuffer resultBuffer = ByteBuffer.allocateDirect(nativeGetConvexHullByteSize(nativeHandle)).order(ByteOrder.nativeOrder()).asFloatBuffer();
        nativeFillConvexHullBuffer(nativeHandle, resultBuffer);
        return resultBuffer;
    }

    @Override
    public ExtentF getExtentX() {
        return nativeGetExtentX(nativeHandle);
    }

    @Override
    public ExtentF getExtentY() {
        return nativeGetExtentY(nativeHandle);
    }

    @Override
    public float[] getModelViewProjectionMatrix() {
        return nativeGetModelViewProjectionMatrix(nativeHandle);
    }

    @Override
    public PlaneType getPlaneType() {
        int nativeType = nativeGetPlaneType(nativeHandle);
        // The native int indexes PlaneType in declaration order. For example, 1 selects the second
        // constant, and a value outside the range throws ArrayIndexOutOfBoundsException.
        return PlaneType.values()[nativeType];
    }

    @Override
    public float[] getProjectionMatrix() {
        return nativeGetProjectionMatrix(nativeHandle);
    }

    @Override
    public long getUniqueId() {
        return nativeGetUniqueId(nativeHandle);
    }

    @Override
    public float[] getViewMatrix() {
        return nativeGetViewMatrix(nativeHandle);
    }

    @Override
    public int hashCode() {
        // Hashing the handle alone keeps hashCode consistent with equals.
        return Objects.hash(nativeHandle);
    }

    @Override
    public String toString() {
        // Uses the default locale, so the confidence may print with a comma as the decimal
        // separator. Each call makes three native requests.
        return String.format(Locale.getDefault(), "[id=%d type=%s confidence=%f]", getUniqueId(), getPlaneType(), getConfidence());
    }

    private native void nativeFillConvexHullBuffer(long nativeHandle, FloatBuffer buffer);

    private native float nativeGetConfidence(long nativeHandle);

    private native int nativeGetConvexHullByteSize(long nativeHandle);

    private native ExtentF nativeGetExtentX(long nativeHandle);

    private native ExtentF nativeGetExtentY(long nativeHandle);

    private native float[] nativeGetModelViewProjectionMatrix(long nativeHandle);

    private native int nativeGetPlaneType(long nativeHandle);

    private native float[] nativeGetProjectionMatrix(long nativeHandle);

    private native long nativeGetUniqueId(long nativeHandle);

    private native float[] nativeGetViewMatrix(long nativeHandle);
}

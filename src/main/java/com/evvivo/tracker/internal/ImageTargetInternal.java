/*
 * Java handle on a native image target: every query passes the stored native pointer to a matching
 * native method and returns its result. The one exception is the distance listener, which is kept
 * in a Java field as well as registered natively, so its getter needs no native call. Area queries
 * create a new Rect that the native method fills in, and the distance between two targets uses the
 * other target's native pointer.
 */
package com.evvivo.tracker.internal;

import android.graphics.Rect;

import com.evvivo.common.annotations.internal.KeepName;
import com.evvivo.common.util.Vector2;
import com.evvivo.tracker.ImageTarget;

@KeepName
final class ImageTargetInternal implements ImageTarget {

    /**
     * Mirrors the listener last passed to the setter, so the getter answers without a native call;
     * null until set.
     */
    private OnDistanceBetweenTargetsListener onDistanceBetweenTargetsListener;
    private final long nativePointer;

    @KeepName
    private ImageTargetInternal(long nativePointer) {
        this.nativePointer = nativePointer;
    }

    @Override
    public float getDistanceToImageTarget(ImageTarget target) {
        // Only works with ImageTargetInternal: another ImageTarget implementation causes a
        // ClassCastException, and null causes a NullPointerException when reading nativePointer.
        ImageTargetInternal imageTarget = (ImageTargetInternal) target;
        return nativeGetDistanceToImageTarget(nativePointer, imageTarget.nativePointer);
    }

    @Override
    public int getDistanceToTarget() {
        return nativeGetDistanceToTarget(nativePointer);
    }

    @Override
    @Deprecated
    public float[] getModelViewProjectionMatrix() {
        return nativeGetModelViewProjectionMatrix(nativePointer);
    }

    @Override
    public String getName() {
        return nativeGetName(nativePointer);
    }

    @Override
    public OnDistanceBetweenTargetsListener getOnDistanceBetweenTargetsListener() {
        return this.onDistanceBetweenTargetsListener;
    }

    @Override
    public int getPhysicalTargetImageHeight() {
        return nativeGetPhysicalTargetImageHeight(nativePointer);
    }

    @Override
    @Deprecated
    public float[] getProjectionMatrix() {
        return nativeGetProjectionMatrix(nativePointer);
    }

    @Override
    public Rect getTargetAreaInCameraFrame() {
        // A new Rect is made on each call and filled by native code, so the caller owns the
        // returned object.
        Rect rect = new Rect();
        nativeGetTargetAreaInCameraFrame(nativePointer, rect);
        return rect;
    }

    @Override
    public Rect getTargetAreaInScreenSpace(float[] modelViewProjectionMatrix) {
        Rect rect = new Rect();
        // The caller's matrix is passed straight to native code together with the Rect to fill.
        nativeGetTargetAreaInScreenSpace(nativePointer, rect, modelViewProjectionMatrix);
        return rect;
    }

    @Override
    public Vector2<Float> getTargetScale() {
        return nativeGetTargetScale(nativePointer);
    }

    @Override
    public long getUniqueId() {
        return nativeGetUniqueId(nativePointer);
    }

    @Override
    public float[] getViewMatrix() {
        return nativeGetViewMatrix(nativePointer);
    }

    @Override
    public void setOnDistanceBetweenTargetsListener(OnDistanceBetweenTargetsListener listener) {
        // Stored on the Java side first, then registered natively; passing null stores null in
        // both places.
        onDistanceBetweenTargetsListener = listener;
        nativeSetOnDistanceBetweenTargetsListener(nativePointer, listener);
    }

    private native float nativeGetDistanceToImageTarget(long nativePointer, long imageTarget);
    private native int nativeGetDistanceToTarget(long nativePointer);
    private native float[] nativeGetModelViewProjectionMatrix(long nativePointer);
    private native String nativeGetName(long nativePointer);
    private native int nativeGetPhysicalTargetImageHeight(long nativePointer);
    private native float[] nativeGetProjectionMatrix(long nativePointer);
    private native void nativeGetTargetAreaInCameraFrame(long nativePointer, Rect rect);
    private native void nativeGetTargetAreaInScreenSpace(long nativePointer, Rect rect, float[] modelViewProjectionMatrix);
    private native Vector2<Float> nativeGetTargetScale(long nativePointer);
    private native long nativeGetUniqueId(long nativePointer);
    private native float[] nativeGetViewMatrix(long nativePointer);
    private native void nativeSetOnDistanceBetweenTargetsListener(long nativePointer, ImageTarget.OnDistanceBetweenTargetsListener listener);
}

/*
 * Declares the operations of an instant tracker: picking point-cloud coordinates from screen
 * coordinates, requesting the current point cloud, setting device height and plane orientation,
 * changing tracking state, and saving or loading instant targets. Results come back through
 * callback interfaces rather than return values. Each callback-based request has two overloads,
 * one of which also takes an android Handler.
 */
package com.evvivo.tracker;

import android.os.Handler;

import com.evvivo.common.CompletionCallback;
import com.evvivo.common.ErrorCallback;
import com.evvivo.common.annotations.internal.Keep;
import com.evvivo.common.annotations.internal.KeepName;
import com.evvivo.common.util.Vector2;
import com.evvivo.common.util.Vector3;

@Keep
public interface InstantTracker {

    @Keep
    @KeepName
    interface PointCloudCallback {
        @Keep
        @KeepName
        void onCompletion(Vector3<Float>[] pointCloud);
    }

    /**
     * Delivers two raw native pointers instead of Java vectors, so the receiver must work with
     * them on the native side.
     */
    @Keep
    @KeepName
    interface PointCloudNativeCallback {
        @Keep
        @KeepName
        void onCompletion(long pointCloudNativePointer, long pointCloudDiffAnchorObjectNativePointer);
    }

    /**
     * Reports a success flag next to the result, so callers should check success before using the
     * vector.
     */
    @Keep
    @KeepName
    interface ScenePickingCallback {
        @Keep
        void onCompletion(boolean success, Vector3<Float> result);
    }

    /**
     * Overload without a Handler; the one below also takes a Handler for the callback.
     */
    @Keep
    void convertScreenCoordinateToPointCloudCoordinate(Vector2<Float> coord, ScenePickingCallback scenePickingCallback);

    @Keep
    void convertScreenCoordinateToPointCloudCoordinate(Vector2<Float> coord, ScenePickingCallback scenePickingCallback, Handler callbackHandler);

    @Keep
    void requestCurrentPointCloud(PointCloudCallback pointCloudCallback, Handler callbackHandler);

    @Keep
    void requestCurrentPointCloud(PointCloudCallback pointCloudCallback);

    @Keep
    void requestCurrentPointCloudNativePointer(PointCloudNativeCallback pointCloudCallback, Handler callbackHandler);

    @Keep
    void requestCurrentPointCloudNativePointer(PointCloudNativeCallback pointCloudCallback);

    @Keep
    void setDeviceHeightAboveGround(float height);

    @Keep
    public boolean canStartTracking();

    /**
     * InstantTrackerConfiguration names 0 as horizontal and 90 as vertical for this kind of value.
     */
    @Keep
    void setTrackingPlaneOrientation(float planeOrientation);

    @Keep
    void setState(InstantTrackingState instantTrackingState);

    @Keep
    void saveCurrentInstantTarget(String targetName, CompletionCallback completionCallback, ErrorCallback errorCallback, Handler callbackHandler);

    @Keep
    void saveCurrentInstantTarget(String targetName, CompletionCallback completionCallback, ErrorCallback errorCallback);

    /**
     * Carries a restoration configuration alongside the completion and error callbacks; the
     * overload below is the same call without a Handler.
     */
    @Keep
    void loadExistingInstantTarget(TargetCollectionResource targetCollectionResource, CompletionCallback completionCallback, ErrorCallback errorCallback, InstantTargetRestorationConfiguration restorationConfiguration, Handler callbackHandler);

    @Keep
    void loadExistingInstantTarget(TargetCollectionResource targetCollectionResource, CompletionCallback completionCallback, ErrorCallback errorCallback, InstantTargetRestorationConfiguration restorationConfiguration);
}

/*
 * Forwards instant-tracking requests from Java to a native tracker. Every operation passes the
 * handle field, which starts at zero and is set by package code through setNativeHandle. The short
 * public overloads delegate to their longer forms with a null Handler. The longer forms validate
 * their arguments. If a Handler is given, they wrap each callback so the native result is reposted
 * to that Handler's thread. Otherwise the caller's callback goes to native code unchanged and runs
 * on whatever thread native code calls it from.
 */
package com.evvivo.tracker.internal;

import android.os.Handler;

import com.evvivo.common.CompletionCallback;
import com.evvivo.common.ErrorCallback;
import com.evvivo.common.EvvivoError;
import com.evvivo.common.util.Vector2;
import com.evvivo.common.util.Vector3;
import com.evvivo.tracker.InstantTargetRestorationConfiguration;
import com.evvivo.tracker.InstantTracker;
import com.evvivo.tracker.InstantTrackingState;
import com.evvivo.tracker.TargetCollectionResource;

final class InstantTrackerInternal implements InstantTracker {
    /**
     * Address of the native tracker, shared by every native call below. It is zero until
     * setNativeHandle is called.
     */
    private long nativeHandle;

    long getNativeHandle() {
        return nativeHandle;
    }

    @Override
    public boolean canStartTracking() {
        return nativeCanStartTracking(nativeHandle);
    }

    /**
     * Like the other short overloads, this passes a null Handler, so the callback is handed to
     * native code without wrapping.
     */
    @Override
    public void convertScreenCoordinateToPointCloudCoordinate(Vector2<Float> screenCoordinate, ScenePickingCallback callback) {
        this.convertScreenCoordinateToPointCloudCoordinate(screenCoordinate, callback, null);
    }

    @Override
    public void loadExistingInstantTarget(TargetCollectionResource targetCollectionResource, CompletionCallback onFinishLoadingCallback, ErrorCallback onErrorCallback, InstantTargetRestorationConfiguration configuration) {
        this.loadExistingInstantTarget(targetCollectionResource, onFinishLoadingCallback, onErrorCallback, configuration, null);
    }

    @Override
    public void requestCurrentPointCloud(PointCloudCallback callback) {
        this.requestCurrentPointCloud(callback, null);
    }

    @Override
    public void requestCurrentPointCloudNativePointer(PointCloudNativeCallback callback) {
        this.requestCurrentPointCloudNativePointer(callback, null);
    }

    @Override
    public void saveCurrentInstantTarget(String filePath, CompletionCallback onFinishLoadingCallback, ErrorCallback onErrorCallback) {
        this.saveCurrentInstantTarget(filePath, onFinishLoadingCallback, onErrorCallback, null);
    }

    @Override
    public void setDeviceHeightAboveGround(float deviceHeightAboveGround) {
        nativeSetDeviceHeightAboveGround(nativeHandle, deviceHeightAboveGround);
    }

    @Override
    public void setState(InstantTrackingState state) {
        // Native code receives the state's numeric value from getValue, not the enum itself.
        nativeSetState(nativeHandle, state.getValue());
    }

    @Override
    public void setTrackingPlaneOrientation(float rotation) {
        nativeSetTrackingPlaneOrientation(nativeHandle, rotation);
    }

    /**
     * Package-private, so only this package can bind or rebind the native tracker. A rebind
     * redirects all later calls on this object.
     */
    void setNativeHandle(long nativeHandle) {
        this.nativeHandle = nativeHandle;
    }

    @Override
    public void convertScreenCoordinateToPointCloudCoordinate(Vector2<Float> screenCoordinate, ScenePickingCallback callback, Handler callbackHandler) {
        // Both arguments are checked before anything reaches native code, so a null fails here
        // with IllegalArgumentException.
        if (null == screenCoordinate) {
            throw new IllegalArgumentException("Screen coordinate may not be null.");
        }
        if (null == callback) {
            throw new IllegalArgumentException("ScenePickingCallback may not be null.");
        }
        // With a Handler, the wrapper captures success and point and posts a Runnable, so the user
        // callback runs later on the Handler's thread. The wrapper itself still runs on whatever
        // thread native code calls it from.
        final ScenePickingCallback cb = (null == callbackHandler) ? callback : new ScenePickingCallback() {
            @Override
            public void onCompletion(final boolean success, final Vector3<Float> point) {
                callbackHandler.post(new Runnable() {
                    @Override
                    public void run() {
                        callback.onCompletion(success, point);
                    }
                });
            }
        };
        // The x and y components are unboxed from Float to float here, so a null component throws
        // NullPointerException before the native call.
        nativeConvertScreenCoordinateToPointCloudCoordinate(nativeHandle, screenCoordinate.x, screenCoordinate.y, cb);
    }

    @Override
    public void loadExistingInstantTarget(TargetCollectionResource targetCollectionResource, final CompletionCallback onFinishLoadingCallback, final ErrorCallback onErrorCallback, InstantTargetRestorationConfiguration configuration, final Handler callbackHandler) {
        if (null == targetCollectionResource) {
            throw new IllegalArgumentException("TargetCollectionResource may not be null.");
        }
        // The cast expects the resource to be this package's implementation. Any other
        // TargetCollectionResource fails here with ClassCastException.
        final TargetCollectionResourceInternal targetCollectionResourceInternal = (TargetCollectionResourceInternal) targetCollectionResource;
        // A null configuration is replaced by a default one so that getPolicy can be read below.
        if(configuration == null) {
            configuration = new InstantTargetRestorationConfiguration();
        }
        // Unlike the resource, the two callbacks are not checked. With a Handler, each user
        // callback is only called inside its posted Runnable.
        final CompletionCallback cb = (null == callbackHandler) ? onFinishLoadingCallback : new CompletionCallback() {
            @Override
            public void onCompletion() {
                callbackHandler.post(new Runnable() {
                    @Override
                    public void run() {
                        onFinishLoadingCallback.onCompletion();
                    }
                });
            }
        };
        final ErrorCallback eb = (null == callbackHandler) ? onErrorCallback : new ErrorCallback() {
            @Override
            public void onError(final EvvivoError error) {
                callbackHandler.post(new Runnable() {
                    @Override
                    public void run() {
                        onErrorCallback.onError(error);
                    }
                });
            }
        };

        // The restoration policy is passed as its ordinal, so the native side depends on the
        // enum's declaration order. Reordering its constants changes which policy native code
        // applies.
        nativeLoadExistingInstantTarget(nativeHandle, targetCollectionResourceInternal.getNativeHandle(), cb, eb, configuration.getPolicy().ordinal());
    }

    @Override
    public void requestCurrentPointCloud(final PointCloudCallback callback, Handler callbackHandler) {
        if (null == callback) {
            throw new IllegalArgumentException("PointCloudCallback may not be null.");
        }
        // The point cloud array reference is posted as it arrives. The wrapper makes no copy, so
        // the Handler-side callback sees the same array native code passed in.
        final PointCloudCallback cb = (null == callbackHandler) ? callback : new PointCloudCallback() {
            @Override
            public void onCompletion(final Vector3<Float>[] pointCloud) {
                callbackHandler.post(new Runnable() {
                    @Override
                    public void run() {
                        callback.onCompletion(pointCloud);
                    }
                });
            }
        };
        nativeRequestCurrentPointCloud(nativeHandle, cb);
    }

    @Override
    public void requestCurrentPointCloudNativePointer(final PointCloudNativeCallback callback, Handler callbackHandler) {
        if (null == callback) {
            throw new IllegalArgumentException("PointCloudNativeCallback may not be null.");
        }
        // Only the pointer value and size are posted. The memory they describe is not copied on
        // the Java side.
        final PointCloudNativeCallback cb = (null == callbackHandler) ? callback : new PointCloudNativeCallback() {
            @Override
            public void onCompletion(final long pointCloudPointer, final long pointCloudSize) {
                callbackHandler.post(new Runnable() {
                    @Override
                    public void run() {
                        callback.onCompletion(pointCloudPointer, pointCloudSize);
                    }
                });
            }
        };
        nativeRequestCurrentPointCloudNativePointer(nativeHandle, cb);
    }

    @Override
    public void saveCurrentInstantTarget(String filePath, final CompletionCallback onFinishLoadingCallback, final ErrorCallback onErrorCallback, final Handler callbackHandler) {
        // Null and empty paths are both rejected. For null, the message reads "Provided url null
        // is invalid."
        if (null == filePath || filePath.isEmpty()) {
            throw new IllegalArgumentException("Provided url " + filePath + " is invalid.");
        }
        // Same wrapping pattern as loadExistingInstantTarget: each of the two callbacks is
        // reposted to the Handler on its own.
        final CompletionCallback cb = (null == callbackHandler) ? onFinishLoadingCallback : new CompletionCallback() {
            @Override
            public void onCompletion() {
                callbackHandler.post(new Runnable() {
                    @Override
                    public void run() {
                        onFinishLoadingCallback.onCompletion();
                    }
                });
            }
        };
        final ErrorCallback eb = (null == callbackHandler) ? onErrorCallback : new ErrorCallback() {
            @Override
            public void onError(final EvvivoError error) {
                callbackHandler.post(new Runnable() {
                    @Override
                    public void run() {
                        onErrorCallback.onError(error);
                    }
                });
            }
        };
        // The path is passed unchanged. Whether it can be written is not checked on the Java side.
        nativeSaveCurrentInstantTarget(nativeHandle, filePath, cb, eb);
    }

    private native boolean nativeCanStartTracking(long nativeHandle);

    private native void nativeSetDeviceHeightAboveGround(long nativeHandle, float deviceHeightAboveGround);

    private native void nativeSetState(long nativeHandle, int state);

    private native void nativeSetTrackingPlaneOrientation(long nativeHandle, float rotation);

    private native void nativeConvertScreenCoordinateToPointCloudCoordinate(long nativeHandle, float screenCoordinateX, float screenCoordinateY, ScenePickingCallback callback);

    private native void nativeLoadExistingInstantTarget(long nativeHandle, long targetCollectionResourceAdress, CompletionCallback onFinishLoadingCallback, ErrorCallback onErrorCallback, int targetRestorationPolicy);

    private native void nativeRequestCurrentPointCloud(long nativeHandle, PointCloudCallback callback);

    private native void nativeRequestCurrentPointCloudNativePointer(long nativeHandle, PointCloudNativeCallback callback);

    private native void nativeSaveCurrentInstantTarget(long nativeHandle, String filePath, CompletionCallback onFinishLoadingCallback, ErrorCallback onErrorCallback);
}

/*
 * Finishes setting up a camera that the caller has already opened. It reads the camera's
 * parameters and fetches the per-side CameraParams from the CameraParamsAdapter singleton, which
 * caches it after the first call for that side. It then sets the display orientation, picks a
 * preview size with getVideoSize and writes the parameters back to the camera. The controller is a
 * lazily created single instance that keeps the last camera, context, parameters and CameraParams
 * it was given.
 */
package com.android.share.camera;

import android.app.Activity;
import android.content.Context;
import android.hardware.Camera;

import com.android.iqiyi.sdk.common.toolbox.LogUtils;
import com.android.share.camera.model.CameraParams;

import java.util.Iterator;
import java.util.List;

public class CameraController
{
    private final String TAG = CameraController.class.getSimpleName();
    private Camera mCamera;
    private Camera.Parameters mParameters;
    private CameraParamsAdapter mCameraParamsAdapter;
    private CameraParams mCameraParams;
    private static CameraController mInstance;
    private Context mContext;
    
    private CameraController() {
        this.mCameraParamsAdapter = CameraParamsAdapter.getInstance();
    }
    
    public static CameraController getInstance() {
        if (CameraController.mInstance == null) {
            CameraController.mInstance = new CameraController();
        }
        return CameraController.mInstance;
    }
    
    /**
     * Returns the same camera it was passed, or null unchanged. The context must be an Activity.
     * The cast runs before the preview size is set, so with any other context the cast throws, the
     * exception is only printed, and the camera comes back without a new preview size.
     */
    public Camera getOpenedCamera(final Context mContext, final Camera mCamera, final int cameraId) {
        this.mContext = mContext;
        this.mCamera = mCamera;
        try {
            if (this.mCamera != null) {
                this.mParameters = this.mCamera.getParameters();
                this.mCameraParams = this.mCameraParamsAdapter.getCameraParams(mContext, this.mParameters, cameraId);
                CameraParamsAdapter.getInstance().adaptCameraOrientation((Activity)this.mContext, this.mCamera, cameraId);
                // Only the chosen width and height reach mParameters; setParameters then pushes
                // them to the camera.
                final Camera.Size videoSize = this.getVideoSize(this.mCamera);
                this.mParameters.setPreviewSize(videoSize.width, videoSize.height);
                this.mCamera.setParameters(this.mParameters);
            }
        }
        catch (Exception ex) {
            ex.printStackTrace();
        }
        return this.mCamera;
    }
    
    /**
     * Picks 640x480 when the camera lists it, else the preferred video preview size, else the
     * current preview size. Sizes larger
     * in area than the pick are then removed from the parameters' supported list, which is
     * discarded afterwards.
     */
    public Camera.Size getVideoSize(Camera camera) {
        final List<Camera.Size> supportedPreviewSizes = camera.getParameters().getSupportedPreviewSizes();
        // Camera.Size equality compares width and height, so contains finds a listed 640x480 even
        // though this is a new object.
        Camera.Size new1 = camera.new Size(640, 480);
        if (!supportedPreviewSizes.contains(new1)) {
            new1 = camera.getParameters().getPreferredPreviewSizeForVideo();
        }
        if (new1 == null) {
            new1 = camera.getParameters().getPreviewSize();
        }
        if (new1 != null) {
            int n = new1.width * new1.height;
            for (Iterator<Camera.Size> iterator = supportedPreviewSizes.iterator(); iterator.hasNext();) {
                Camera.Size size = iterator.next();
                // Example: with 640x480 picked, n is 307200, so 1280x720 (921600) is removed and
                // 320x240 (76800) stays.
                if (size.width * size.height > n) {
                    iterator.remove();
                }
            }
        }
        // If 640x480 is absent and getPreferredPreviewSizeForVideo returns null, the current
        // preview size is used.
        LogUtils.d(TAG, "preview width=" + new1.width + "preview height=" + new1.height);
        return new1;
    }
}

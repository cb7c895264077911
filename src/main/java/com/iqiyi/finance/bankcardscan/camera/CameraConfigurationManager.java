/*
 * Works out the camera's display orientation and preview sizes and pushes chosen parameters to the
 * camera. initFromCameraConfig must run first: it fills the resolutions and orientations that
 * setDesiredParameters, the resolution getters and setScreenResolution rely on.
 * setDesiredParameters then applies torch, preview settings, preview size and format, and updates
 * the stored preview size to what the driver really kept. The torch helpers read and write
 * Camera.Parameters directly, with the on/off change delegated to IpGridRenderer.setTorch.
 */
package com.iqiyi.finance.bankcardscan.camera;

import android.content.Context;
import android.graphics.ImageFormat;
import android.graphics.Point;
import android.hardware.Camera;
import android.util.Log;
import android.view.Display;
import android.view.Surface;
import android.view.WindowManager;

import camera.access.CameraDevice;

import com.iqiyi.finance.bankcardscan.camera.open.CameraFacing;

import camerasupport.IpGridRenderer;

import java.util.List;

/**
 * <p>A class which deals with reading, parsing, and setting the camera parameters which are used to
 * configure the camera hardware.</p>
 *
 */
public final class CameraConfigurationManager {

    private final Context context;

    /**
     * All four Points stay null until initFromCameraConfig runs.
     */
    private Point screenResolution;
    private Point cameraResolution;
    private Point previewResolution;
    private Point orientedPreviewResolution;
    private int displayOrientation;
    private int imageOrientation;

    public CameraConfigurationManager(Context context) {
        this.context = context;
    }

    public void initFromCameraConfig(CameraDevice cameraDevice) {

        // These parameters are only handed to IpGridRenderer.findPreviewSize; nothing is written
        // back to the camera here.
        Camera.Parameters parameters = cameraDevice.getCamera().getParameters();
        WindowManager manager = (WindowManager) context.getSystemService(Context.WINDOW_SERVICE);
        Display display = manager.getDefaultDisplay();
        int displayRotation = display.getRotation();
        int displayDegree;
        // Surface rotation constants are mapped to degrees. The default branch accepts a raw
        // multiple of 90 and normalizes it, so -90 becomes 270; anything else throws
        // IllegalArgumentException.
        switch (displayRotation) {
            case Surface.ROTATION_0:
                displayDegree = 0;
                break;
            case Surface.ROTATION_90:
                displayDegree = 90;
                break;
            case Surface.ROTATION_180:
                displayDegree = 180;
                break;
            case Surface.ROTATION_270:
                displayDegree = 270;
                break;
            default:
                if (displayRotation % 90 == 0) {
                    displayDegree = (360 + displayRotation) % 360;
                } else {
                    throw new IllegalArgumentException("Bad rotation: " + displayRotation);
                }
        }

        int cameraOrientation = cameraDevice.getOrientation();
        // A front camera's orientation is mirrored first, so 270 becomes 90, before the display
        // rotation is subtracted.
        if (cameraDevice.getFacing() == CameraFacing.FRONT) {
            cameraOrientation = (360 - cameraOrientation) % 360;
        }
        // Adding 360 keeps the result non-negative: a back camera at 90 on a display at 270 gives
        // (360 + 90 - 270) % 360 = 180.
        this.displayOrientation = (360 + cameraOrientation - displayDegree) % 360;

        // For the front camera imageOrientation mirrors displayOrientation, so 90 becomes 270; for
        // the back camera it equals it.
        if (cameraDevice.getFacing() == CameraFacing.FRONT) {
            imageOrientation = (360 - displayOrientation) % 360;
        } else {
            imageOrientation = displayOrientation;
        }

        Point theScreenResolution = new Point();
        display.getSize(theScreenResolution);
        screenResolution = theScreenResolution;
        cameraResolution = IpGridRenderer.findPreviewSize(parameters, screenResolution);
        // A copy, so later in-place corrections to previewResolution in setDesiredParameters never
        // alter cameraResolution.
        previewResolution = new Point(cameraResolution);
        boolean previewSizeOnScreenPortrait = screenResolution.x < screenResolution.y;
        boolean previewSizeOnCameraPortrait = previewResolution.x < previewResolution.y;
        // Width and height are swapped when screen and preview disagree on portrait, so a
        // 1080x1920 screen with a 1920x1080 preview gives 1080x1920. When they agree, this is the
        // same Point object as previewResolution, so later in-place updates show up in both.
        if (previewSizeOnScreenPortrait == previewSizeOnCameraPortrait) {
            orientedPreviewResolution = previewResolution;
        } else {
            orientedPreviewResolution = new Point(previewResolution.y, previewResolution.x);
        }
    }

    /**
     * Needs initFromCameraConfig to have run, since previewResolution is dereferenced. safeMode is
     * passed on to applyLightMode and to IpGridRenderer.applyPreviewSettings; CameraManager passes
     * true only on a retry after a first attempt threw.
     */
    public void setDesiredParameters(CameraDevice cameraDevice, boolean safeMode) {
        Camera camera = cameraDevice.getCamera();
        Camera.Parameters parameters = camera.getParameters();

        if (parameters == null) {
            return;
        }

        applyLightMode(parameters, safeMode);

        IpGridRenderer.applyPreviewSettings(parameters, true, false, safeMode);

        // This is the camera-oriented size chosen in initFromCameraConfig, not the screen-oriented
        // one.
        parameters.setPreviewSize(previewResolution.x, previewResolution.y);

        List<Integer> formats = parameters.getSupportedPreviewFormats();
        // NV21 is preferred and NV16 is the fallback; if neither is supported, the format is left
        // as the camera had it.
        if (formats.contains(ImageFormat.NV21)) { // Default preview format
            Log.i("finance_camera", "ImageFormat.NV21");
            parameters.setPreviewFormat(ImageFormat.NV21);
        } else if (formats.contains(ImageFormat.NV16)) {
            Log.i("finance_camera", "ImageFormat.NV16");
            parameters.setPreviewFormat(ImageFormat.NV16);
        } else {
            Log.i("finance_camera", "ImageFormat.NULL");
        }


        // Everything above only edits the Parameters copy; nothing reaches the camera until this
        // call. A RuntimeException thrown here for a rejected combination is caught by
        // CameraManager.openDriver.
        camera.setParameters(parameters);

        camera.setDisplayOrientation(displayOrientation);

        // Re-reading is needed because the earlier Parameters object only holds what was asked
        // for, not what the driver kept.
        Camera.Size realPreviewSize = camera.getParameters().getPreviewSize();
        // Keep the preview size in sync with what the driver actually applied.

        if (realPreviewSize != null) {
            int previewWidth = realPreviewSize.width;
            int previewHeight = realPreviewSize.height;

            if (previewResolution.x != previewWidth
                    || previewResolution.y != previewHeight) {
                previewResolution.x = previewWidth;
                previewResolution.y = previewHeight;
            }
        }
    }

    /**
     * Does a full getParameters, applyTorch, setParameters round trip; CameraManager.setTorch
     * calls it only when the state actually changes.
     */
    public void setTorch(Camera camera, boolean newSetting) {
        Camera.Parameters parameters = camera.getParameters();
        applyTorch(parameters, newSetting, false);
        camera.setParameters(parameters);
    }

    private void applyLightMode(Camera.Parameters parameters, boolean safeMode) {
        FrontLightMode frontLightMode = FrontLightMode.readPref();
        // The torch starts on only when the preference reads ON; AUTO and OFF both start with it
        // off.
        applyTorch(parameters, frontLightMode == FrontLightMode.ON, safeMode);
    }

    private void applyTorch(Camera.Parameters parameters, boolean newSetting, boolean safeMode) {
        IpGridRenderer.setTorch(parameters, newSetting);
    }

    public Point getCameraResolution() {
        return cameraResolution;
    }

    public Point getScreenResolution() {
        return screenResolution;
    }

    /**
     * 判断闪光灯是否是打开状态
     */
    public boolean isTorchOn(Camera camera) {
        if (camera == null) {
            return false;
        }

        Camera.Parameters parameters = camera.getParameters();
        if (parameters == null) {
            return false;
        }

        // Flash modes on and torch both count as lit; auto, off, red-eye or a null mode count as
        // off.
        String flashMode = parameters.getFlashMode();
        if (flashMode != null) {
            if (Camera.Parameters.FLASH_MODE_ON.equals(flashMode) || Camera.Parameters.FLASH_MODE_TORCH.equals(flashMode)) {
                return true;
            }
        }

        return false;
    }

    public void setScreenResolution(int width, int height) {
        // Overwrites the existing Point in place, so holders of it from getScreenResolution see
        // the new size. Before initFromCameraConfig, screenResolution is null and this throws
        // NullPointerException.
        screenResolution.set(width, height);
    }

}

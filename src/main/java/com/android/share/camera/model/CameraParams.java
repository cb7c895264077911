/*
 * Records what one camera reports it can do, read once from the legacy Camera.Parameters in the
 * constructor, and holds extra settings that callers fill in later through setters. The
 * constructor only turns on the torch flash, auto focus, zoom and smooth zoom flags and records
 * the maximum zoom. The other flags start at the defaults on their fields and change only through
 * setters. Instances are plain holders with no checks, so a setter simply replaces whatever the
 * constructor derived.
 */
package com.android.share.camera.model;

import android.hardware.Camera;

import java.io.Serializable;
import java.util.List;

public class CameraParams implements Serializable {
    private static final long serialVersionUID = 3564701122440757165L;
    /**
     * True only when the torch mode in particular is listed as supported, not just any flash mode.
     */
    private boolean isSupportFlashMode = false;
    private boolean isSupportAutoFocus = false;
    // Camera isZoomSupported
    private boolean isSupportZoomRatios = false;
    private boolean isSupportSmoothZoom = false;
    /**
     * This flag and the two other fields that default to true below are never read from the camera
     * parameters; only their setters change them.
     */
    private boolean isPreviewCallbackWithBuffer = true;
    // Camera maxZoom.
    private int maxZoom;
    private boolean isSupportRecordingHint = true;
    private boolean isCanExpandPreviewFullScreen = true;
    private String videoSizeFor7s;
    private String videoSizeForStandard;
    /**
     * Held as an object, unlike the two string size fields above; null until setVideoSize is
     * called.
     */
    private VideoSize mVideoSize;

    /**
     * Create params base on camera parameters
     * 
     * @param parameters Camera parameters
     * @param cameraId Camera ID
     */
    public CameraParams(Camera.Parameters parameters, int cameraId) {
        // A camera that lists only on, off or auto flash modes but not torch still reports no
        // flash support.
        if (isSupported(Camera.Parameters.FLASH_MODE_TORCH, parameters.getSupportedFlashModes())) {
            isSupportFlashMode = true;
        }
        if (isSupported(Camera.Parameters.FOCUS_MODE_AUTO, parameters.getSupportedFocusModes())) {
            isSupportAutoFocus = true;
        }
        if (parameters.isZoomSupported()) {
            // maxZoom is set only inside this branch, so it stays 0 when zoom is unsupported.
            setMaxZoom(parameters.getMaxZoom());
            parameters.getZoomRatios();
            isSupportZoomRatios = true;
        }
        if (parameters.isSmoothZoomSupported()) {
            isSupportSmoothZoom = true;
        }

    }

    /**
     * A null list gives false instead of throwing; matching goes through indexOf and
     * String.equals, so case must match exactly.
     */
    private static boolean isSupported(String value, List<String> supportedValues) {
        return supportedValues != null && supportedValues.indexOf(value) >= 0;
    }

    public boolean isSupportFlashMode() {

        return isSupportFlashMode;
    }

    public void setSupportFlashMode(boolean isSupportFlashMode) {

        this.isSupportFlashMode = isSupportFlashMode;
    }

    public boolean isSupportAutoFocus() {

        return isSupportAutoFocus;
    }

    public void setSupportAutoFocus(boolean isSupportAutoFocus) {

        this.isSupportAutoFocus = isSupportAutoFocus;
    }

    public boolean isSupportZoomRatios() {

        return isSupportZoomRatios;
    }

    public void setSupportZoomRatios(boolean isSupportZoomRatios) {

        this.isSupportZoomRatios = isSupportZoomRatios;
    }

    public boolean isSupportSmoothZoom() {

        return isSupportSmoothZoom;
    }

    public void setSupportSmoothZoom(boolean isSupportSmoothZoom) {

        this.isSupportSmoothZoom = isSupportSmoothZoom;
    }

    public boolean isPreviewCallbackWithBuffer() {

        return isPreviewCallbackWithBuffer;
    }

    public void setPreviewCallbackWithBuffer(boolean isPreviewCallbackWithBuffer) {

        this.isPreviewCallbackWithBuffer = isPreviewCallbackWithBuffer;
    }

    public int getMaxZoom() {
        return maxZoom;
    }

    public void setMaxZoom(int maxZoom) {

        this.maxZoom = maxZoom;
    }

    public boolean isSupportRecordingHint() {

        return isSupportRecordingHint;
    }

    public void setSupportRecordingHint(boolean isSupportRecordingHint) {

        this.isSupportRecordingHint = isSupportRecordingHint;
    }

    public boolean isCanExpandPreviewFullScreen() {

        return isCanExpandPreviewFullScreen;
    }

    public void setCanExpandPreviewFullScreen(boolean isCanExpandPreviewFullScreen) {

        this.isCanExpandPreviewFullScreen = isCanExpandPreviewFullScreen;
    }

    public String getVideoSizeFor7s() {
        return videoSizeFor7s;
    }

    public void setVideoSizeFor7s(String videoSizeFor7s) {
        this.videoSizeFor7s = videoSizeFor7s;
    }

    public String getVideoSizeForStandard() {
        return videoSizeForStandard;
    }

    public void setVideoSizeForStandard(String videoSizeForStandard) {
        this.videoSizeForStandard = videoSizeForStandard;
    }

    public void setVideoSize(VideoSize videoSize) {
        mVideoSize = videoSize;
    }

    public VideoSize getVideoSize() {
        return mVideoSize;
    }
}

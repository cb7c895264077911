package com.iqiyi.videoar.video_ar_sdk;

import android.content.Context;
import android.graphics.SurfaceTexture;

import java.io.File;

/**
 * A camera source of an AR session: the plain camera (CameraModule) or the optional SLAM module
 * loaded by reflection. Frames, stats and commands go back through {@link ICameraCallback}.
 */
public interface ICamera {

    /** Size of the preview image that reaches the callback. */
    class ImageSize {
        public int width;
        public int height;
    }

    interface ICameraCallback {
        void OnCommand(String json);

        /** Returns whether the frame was taken. */
        boolean OnGotFrame(byte[] data, String stats);

        void OnStats(String stats);
    }

    interface ILargeMotion {
        void OnLargeMotion();
    }

    boolean Open(Context context);

    void Close();

    String Command(String command, String param);

    boolean StartPreview(SurfaceTexture surface, int width, int height);

    void StopPreview();

    boolean IsPreviewing();

    boolean SwitchCamera();

    void SetCallback(ICameraCallback callback);

    void SetLargeMotionCallback(ILargeMotion callback);

    void SetPreviewRatio(float ratio);

    ImageSize GetCameraImageSize();

    int GetCameraDisplayOrientation();

    int GetCameraOrientation();

    int GetCameraPosition();

    int GetDisplayOrientation();

    int GetSensorOrientation();

    void setCameraPosition(int position);

    boolean getCameraTorch();

    void setCameraTorch(boolean torch);

    boolean getVideoStabilization();

    void setVideoStabilization(boolean enable);

    void lockCameraExposure();

    void takePicture(File file, int width, int height);
}

/*
 * Drives a CameraGLView for camera preview and video recording. The constructor initializes the
 * view and registers two listeners built around this controller. openCamera then configures the
 * view for 640x360, opens camera 1 and starts the preview. startRecord, stopRecord, pause, resume
 * and onConfigurationChanged act only while both cameraView and an opened camera are held.
 * releaseCamera undoes openCamera, and release also drops the view and listeners, so afterwards
 * every guarded call does nothing.
 */
package org.teldetix.video.mediarecorder.camera;

import android.content.Context;
import android.hardware.Camera;
import android.widget.RelativeLayout;
import android.widget.Toast;

import com.android.share.camera.CameraController;
import com.android.share.camera.CameraHardwareException;
import com.android.share.camera.CameraHolder;
import com.iqiyi.video.ppq.camcorder.CameraGLView;
import com.iqiyi.video.ppq.camcorder.IEncoderResultsListener;
import com.iqiyi.video.ppq.camcorder.IGLSurfaceCreatedListener;
import com.iqiyi.video.ppq.camcorder.TextureMovieEncoder;
import com.velreren.video.child.config.CartoonGlobalContext;

import java.lang.reflect.Field;
import java.util.List;

import logging.DebugLog;

public class ICameraController {
    Camera camera = null;
    private int previewWidth = 640;
    private int previewHeight = 360;
    CameraGLView cameraView;

    /**
     * Field initializers run before the constructor body, so both listeners already exist when
     * initView registers them, although cameraView is still null while they are built.
     */
    private IGLSurfaceCreatedListener surfaceCreatedListener = new ClubRequestCallback(
            this);
    private IEncoderResultsListener encoderResultsListener = new AddRCCallback(
            this);//监听摄像结果
    /**
     * Assigned only in openCamera, which always uses 1.
     */
    private int cameraId; //当前摄像头

    public ICameraController(Context context, CameraGLView cameraView) {
        DebugLog.log("ICameraController", "Init #");
        this.cameraView = cameraView;
        initView();
    }

    private void initView() {
        // The view must be initialized with the app's files directory before the listeners are
        // attached and before any preview starts.
        cameraView.init(CartoonGlobalContext.getAppContext().getFilesDir()
                .getAbsolutePath());
        cameraView.setOnGLSurfaceCreatedListener(surfaceCreatedListener);
        cameraView.registerEncoderResultsListener(encoderResultsListener);
    }

    public boolean openCamera() {
        DebugLog.log("ICameraController", "openCamera #");
        boolean result = false;
        // With no view, false is returned without showing the toast.
        if (cameraView != null) {
            // The profile and preview sizes both come from previewWidth and previewHeight, so the
            // encoded size matches the preview at 640x360.
            cameraView.setBitrate(4000000);
            cameraView.setProfileSize(previewWidth, previewHeight);
            cameraView.setCameraPreviewSize(previewWidth, previewHeight);
            cameraView.setDisplayRotation(0);
            cameraId = 1;
            boolean started = false;
            try {
                // Any exception from this point on is caught below and handled by the finally
                // block, so openCamera reports failure by returning false rather than by throwing.
                Camera sCamera = CameraHolder.instance().open(cameraId);
                camera = CameraController.getInstance().getOpenedCamera(
                        CartoonGlobalContext.getAppContext(), sCamera, cameraId);
                Camera.Parameters parameters = camera.getParameters();
                parameters.setRotation(0);
                camera.setParameters(parameters);
                DebugLog.log("ICameraController", "CameraParam #", parameters.flatten());
                camera.setDisplayOrientation(0);
                cameraView.startPreview(camera);
                cameraView.setCameraState(true);
                started = true;
            } catch (CameraHardwareException e) {
                e.printStackTrace();
            } catch (RuntimeException e) {
                e.printStackTrace();
            } catch (Exception e) {
                e.printStackTrace();
            } finally {
                // The finally block decides the result: any failure releases the camera, shows the
                // permission toast and returns false, even if camera was set from an earlier open.
                if (!started && camera != null) {
                    try {
                        releaseCamera();
                    } catch (RuntimeException e) {
                        e.printStackTrace();
                    }
                }
                if (camera == null || !started) {
                    Toast.makeText(
                            CartoonGlobalContext.getAppContext(),
                            "哎呀，没法录像啦！请到系统设置-应用管理-小熊乐园-权限管理中开启\"相机\"权限",
                            Toast.LENGTH_SHORT).show();
                    DebugLog.log("ICameraController", "openCamera #", "failed");
                    return result;
                }
            }
            DebugLog.log("ICameraController", "openCamera #", "suc");
            result = true;
        }
        return result;
    }

    /**
     * 关闭摄像头
     */
    public void releaseCamera() {
        DebugLog.log("ICameraController", "releaseCamera #");
        // Recording is stopped before the preview, and the preview is stopped before the camera is
        // given back, so the encoder never reads from a camera that has already been released.
        if (cameraView != null && camera != null) {
            if (cameraView.isRecording()) {
                cameraView.stopRecord();
            }
            cameraView.stopPreview();
            try {
                releaseSurface();
            } catch (Exception e) {
                e.printStackTrace();
            }
            // The camera is locked and then released through CameraHolder, the same holder that
            // opened it, and the field is cleared so that every guard that checks camera sees it
            // as closed.
            camera.lock();
            CameraHolder.instance().release();
            camera = null;
            DebugLog.log("ICameraController", "releaseCamera #", "end");
        }
    }

    public void startRecord(String mediaFullPath) {
        DebugLog.log("ICameraController", "startRecord #", "FileUrl =" + mediaFullPath);
        // A duplicate startRecord while recording, or a call before openCamera succeeds, is
        // ignored.
        if (cameraView != null && camera != null && !cameraView.isRecording()) {
            cameraView.startRecord(mediaFullPath);
            DebugLog.log("ICameraController", "startRecord #", "end");
        }
    }

    public void stopRecord() {
        DebugLog.log("ICameraController", "stopRecord #", "start");
        if (cameraView != null && camera != null && cameraView.isRecording()) {
            cameraView.stopRecord();
            DebugLog.log("ICameraController", "stopRecord #", "end");
        }
    }


    public void pause() {
        if (cameraView != null && camera != null) {
            // pause stops the camera preview before pausing the recording, and resume restarts
            // them in the same order; errors on resume are only printed.
            camera.stopPreview();
            cameraView.pauseRecord();
        }
    }

    public void resume() {
        if (cameraView != null && camera != null) {
            try {
                camera.startPreview();
                cameraView.resumeRecord();
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * The widget parameter is used as the width. If cameraView is null this throws, so it must not
     * be called after release().
     */
    public void setCameraPreviewScale(int height, int widget, boolean isTop) {
        DebugLog.log("ICameraController", "setCameraPreviewScale #", "isTop = " + isTop);
        RelativeLayout.LayoutParams params = null;
        if (!isTop) {
            // Fresh params replace the view's existing ones, so any rules or margins set on the
            // old params are lost.
            params = new RelativeLayout.LayoutParams(widget, height);
        } else {
            // This cast requires the view's parent to be a RelativeLayout. The z-order flags set
            // below are never reset when a later call passes false.
            params = (RelativeLayout.LayoutParams) cameraView.getLayoutParams();
            params.height = height;
            params.width = widget;
            cameraView.setZOrderOnTop(true);
            cameraView.setZOrderMediaOverlay(true);
        }

        cameraView.setLayoutParams(params);
    }

    public void onConfigurationChanged(int rotation) {
        if (cameraView != null && camera != null) {
            // Only a rotation of exactly 90 gives orientation 180; 0, 180, 270 and any other value
            // give 0.
            if (rotation == 90) {
                camera.setDisplayOrientation(180);
            } else {
                camera.setDisplayOrientation(0);
            }
        }
    }

    public void release() {
        // The camera is released first, because releaseCamera needs both cameraView and camera to
        // still be set.
        releaseCamera();
        surfaceCreatedListener = null;
        encoderResultsListener = null;
        cameraView = null;
        camera = null;
    }

    public void releaseSurface() throws ClassNotFoundException,
            NoSuchFieldException, IllegalArgumentException,
            IllegalAccessException {
        // Reads the sVideoEncoder field of CameraGLView by reflection, because the view does not
        // expose it.
        Field field = Class.forName("com.iqiyi.video.ppq.camcorder.CameraGLView").getDeclaredField(
                "sVideoEncoder");
        field.setAccessible(true);
        TextureMovieEncoder textureMovieEncoder = (TextureMovieEncoder) field
                .get("sVideoEncoder");
        field.setAccessible(false);
        Field encoderResultsListenersField = Class.forName(
                "com.iqiyi.video.ppq.camcorder.TextureMovieEncoder").getDeclaredField(
                "encoderResultsListeners");
        encoderResultsListenersField.setAccessible(true);
        List<IEncoderResultsListener> list = (List<IEncoderResultsListener>) encoderResultsListenersField
                .get(textureMovieEncoder);
        // Empties the encoder's encoderResultsListeners list. Any reflection failure is thrown to
        // the caller, and releaseCamera catches it and goes on releasing the camera.
        list.clear();
        encoderResultsListenersField.setAccessible(false);
    }
}

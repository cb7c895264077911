/*
 * Records the device screen to a video file. A MediaProjection virtual display draws into a
 * Surface backed by the render module's SurfaceTexture, each new frame triggers a render on an
 * offscreen EGL surface, and the render module feeds a VideoRecorder that writes the file. open
 * must succeed before startScreenCapture, which sets up EGL, GL state, the virtual display and the
 * recorder in that order. stopScreenCapture tears these down, and close stops any active capture
 * before releasing both modules. The caller gets progress and errors as small JSON strings through
 * IScreenCaptureCallback.
 */
package com.iqiyi.videoar.video_ar_sdk;

import android.Manifest;
import android.content.Context;
import android.content.pm.PackageManager;
import android.graphics.SurfaceTexture;
import android.hardware.display.DisplayManager;
import android.hardware.display.VirtualDisplay;
import android.media.projection.MediaProjection;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.Surface;
import android.view.WindowManager;

import androidx.core.content.PermissionChecker;

import com.iqiyi.nle_editengine.utils.EglCore;
import com.iqiyi.nle_editengine.utils.OffscreenSurface;

import java.io.File;

import org.json.JSONObject;

public class ScreenCaptureSession {

    public ScreenCaptureSession() {

    }

    /**
     * Succeeds only when the render module attaches to the context and the recorder reports itself
     * available, and isOpen mirrors that result. A no-op callback is installed when none is set.
     */
    public boolean open(Context context) {
        LogUtil.LogI(TAG, "ScreenCaptureSession open call, Version: " + ARSession.getARSDKVersion());
        this.context = context;
        boolean ret = renderModule.attachContext(context) && captureProcessor.isAvailable();
        if (null == callback) {
            callback = new IScreenCaptureCallback() {
                @Override
                public void OnStats(String stats)
                {

                }
            };
        }
        if (ret) {
            isOpen = true;
        } else {
            isOpen = false;
        }

        LogUtil.LogI(TAG, "ScreenCaptureSession open ret value is " + ret);

        return ret;
    }

    /**
     * Stops an active capture first, so the recorder and GL resources are torn down before both
     * modules are released. Because callback is cleared, a later open installs the no-op callback
     * again unless setCallback is called.
     */
    public void close() {
        LogUtil.LogI(TAG, "ScreenCaptureSession close call");
        if (isCapturing) {
            stopScreenCapture();
        }

        captureProcessor.release();
        renderModule.release();

        context = null;
        isOpen = false;
        callback = null;

        LogUtil.LogI(TAG, "ScreenCaptureSession closed");
    }

    /**
     * Every failure returns false and reports capture_error with the path; success reports
     * capture_started. allKeyFrame true is passed to the recorder as 0 and false as 1.
     */
    public boolean startScreenCapture(MediaProjection mediaProjection, String outputPath, boolean recordAudio, float speed,
        int bitRate, int width, int height, int rotation, int fps, boolean allKeyFrame, String bgmInfoJSON, int recordingMode)
    {
        LogUtil.LogI(TAG, "startScreenCapture " + outputPath + " recordAudio " + recordAudio +
                " speed " + speed + " bitrate " + bitRate + " w " + width + " h " + height + " " +
                "rot " + rotation + " fps " + fps + " allKeyframe " + allKeyFrame + " " +
                "audioFile " + bgmInfoJSON + "  " + recordingMode);

        // outputPath is stored before the checks, so even a rejected call changes the path that
        // stopScreenCapture later reports.
        this.outputPath = outputPath;
        if (!isOpen || isCapturing) {
            LogUtil.LogI(TAG, "startScreenCapture failed. with the  _isOpen :" + isCapturing + " : " + isCapturing);
            if (null != callback) {
                callback.OnStats("{\"capture_error\":\"" + outputPath + "\"}");
            }
            return false;
        }

        // A missing microphone permission turns the capture into a silent recording instead of
        // failing it.
        if (null != context && PermissionChecker.checkSelfPermission(context, Manifest.permission.RECORD_AUDIO) != PackageManager.PERMISSION_GRANTED) {
            LogUtil.LogE(TAG, "No record audio permission, no audio!");
            recordAudio = false;
        }

        // A path with no separator, or one ending in the separator, has no folder or no file name
        // and is rejected.
        int idx = outputPath.lastIndexOf(File.separator);
        final int length = outputPath.length();
        // For example, /sdcard/a.mp4 gives idx 7 and length 13 and is split into folder /sdcard
        // and name a.mp4, while /sdcard/ gives idx 7 equal to length - 1 and is rejected.
        if (idx < 0 || idx >= length - 1) {
            LogUtil.LogI(TAG, "startScreenCapture failed. with the  sep :" + idx);
            if (null != callback) {
                callback.OnStats("{\"capture_error\":\"" + outputPath + "\"}");
            }
            return false;
        }

        final String fileName = outputPath.substring(idx + 1, length);
        final String saveFolder = outputPath.substring(0, idx);

        renderModule.setPlaybackRate(fps);
        renderModule.setStartTime(-1);
        renderModule.setRecorder(captureProcessor);

        // isCapturing is set before EGL and display setup, so the later failure returns leave it
        // true; a following stopScreenCapture still runs the full teardown, and a new start is
        // refused until then.
        isCapturing = true;

        // The offscreen surface is made current before initializeGl so that rm_initialize_gl runs
        // with this EGL context current on the calling thread.
        this.eglCore = new EglCore();
        this.offscreenSurface = new OffscreenSurface(this.eglCore, width, height);
        this.offscreenSurface.makeCurrent();

        initializeGl(width, height);

        surfaceTexture = renderModule.getSurfaceTexture();
        if (null == surfaceTexture) {
            LogUtil.LogI(TAG, "startScreenCapture failed. with the surfaceTexture :" + surfaceTexture);
            if (null != callback) {
                callback.OnStats("{\"capture_error\":\"" + outputPath + "\"}");
            }
            return false;
        }

        int oriWidth;
        int oriHeight;
        oriWidth = width;
        oriHeight = height;
        // Width and height are swapped for rotations that are odd multiples of 90. For example,
        // 720x1280 at rotation 90 gives a 1280x720 buffer and virtual display, while the recorder
        // still receives 720x1280 together with the rotation.
        if ((rotation % 180) != 0) {
            oriWidth = height;
            oriHeight = width;
        }

        surfaceTexture.setDefaultBufferSize(oriWidth, oriHeight);
        renderModule.setCameraInfo(oriWidth, oriHeight, rotation, false, 0);

        this.mediaProjection = mediaProjection;
        DisplayMetrics displayMetrics = new DisplayMetrics();
        ((WindowManager) context.getSystemService(Context.WINDOW_SERVICE)).getDefaultDisplay().getMetrics(displayMetrics);

        // Each frame from the virtual display first makes the offscreen surface current, so
        // rendering targets this session's EGL context. The null check stops rendering once
        // stopScreenCapture has released the surface.
        surfaceTexture.setOnFrameAvailableListener(new SurfaceTexture.OnFrameAvailableListener() {
            @Override
            public void onFrameAvailable(SurfaceTexture surfaceTexture) {
                try {
                    if (offscreenSurface != null) {
                        offscreenSurface.makeCurrent();
                        renderModule.requestFrame();
                        renderModule.renderFrame(true);
                    }
                } catch (Throwable throwable) {
                    throwable.printStackTrace();
                }
            }
        });

        // AUTO_MIRROR mirrors the default display into captureSurface at the rotated size and at
        // the default display's density. Any exception leaves virtualDisplay null, and that is
        // handled as a failure below.
        try {
            Log.d(TAG, "createVirtualDisplay " + width + "/" + height + " dpi " + displayMetrics.densityDpi);
            captureSurface = new Surface(surfaceTexture);
            virtualDisplay = this.mediaProjection.createVirtualDisplay("ScreenCaptureSession",
                    oriWidth, oriHeight, displayMetrics.densityDpi,
                    DisplayManager.VIRTUAL_DISPLAY_FLAG_AUTO_MIRROR, captureSurface, null, null);
        } catch (Throwable throwable) {
            throwable.printStackTrace();
            virtualDisplay = null;
        }

        if (null == virtualDisplay) {
            LogUtil.LogI(TAG, "startScreenCapture createVirtualDisplay failed");
            if (null != callback) {
                callback.OnStats("{\"capture_error\":\"" + outputPath + "\"}");
            }
            this.mediaProjection = null;
            return false;
        }

        Log.d(TAG, "StartCapture");

        // Recorder stats are forwarded unchanged, and the callback field is read at each call, so
        // a later setCallback takes effect.
        captureProcessor.setListener(new VideoRecorder.RecorderStatsListener() {
            @Override
            public void OnStats(String retValue) {
                if (null != callback) {
                    callback.OnStats(retValue);
                }
            }
        });

        boolean retValue = captureProcessor.startRecording(
                saveFolder,
                fileName,
                width,
                height,
                bitRate,
                rotation,
                speed,
                recordAudio,
                fps,
                allKeyFrame ? 0 : 1,
                bgmInfoJSON,
                recordingMode, false);

        // A recorder start failure is reported through capture_error only; the virtual display
        // stays in place until stopScreenCapture.
        if (!retValue) {
            if (null != callback) {
                callback.OnStats("{\"capture_error\":\"" + outputPath + "\"}");
            }

            return false;
        } else {
            if (null != callback) {
                callback.OnStats("{\"capture_started\":\"" + outputPath + "\"}");
            }
        }

        return true;
    }

    /**
     * When no capture is running it returns false, and it reports capture_error only if a start
     * was attempted earlier, which is when outputPath is non-null.
     */
    public boolean stopScreenCapture() {
        LogUtil.LogI(TAG, "stopScreenCapture");
        if (!isCapturing) {
            if (null != callback && null != outputPath) {
                callback.OnStats("{\"capture_error\":\"" + outputPath + "\"}");
            }
            return false;
        }

        // The frame listener is removed first so that no render is triggered while the recorder
        // and the EGL surface are being released.
        if (null != surfaceTexture) {
            surfaceTexture.setOnFrameAvailableListener(null);
            surfaceTexture = null;
        }

        captureProcessor.stopRecording();
        captureProcessor.setListener(null);
        isCapturing = false;

        // capture_complete is sent only after stopRecording has returned.
        if (null != callback && null != outputPath) {
            callback.OnStats("{\"capture_complete\":\"" + outputPath + "\"}");
        }

        if (null != virtualDisplay) {
            virtualDisplay.release();
            virtualDisplay = null;
        }
        if (null != captureSurface) {
            captureSurface.release();
            captureSurface = null;
        }

        // The offscreen surface is made current again so that rm_uninitialize_gl runs in the
        // context it was created in; the surface and then the EglCore are released afterwards.
        if (null != offscreenSurface) {
            offscreenSurface.makeCurrent();
            uninitializeGl();
            offscreenSurface.release();
            offscreenSurface = null;
        }

        if (null != eglCore) {
            eglCore.release();
            eglCore = null;
        }
        return true;
    }

    /**
     * Replaces the receiver for all stats; calling it before open keeps the no-op default from
     * being installed.
     */
    public void setCallback(ScreenCaptureSession.IScreenCaptureCallback callback) {
        this.callback = callback;
    }

    // routes "rm_" commands to the render module and "cp_" commands to the recorder
    private String dispatchCommand(String command, String json) {
        if (command.startsWith("rm_")) {
            return renderModule.sendCommand(command, json);
        } else if (command.startsWith("cp_")) {
            return captureProcessor.getStatus(command, json);
        }

        // A command with neither prefix gets an empty string back.
        return "";
    }

    private String initializeGl(int width, int height)
    {
        // Any earlier GL state is torn down first, so a repeated start does not stack a second
        // initialization.
        uninitializeGl();

        LogUtil.LogI(TAG, "initializeGl call w " + width + " h " + height);
        JSONObject json = new JSONObject();
        try {
            json.put("w", width);
            json.put("h", height);
        } catch (Exception e) {
            e.printStackTrace();
        }

        String retValue = dispatchCommand("rm_initialize_gl", json.toString());

        LogUtil.LogI(TAG, "initializeGl with retvalue : " + retValue);
        return retValue;
    }

    private void uninitializeGl()
    {
        LogUtil.LogI(TAG, "uninitializeGl call");
        String retValue = dispatchCommand("rm_uninitialize_gl", "{}");
        LogUtil.LogI(TAG, "uninitializeGl with retvalue : " + retValue);
    }

    public static boolean initLibrary(String assetPath) {
        return ARSession.initLibrary(assetPath);
    }

    public interface IScreenCaptureCallback
    {
        void OnStats(String retValue);
    }

    private boolean isOpen = false;
    private boolean isCapturing = false;
    private String outputPath;
    /**
     * Both modules are created with the session, and the same instances are used again by a later
     * open after close.
     */
    private VideoRecorder captureProcessor = new VideoRecorder();
    private RenderModule renderModule = new RenderModule();
    private ScreenCaptureSession.IScreenCaptureCallback callback = null;
    private Context context = null;
    private MediaProjection mediaProjection = null;
    private VirtualDisplay virtualDisplay = null;
    private Surface captureSurface = null;
    private EglCore eglCore = null;
    private OffscreenSurface offscreenSurface = null;
    private SurfaceTexture surfaceTexture = null;

    static String TAG = "ScreenCaptureSession";
}

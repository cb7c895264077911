/*
 * Drives an AR tracking SDK through SlamManager and exposes it as a camera whose frames are
 * rendered offscreen and read back into memory. Open builds the SlamManager and the fixed
 * matrices; StartPreview picks a capture resolution, creates a Handler on the calling thread's
 * looper, posts EGL context setup to it, starts the SDK and spins until the SDK reports the camera
 * opened or an error. onCameraOpen then starts a runnable on that Handler that re-posts itself
 * every 25 ms: it rebuilds trackers when flagged, lazily builds a framebuffer, renders one SDK
 * frame, reads and flips the pixels and passes them to the callback. Command only sets flags that
 * the frame loop and the tracker listeners read; the tracker listeners turn poses into JSON
 * commands for the callback. Close posts EGL teardown to the same Handler and drops the SDK
 * objects.
 */
package com.iqiyi.videoar.video_ar_sdk.slam;

import android.content.Context;
import android.graphics.SurfaceTexture;
import android.opengl.GLES20;
import android.opengl.Matrix;
import android.os.Handler;
import android.os.Looper;

import com.iqiyi.iig.shai.slam.SlamManager;
import com.iqiyi.videoar.video_ar_sdk.ICamera;
import com.iqiyi.videoar.video_ar_sdk.LogUtil;
import com.iqiyi.nle_editengine.utils.EglCore;
import com.iqiyi.nle_editengine.utils.OffscreenSurface;
import com.evvivo.NativeStartupConfiguration;
import com.evvivo.camera.CameraManager;
import com.evvivo.camera.CameraManagerListener;
import com.evvivo.common.EvvivoError;
import com.evvivo.common.camera.CameraSettings;
import com.evvivo.common.rendering.RenderExtension;
import com.evvivo.rendering.ExternalRendering;
import com.evvivo.tracker.ImageTarget;
import com.evvivo.tracker.ImageTracker;
import com.evvivo.tracker.ImageTrackerConfiguration;
import com.evvivo.tracker.ImageTrackerListener;
import com.evvivo.tracker.InitializationPose;
import com.evvivo.tracker.InstantTarget;
import com.evvivo.tracker.InstantTracker;
import com.evvivo.tracker.InstantTrackerListener;
import com.evvivo.tracker.InstantTrackingState;
import com.evvivo.tracker.Plane;
import com.evvivo.tracker.TargetCollectionResource;

import java.io.File;
import java.nio.ByteBuffer;
import java.util.concurrent.atomic.AtomicBoolean;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * Adapts the Evvivo SDK, driven through SlamManager, to the ICamera interface. Frames are
 * rendered offscreen through the render extension, read back as RGBA and handed to the callback.
 * Tracking results are sent to the callback as JSON commands.
 */
public class EvvivoModule implements ICamera
    , InstantTrackerListener
    , ExternalRendering
    , CameraManagerListener
    , CameraManager.FovChangedListener
    , ImageTrackerListener {
    private static String TAG = "EvvivoCamera";
    private Context context = null;
    /**
     * Null until StartPreview runs; width and height hold the screen size swapped, so 1280x720
     * becomes 720x1280.
     */
    private ImageSize imageSize = null;
    private boolean previewing = false;

    private SlamManager slamManager = null;
    private CameraManager cameraManager = null;
    public RenderExtension _renderExtension = null;
    private String licenseKey = "YOUR_EVVIVO_LICENSE_KEY";
    /**
     * Cleared whenever the EGL context is released, so the frame loop rebuilds the texture, depth
     * buffer and framebuffer in the next context.
     */
    private boolean framebufferReady = false;
    private int[] framebufferIds = new int[1];
    /**
     * Holds width * height * 4 RGBA bytes; glReadPixels fills it and its backing array goes to
     * OnGotFrame.
     */
    private ByteBuffer pixelBuffer = null;
    private int[] textureIds = new int[1];
    private int[] renderbufferIds = new int[1];
    /**
     * Set by SDK callbacks and polled by StartPreview's spin loop and the frame loop, so it is
     * atomic rather than guarded by the object lock.
     */
    private AtomicBoolean cameraOpened = new AtomicBoolean(false);
    private float[] projectMatrix = new float[16];
    /**
     * Vertical field of view in degrees for Matrix.perspectiveM; onFovChanged replaces this
     * starting value.
     */
    private float fieldOfView = 66.0f;
    private float[] viewMatrix = new float[16];
    /**
     * A -90 degree rotation about X; its inverse is right-multiplied onto every tracker view
     * matrix before it is sent.
     */
    private float[] initialMatrix = new float[16];
    private float[] initialMatrixInverse = new float[16];
    /**
     * A 16-value identity matrix, sent as the view matrix or transform while no pose is available.
     */
    private JSONArray identityTransform = null;
    private boolean cameraTraceEnabled = false;
    private boolean rayCastEnabled = false;
    /**
     * Pick point as a fraction of image width and height; 0.5, 0.5 is the image centre.
     */
    private float pickX = 0.5f;
    private float pickY = 0.5f;
    private boolean sceneReconstructionEnabled = false;
    private boolean imageTracingEnabled = false;
    private String zipFilePath = "";
    private InstantTracker instantTracker = null;
    private ImageTracker imageTracker = null;
    /**
     * Set by Command and StartPreview; the frame loop calls setupTrackers and clears it, so
     * tracker changes always happen on the Handler thread.
     */
    private boolean trackersDirty = false;
    /**
     * Counts frame-loop ticks skipped after the camera opens; never reset, so the skip happens
     * only once per instance.
     */
    private int warmupFrames = 0;
    private EglCore eglCore = null;
    private OffscreenSurface offscreenSurface = null;
    /**
     * Bound to the looper of the thread that called StartPreview; EGL setup, teardown and the
     * frame loop all run there.
     */
    private Handler handler = null;
    ICameraCallback callback = null;

    /**
     * Marks preview off, posts EGL release to the Handler thread that made the context current,
     * then pauses and destroys the SDK. The posted release runs later, after the SDK references
     * are already null; framebufferReady is cleared there so a later context rebuilds its GL
     * objects.
     */
    @Override
    public synchronized void Close() {
        LogUtil.LogD(TAG, "Close");
        previewing = false;

        if(handler != null) {
            handler.post(new Runnable() {
                @Override
                public void run() {
                    offscreenSurface.release();
                    eglCore.release();
                    offscreenSurface = null;
                    eglCore = null;
                    framebufferReady = false;
                }
            });
        }

        if(_renderExtension != null) {
            _renderExtension.onPause();
        }
        // clearCache, onPause and onDestroy are called in that order before the manager reference
        // is dropped.
        if(slamManager != null) {
            slamManager.clearCache();
            slamManager.onPause();
            slamManager.onDestroy();
        }

        slamManager = null;
        _renderExtension = null;
        context = null;
        pixelBuffer = null;
        callback = null;
    }

    /**
     * Destroys any existing trackers first, so at most one tracker of each kind exists. Image
     * tracking wins when both it and camera trace are enabled; with neither set, no tracker
     * remains.
     */
    private void setupTrackers() {
        if(imageTracker != null) {
            slamManager.getTrackerManager().destroyImageTracker(imageTracker);
            imageTracker = null;
        }

        if(instantTracker != null) {
            slamManager.getTrackerManager().destroyInstantTracker(instantTracker);
            instantTracker = null;
        }

        if(imageTracingEnabled) {
            ImageTrackerConfiguration trackerConfiguration = new ImageTrackerConfiguration();
            // Up to 4 image targets are tracked at the same time.
            trackerConfiguration.setMaximumNumberOfConcurrentlyTrackableTargets(4);
            trackerConfiguration.setDistanceChangedThreshold(10);
            TargetCollectionResource targetResource = slamManager.getTrackerManager()
                .createTargetCollectionResource(zipFilePath);
            imageTracker = slamManager.getTrackerManager().createImageTracker(targetResource, this, trackerConfiguration);

        } else if(cameraTraceEnabled) {
            instantTracker = slamManager.createInstantTracker(this, null);

            // The tracker is stepped through Initializing straight to Tracking, using a fixed
            // device height of 0.25 above the ground.
            instantTracker.setState(InstantTrackingState.Initializing);
            instantTracker.setDeviceHeightAboveGround(0.25f);
            instantTracker.setState(InstantTrackingState.Tracking);
        }
    }

    /**
     * Parses params as JSON and only updates flags; the returned JSON has result 1 on success and
     * 0 on failure, and an unknown command returns an empty string.
     */
    @Override
    public String Command(String cmd, String params) {
        if(cmd.equalsIgnoreCase("cm_ar_camera_trace")) {
            try {
                JSONObject json = new JSONObject(params);
                boolean sw = json.getBoolean("switch");
                if(sw) {
                    cameraTraceEnabled = true;
                } else {
                    cameraTraceEnabled = false;
                }
                // Trackers are rebuilt on the next frame-loop tick, not here.
                trackersDirty = true;
                LogUtil.LogD(TAG, "cm_ar_camera_trace. switch " + sw);
                return "{\"result\":1}";
            } catch (Exception e) {
                e.printStackTrace();
                cameraTraceEnabled = false;
            }
            return "{\"result\":0}";

        } else if(cmd.equalsIgnoreCase("cm_ar_ray_cast")) {
            try {
                JSONObject json = new JSONObject(params);

                // Without a switch key the previous ray-cast state is kept, so a call may only
                // move the pick point.
                if(json.has("switch")) {
                    boolean sw = json.getBoolean("switch");
                    if(sw) {
                        rayCastEnabled = true;
                    } else {
                        rayCastEnabled = false;
                    }
                }

                // The point is read as two normalised coordinates and only kept while ray casting
                // is on; with it off the old point stays.
                if(rayCastEnabled && json.has("point")) {
                    pickX = (float)json.getJSONArray("point").getDouble(0);
                    pickY = (float)json.getJSONArray("point").getDouble(1);
                }

                LogUtil.LogD(TAG, "cm_ar_ray_cast. switch " + rayCastEnabled + " point " + pickX + " " + pickY);
                return "{\"result\":1}";
            } catch (Exception e) {
                e.printStackTrace();
                rayCastEnabled = false;
            }
            return "{\"result\":0}";

        } else if(cmd.equalsIgnoreCase("cm_ar_scene_reconstructioin")) {
            // Scene reconstruction is always reported off with result 0.
            sceneReconstructionEnabled = false;

            LogUtil.LogD(TAG, "cm_ar_scene_reconstructioin. switch " + sceneReconstructionEnabled);

            return "{\"result\":0}";// Not implemented

        } else if(cmd.equalsIgnoreCase("cm_ar_image_tracing")) {
            try {
                JSONObject json = new JSONObject(params);
                if(json.has("switch")) {
                    boolean sw = json.getBoolean("switch");
                    String zipFile = "";
                    if(json.has("zip_file")) {
                        zipFile = json.getString("zip_file");

                        // A path that does not exist is retried with the /sdcard/ prefix, then
                        // cleared if that fails too.
                        if(!(new File(zipFile).exists())) {
                            zipFile = "/sdcard/" + zipFile;
                        }
                        if(!(new File(zipFile).exists())) {
                            LogUtil.LogE(TAG, "cm_ar_image_tracing. invalid zip_file " + zipFile + "!");
                            zipFile = "";
                        }
                    }

                    // Image tracking turns on only when the switch is true and a zip file was
                    // found; any other case clears both flag and path.
                    if(sw && zipFile != "") {
                        imageTracingEnabled = true;
                        zipFilePath = "file://" + zipFile;
                    }  else {
                        imageTracingEnabled = false;
                        zipFilePath = "";
                    }

                } else {
                    imageTracingEnabled = false;
                    zipFilePath = "";
                }
                trackersDirty = true;
                LogUtil.LogD(TAG, "cm_ar_image_tracing. switch " + imageTracingEnabled + " file " + zipFilePath);
                return "{\"result\":1}";

            } catch (Exception e) {
                e.printStackTrace();
                imageTracingEnabled = false;
                zipFilePath = "";
            }
            return "{\"result\":0}";
        }

        // An empty string, not a JSON result, marks an unrecognised command.
        return "";
    }

    @Override
    public int GetCameraDisplayOrientation() {
        return 0;
    }

    /**
     * Null before StartPreview; afterwards it holds the swapped screen size.
     */
    @Override
    public ImageSize GetCameraImageSize() {
        return imageSize;
    }

    @Override
    public int GetCameraOrientation() {
        return 0;
    }

    /**
     * A fixed value, independent of the BACK camera set in StartPreview.
     */
    @Override
    public int GetCameraPosition() {
        return 1;
    }

    @Override
    public int GetDisplayOrientation() {
        return 0;
    }

    @Override
    public int GetSensorOrientation() {
        return 0;
    }

    @Override
    public boolean IsPreviewing() {
        return previewing;
    }

    /**
     * Must precede StartPreview, which uses the SlamManager and context set here. Also prepares
     * initialMatrixInverse and identityTransform for the tracker callbacks; returns false only if
     * building the JSON identity fails.
     */
    @Override
    public synchronized boolean Open(Context context) {
        LogUtil.LogD(TAG, "Open");
        this.context = context;

        slamManager = new SlamManager(this);
        // Rotating -90 degrees about X and inverting gives the matrix that every tracked view
        // matrix is multiplied by.
        Matrix.setIdentityM(initialMatrix, 0);
        Matrix.rotateM(initialMatrix, 0, -90, 1f, 0f, 0f);
        Matrix.invertM(initialMatrixInverse, 0, initialMatrix, 0);

        try {
            // Column-major and row-major identity are the same, so the 16 values need no order.
            identityTransform = new JSONArray();
            identityTransform.put(1.0);
            identityTransform.put(0.0);
            identityTransform.put(0.0);
            identityTransform.put(0.0);

            identityTransform.put(0.0);
            identityTransform.put(1.0);
            identityTransform.put(0.0);
            identityTransform.put(0.0);

            identityTransform.put(0.0);
            identityTransform.put(0.0);
            identityTransform.put(1.0);
            identityTransform.put(0.0);

            identityTransform.put(0.0);
            identityTransform.put(0.0);
            identityTransform.put(0.0);
            identityTransform.put(1.0);
        } catch (Exception e) {
            LogUtil.LogE( TAG, "_jsonIdentityMatrix fail!");
            e.printStackTrace();
            return false;
        }

        return true;
    }

    @Override
    public synchronized void SetCallback(ICameraCallback callback) {
        this.callback = callback;
    }

    @Override
    public void SetLargeMotionCallback(ILargeMotion callback) {
    }

    @Override
    public void SetPreviewRatio(float ratio) {
    }

    /**
     * Accepts only 640x480, 1280x720 and 1920x1080 and returns false for any other size. Blocks
     * the calling thread until the SDK reports the camera opened or an error, then flags trackers
     * for rebuild.
     */
    @Override
    public synchronized boolean StartPreview(SurfaceTexture textureViewSurfaceTexture, final int screenWidth, final int screenHeight) {
        LogUtil.LogD(TAG, "StartPreview. w:" + screenWidth + " h:" + screenHeight);
        boolean ret = true;
        // This default is always overwritten by one of the three matched branches before use.
        CameraSettings.CameraResolution camResolution = CameraSettings.CameraResolution.SD_640x480;

        if(screenWidth == 640 && screenHeight == 480) {
            camResolution = CameraSettings.CameraResolution.SD_640x480;

        } else if(screenWidth == 1280 && screenHeight == 720) {
            camResolution = CameraSettings.CameraResolution.HD_1280x720;

        } else if(screenWidth == 1920 && screenHeight == 1080) {
            camResolution = CameraSettings.CameraResolution.FULL_HD_1920x1080;

        } else {
            LogUtil.LogE(TAG, "StartPreview w:" + screenWidth + " h:" + screenHeight);
            return false;
        }

        imageSize = new ImageSize();
        // The image size is the screen size transposed: 1280x720 yields width 720, height 1280,
        // which sets the framebuffer and readback sizes.
        imageSize.width = screenHeight;
        imageSize.height = screenWidth;

        // Reset before the SDK starts, so the spin loop below waits for a fresh onCameraOpen or
        // onError.
        cameraOpened.set(false);
        previewing = true;
        final EvvivoModule _this = this;
        // Looper.myLooper belongs to the calling thread, so posted work runs there only once that
        // thread returns to its looper.
        handler = new Handler(Looper.myLooper());
        handler.post(new Runnable() {
            @Override
            public void run() {
                // A context left from an earlier preview is released first, and framebufferReady
                // is cleared so its GL objects are rebuilt in the new 1x1 offscreen context.
                if(_this.eglCore != null) {
                    _this.offscreenSurface.release();
                    _this.eglCore.release();
                    _this.framebufferReady = false;
                }
                _this.eglCore = new EglCore();
                _this.offscreenSurface = new OffscreenSurface(_this.eglCore, 1, 1);
                _this.offscreenSurface.makeCurrent();
            }
        });

        NativeStartupConfiguration startupConfiguration = new NativeStartupConfiguration();
        startupConfiguration.setLicenseKey(licenseKey);

        startupConfiguration.setCameraPosition(CameraSettings.CameraPosition.BACK);
        startupConfiguration.setCameraResolution(camResolution);
        slamManager.onCreate(context, context, startupConfiguration);

        cameraManager = slamManager.getCameraManager();
        cameraManager.setListener(this);
        cameraManager.setRenderingCorrectedFovChangedListener(this);

        // A pause followed by resume starts the SDK camera after onCreate.
        slamManager.onPause();
        slamManager.onResume();

        // Busy-waits on the calling thread; both onCameraOpen and onError set the flag, so an SDK
        // error also ends the wait.
        while(! cameraOpened.get()) {
            Thread.yield();
        }
        
        // The render extension is set only if onRenderExtensionCreated ran during onCreate; it is
        // sized to the transposed image size.
        if(_renderExtension != null) {
            _renderExtension.onSurfaceCreated(null, null);
            _renderExtension.onSurfaceChanged(null, imageSize.width, imageSize.height);
        }

        trackersDirty = true;
        return ret;
    }

    @Override
    public synchronized void StopPreview() {
        previewing = false;
    }

    @Override
    public boolean SwitchCamera() {
        return false;
    }

    @Override
    public void lockCameraExposure() {
    }

    @Override
    public void setCameraTorch(boolean enable) {
    }

    @Override
    public boolean getCameraTorch() {
        return false;
    }

    @Override
    public void setVideoStabilization(boolean enable) {
    }

    @Override
    public boolean getVideoStabilization() {
        return false;
    }

    @Override
    public void setCameraPosition(int position) {
    }

    @Override
    public void takePicture(File file, int quality, int count) {
    }

    /**
     * Starts the frame loop: the runnable re-posts itself every 25 ms and stops only once
     * cameraOpened turns false.
     */
    @Override
    public void onCameraOpen() {
        LogUtil.LogD(TAG, "onCameraOpen");
        cameraOpened.set(true);
        final EvvivoModule _this = this;

        handler.post(new Runnable() {
            @Override
            public void run() {
                // onCameraReleased clears the flag, which ends the loop without re-posting.
                if(! cameraOpened.get()) {
                    return;
                }

                // Waits without counting warm-up until a size, an active preview and a callback
                // all exist; Close clears the callback, so the loop then keeps polling.
                if(_this.imageSize == null || ! _this.previewing || callback == null) {
                    _this.handler.postDelayed(this, 25);
                    return;
                }

                // The first 10 ready ticks, about 250 ms, are skipped.
                if(_this.warmupFrames <  10) {
                    /*
                    * Skip the first 10 frames
                    */
                    _this.warmupFrames ++;
                    _this.handler.postDelayed(this, 25);
                    return;
                }

                // Tracker setup runs here on the Handler thread so it follows the SDK camera
                // start.
                if(_this.trackersDirty) {
                    _this.setupTrackers();
                    _this.trackersDirty = false;
                }

                if(_renderExtension != null) {
                    final int width = _this.imageSize.width;
                    final int height = _this.imageSize.height;

                    // GL objects are created once per EGL context; after Close or a new
                    // StartPreview the flag is false and they are rebuilt.
                    if(! _this.framebufferReady && _this.imageSize != null) {
                        // For 720x1280 this is 720 * 1280 * 4 = 3,686,400 bytes.
                        _this.pixelBuffer = ByteBuffer.allocate(width * height * 4);

                        GLES20.glGenTextures(1, _this.textureIds, 0);
                        GLES20.glBindTexture(GLES20.GL_TEXTURE_2D, _this.textureIds[0]);
                        GLES20.glTexParameteri(GLES20.GL_TEXTURE_2D, GLES20.GL_TEXTURE_MAG_FILTER, GLES20.GL_NEAREST);
                        GLES20.glTexParameteri(GLES20.GL_TEXTURE_2D, GLES20.GL_TEXTURE_MIN_FILTER, GLES20.GL_NEAREST);
                        GLES20.glTexParameteri(GLES20.GL_TEXTURE_2D, GLES20.GL_TEXTURE_WRAP_S, GLES20.GL_CLAMP_TO_EDGE);
                        GLES20.glTexParameteri(GLES20.GL_TEXTURE_2D, GLES20.GL_TEXTURE_WRAP_T, GLES20.GL_CLAMP_TO_EDGE);
                        GLES20.glTexImage2D(
                            GLES20.GL_TEXTURE_2D,
                            0,
                            GLES20.GL_RGBA,
                            width, height,
                            0,
                            GLES20.GL_RGBA,
                            GLES20.GL_UNSIGNED_BYTE,
                            null
                        );

                        GLES20.glGenRenderbuffers(1, _this.renderbufferIds, 0);
                        GLES20.glBindRenderbuffer(GLES20.GL_RENDERBUFFER, _this.renderbufferIds[0]);
                        // A 16-bit depth renderbuffer matching the colour texture lets the SDK
                        // render with depth testing.
                        GLES20.glRenderbufferStorage(GLES20.GL_RENDERBUFFER, GLES20.GL_DEPTH_COMPONENT16, width, height);

                        GLES20.glGenFramebuffers(1, _this.framebufferIds, 0);
                        GLES20.glBindFramebuffer(GLES20.GL_FRAMEBUFFER, _this.framebufferIds[0]);
                        GLES20.glFramebufferTexture2D(GLES20.GL_FRAMEBUFFER, GLES20.GL_COLOR_ATTACHMENT0, GLES20.GL_TEXTURE_2D, _this.textureIds[0], 0);
                        GLES20.glBindTexture(GLES20.GL_TEXTURE_2D, 0);

                        GLES20.glBindRenderbuffer(GLES20.GL_RENDERBUFFER, 0);
                        GLES20.glFramebufferRenderbuffer(
                            GLES20.GL_FRAMEBUFFER,
                            GLES20.GL_DEPTH_ATTACHMENT,
                            GLES20.GL_RENDERBUFFER,
                            _this.renderbufferIds[0]
                        );

                        // On an incomplete framebuffer the runnable returns without re-posting, so
                        // the loop ends.
                        int status = GLES20.glCheckFramebufferStatus(GLES20.GL_FRAMEBUFFER);
                        if(GLES20.GL_FRAMEBUFFER_COMPLETE != status) {
                            return;
                        }

                        GLES20.glBindFramebuffer(GLES20.GL_FRAMEBUFFER, 0);
                        _this.framebufferReady = true;
                    }

                    // Each frame clears to opaque black and sets the viewport before the SDK draws
                    // into the bound framebuffer.
                    if(_this.framebufferReady) {
                        GLES20.glBindFramebuffer(GLES20.GL_FRAMEBUFFER, _this.framebufferIds[0]);
                        GLES20.glClearColor(0, 0, 0, 1);
                        GLES20.glClearDepthf(1.0f);
                        GLES20.glClear(GLES20.GL_COLOR_BUFFER_BIT | GLES20.GL_DEPTH_BUFFER_BIT);
                        GLES20.glViewport(0, 0, width, height);

                        // onUpdate must come before onDrawFrame because onRenderExtensionCreated
                        // turned on separated render and logic updates.
                        _this._renderExtension.onUpdate();
                        _this._renderExtension.onDrawFrame(null);

                        // Reads the frame while the offscreen framebuffer is still bound; GL rows
                        // start at the bottom, hence the flip below.
                        GLES20.glReadPixels(0, 0, width, height, GLES20.GL_RGBA, GLES20.GL_UNSIGNED_BYTE, _this.pixelBuffer);
                        GLES20.glBindFramebuffer(GLES20.GL_FRAMEBUFFER, 0);
                        // Flips the rows in place so the first row in the buffer is the top of the
                        // image.
                        _this.flipPixels(_this.pixelBuffer, _this.imageSize.width, _this.imageSize.height);

                        // Frame metadata is a JSON string of fixed values apart from the width and
                        // height.
                        _this.callback.OnGotFrame(_this.pixelBuffer.array(), "{" +
                            "\"w\":" + _this.imageSize.width + ", " +
                            "\"h\":" + _this.imageSize.height + ", " +
                            "\"orientation\":" + 0 + ", " +
                            "\"pixel_format\":" + 7 + ", " +
                            "\"formatType\":1, " +
                            "\"sensorX\":" + 0.0 + ", " +
                            "\"sensorY\":" + 0.0 + ", " +
                            "\"sensorZ\":" + 0.0 + ", " +
                            "\"displayOrientation\":" + 1 + ", " +
                            "\"camera_orientation\":" + 0 + ", " +
                            "\"camera_displayOrientation\":" + 0 + ", " +
                            "\"front\":0" +
                        "}");
                    }

                }

                // Re-posting at the end keeps roughly one frame per 25 ms plus render time.
                _this.handler.postDelayed(this, 25);
            }
        });
    }

    /**
     * Clearing the flag ends the frame loop at its next tick.
     */
    @Override
    public void onCameraReleased() {
        LogUtil.LogD(TAG, "onCameraReleased");
        cameraOpened.set(false);
    }

    /**
     * Setting the flag ends StartPreview's spin loop even on failure, and the frame loop then runs
     * as if the camera were open.
     */
    @Override
    public void onError(EvvivoError evvivoError) {
        LogUtil.LogD(TAG, evvivoError.getFormattedDescription());
        cameraOpened.set(true);
    }

    /**
     * The new value is used the next time a projection matrix is built in onTracked or
     * onImageTracked.
     */
    @Override
    public synchronized void onFovChanged(float v) {
        fieldOfView = v;
    }

    /**
     * Swaps row y with row height-1-y, reading each row from the buffer's position. With height 4,
     * y=0 reads row 0 into tmp, leaving position at one row and limit-position at the start of row
     * 3, so rows 0 and 3 swap; y=1 swaps rows 1 and 2.
     */
    private void flipPixels(ByteBuffer pixels, int width, int height) {
        byte[] tmp = new byte[width * 4];

        for(int y = 0; y < height / 2; y ++) {
            pixels.get(tmp);
            // Copies the mirror row from the buffer's tail over the row just read into tmp.
            System.arraycopy(pixels.array(), pixels.limit() - pixels.position(), pixels.array(), pixels.position() - tmp.length, tmp.length);
            System.arraycopy(tmp, 0, pixels.array(), pixels.limit() - pixels.position(), tmp.length);
        }

        // Rewinds so pixelBuffer.array() and the next glReadPixels start at byte 0.
        pixels.rewind();
    }

    /**
     * p0 is the ray start and p1 its direction, not an end point; returns the origin when the ray
     * is parallel to the plane or the hit lies behind the start.
     */
    private float[] intersectRayWithPlane(float[] p0, float[] p1, float[] p_co, float[] p_no) {
        float[] p = {0.0f, 0.0f, 0.0f};
        double epsilon = 0.0001;
        float[] u = {p1[0], p1[1], p1[2]};
        float dot = p_no[0] * u[0] + p_no[1] * u[1] + p_no[2] * u[2];

        // A direction almost perpendicular to the normal never meets the plane.
        if (Math.abs(dot) < epsilon) {
            return p;
        }

        float[] w = {p0[0] - p_co[0], p0[1] - p_co[1], p0[2] - p_co[2]};
        // fac is the distance along the direction to the plane: for start (0,2,0), direction
        // (0,-1,0) and normal (0,1,0), dot is -1 and fac is 2, giving (0,0,0).
        float fac = - (p_no[0] * w[0] + p_no[1] * w[1] + p_no[2] * w[2]) / dot;

        // A fac below epsilon means the plane is behind or at the start.
        if(fac < epsilon) {
            return p;
        }

        u[0] = p1[0] * fac;
        u[1] = p1[1] * fac;
        u[2] = p1[2] * fac;

        p[0] = p0[0] + u[0];
        p[1] = p0[1] + u[1];
        p[2] = p0[2] + u[2];

        return p;
    }

    /**
     * Separated updates mean the frame loop must call onUpdate before each onDrawFrame.
     */
    @Override
    public void onRenderExtensionCreated(RenderExtension renderExtension) {
        _renderExtension = renderExtension;
        _renderExtension.useSeparatedRenderAndLogicUpdates();
    }

    /**
     * With camera trace on, sends the corrected view matrix and a projection matrix; with ray cast
     * on, casts a ray through the pick point onto the ground plane and sends the hit point.
     */
    @Override
    public void onTracked(InstantTracker instantTracker, InstantTarget target) {
        if(callback == null) {
            return;
        }

        if(cameraTraceEnabled) {
            try {
                JSONObject json = new JSONObject();
                viewMatrix = new float[16];
                // Replaces viewMatrix with a fresh array so the ray cast below inverts this
                // frame's pose.
                Matrix.multiplyMM(viewMatrix, 0, target.getViewMatrix(), 0, initialMatrixInverse, 0);

                JSONArray mat = new JSONArray();
                for(int i = 0; i < 16; i ++) {
                    mat.put(viewMatrix[i]);
                }

                json.put("command", "rm_ar_view_matrix");
                json.put("view_matrix", mat);
                json.put("status", 1);

                callback.OnCommand(json.toString());

            } catch (Exception e) {
                e.printStackTrace();
            }

            try {
                if(imageSize != null) {
                    JSONObject json = new JSONObject();
                    // Near and far planes 0.001 and 100 with width/height aspect; ray casting
                    // reads projectMatrix[5] from the latest such call.
                    Matrix.perspectiveM(projectMatrix, 0,
                        fieldOfView,
                        (float)imageSize.width / (float)imageSize.height,
                        0.001f, 100.0f);
                    JSONArray mat = new JSONArray();
                    for(int i = 0; i < 16; i ++) {
                        mat.put(projectMatrix[i]);
                    }
                    json.put("command", "rm_ar_project_matrix");
                    json.put("project_matrix", mat);
                    callback.OnCommand(json.toString());
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        } /* if(cameraTraceEnabled) */

        if(rayCastEnabled) {
            // Normalised pick coordinates become pixels: pickX 0.5 on a width of 720 gives 360,
            // the centre.
            final float af_x = imageSize.width;
            final float hf_x = imageSize.width / 2.0f;
            final float af_y = imageSize.height;
            float pick_x = pickX * af_x;
            float pick_y = pickY * af_y;

            // Focal length in pixels. projectMatrix[5] is 1/tan(fovy/2), so this is half the height
            // divided by tan(fovy/2). For a 90 degree fov and a height of 1280, that gives 640.
            float focal = (af_y / 2.0f) /  (float)Math.tan( (float)Math.atan(1.0f / projectMatrix[5]) * 2.0f / 2.0f);

            // Angles from the optical axis: a centred pick gives hf_x - pick_x = 0, so rx is 0 and
            // the ray points straight ahead.
            float rx = (float)Math.atan((hf_x - pick_x) / focal);
            float ry = (float)Math.atan((af_y / 2.0f - pick_y) / focal);

            // Rotates the forward camera ray by ry about X, then rx about Y, with radians
            // converted to degrees for rotateM.
            float[] rotmat = new float[16];
            Matrix.setIdentityM(rotmat, 0);
            Matrix.rotateM(rotmat, 0, ry * 180.0f / 3.1415926f, 1.0f, 0.0f, 0.0f);
            Matrix.rotateM(rotmat, 0, rx * 180.0f / 3.1415926f, 0.0f, 1.0f, 0.0f);

            // w is 0 so the vector is a direction and translation does not apply to it.
            float[] rayDir = new float[] { 0.0f, 0.0f, -1.0f, 0.0f };
            float[] rayCam = new float[4];
            Matrix.multiplyMV(rayCam, 0, rotmat, 0, rayDir, 0);

            // Inverting the view matrix in place gives camera-to-world, turning the ray into world
            // space; viewMatrix stays inverted until the next corrected pose replaces it.
            Matrix.invertM(viewMatrix, 0, viewMatrix, 0);
            float[] rayEnd = new float[4];
            Matrix.multiplyMV(rayEnd, 0, viewMatrix, 0, rayCam, 0);

            // camera position taken from the inverted view matrix
            final float[] rayStart = {
                viewMatrix[12],
                viewMatrix[13],
                viewMatrix[14]
            };

            // The target plane is y = 0 with an upward normal; a miss yields the origin.
            final float[] planeOrigin = { 0.0f, 0.0f, 0.0f };
            final float[] planeNormal = { 0.0f, 1.0f, 0.0f };

            float[] worldPickPos = intersectRayWithPlane(
                rayStart,
                rayEnd,
                planeOrigin,
                planeNormal
            );

            try {
                JSONObject json = new JSONObject();
                JSONArray pickPos = new JSONArray();
                pickPos.put(worldPickPos[0]);
                pickPos.put(worldPickPos[1]);
                pickPos.put(worldPickPos[2]);

                // The pick rotation is always the same fixed four values.
                JSONArray pickRotate = new JSONArray();
                pickRotate.put(1.0);
                pickRotate.put(0.0);
                pickRotate.put(0.0);
                pickRotate.put(0.0);


                json.put("command", "rm_ar_pick_point");
                json.put("pick_position", pickPos);
                json.put("pick_rotate", pickRotate);
                json.put("status", 1);

                callback.OnCommand(json.toString());

            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * State changes, tracking start and the plane callbacks below are received but ignored.
     */
    @Override
    public void onStateChanged(InstantTracker instantTracker, InstantTrackingState instantTrackingState) {
    }

    @Override
    public void onStateChangeFailed(InstantTracker instantTracker, InstantTrackingState instantTrackingState, EvvivoError evvivoError) {
    }

    @Override
    public void onTrackingStarted(InstantTracker instantTracker, InstantTarget instantTarget) {
    }

    /**
     * While the tracker is still initialising, an identity view matrix with status 0 is sent.
     */
    @Override
    public void onInitializationPoseChanged(InstantTracker instantTracker, InitializationPose initializationPose) {
        if(callback == null) {
            return;
        }

        if(cameraTraceEnabled) {
            try {
                JSONObject json = new JSONObject();
                json.put("command", "rm_ar_view_matrix");
                json.put("view_matrix", identityTransform);
                json.put("status", 0);

                callback.OnCommand(json.toString());

            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * Sends an identity view matrix with status 0 so receivers stop using the last pose.
     */
    @Override
    public void onTrackingStopped(InstantTracker instantTracker) {
        if(callback == null) {
            return;
        }

        if(cameraTraceEnabled) {
            try {
                JSONObject json = new JSONObject();
                json.put("command", "rm_ar_view_matrix");
                json.put("view_matrix", identityTransform);
                json.put("status", 0);


                callback.OnCommand(json.toString());

            } catch (Exception e) {
                e.printStackTrace();
            }
        } /* if cameraTraceEnabled */
    }

    @Override
    public void onPlaneRecognized(InstantTracker instantTracker, Plane plane) {
    }

    @Override
    public void onPlaneTracked(InstantTracker instantTracker, Plane plane) {
    }

    @Override
    public void onPlaneLost(InstantTracker instantTracker, Plane plane) {
    }

    @Override
    public void onErrorLoadingTargets(ImageTracker imageTracker, EvvivoError evvivoError) {
    }

    @Override
    public void onTargetsLoaded(ImageTracker imageTracker) {
    }

    @Override
    public void onImageRecognized(ImageTracker tracker, ImageTarget target) {
    }

    /**
     * Sends an identity view matrix, a projection matrix and the corrected target transform with
     * its scale and name, each in its own try so one failure does not block the rest.
     */
    @Override
    public void onImageTracked(ImageTracker tracker, ImageTarget target) {
        if(callback == null || ! imageTracingEnabled) {
            return;
        }

        try {
            JSONObject json = new JSONObject();
            json.put("command", "rm_ar_view_matrix");
            json.put("view_matrix", identityTransform);
            json.put("status", 1);

            callback.OnCommand(json.toString());

        } catch (Exception e) {
            e.printStackTrace();
        }

        try {
            if(imageSize != null) {
                JSONObject json = new JSONObject();
                Matrix.perspectiveM(projectMatrix, 0,
                    fieldOfView,
                    (float)imageSize.width / (float)imageSize.height,
                    0.001f, 100.0f);
                JSONArray mat = new JSONArray();
                for(int i = 0; i < 16; i ++) {
                    mat.put(projectMatrix[i]);
                }
                json.put("command", "rm_ar_project_matrix");
                json.put("project_matrix", mat);
                callback.OnCommand(json.toString());
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

        try {
            JSONObject json = new JSONObject();
            json.put("command", "rm_ar_image_tracing");
            json.put("status", 1);

            JSONArray jsonViewMatrix = new JSONArray();
            viewMatrix = new float[16];
            // The target's view matrix gets the same -90 degree correction as instant-tracking
            // poses.
            Matrix.multiplyMM(viewMatrix, 0, target.getViewMatrix(), 0, initialMatrixInverse, 0);

            for (int i = 0; i < 16; i++) {
                jsonViewMatrix.put(viewMatrix[i]);
            }
            json.put("transform", jsonViewMatrix);

            // Width and height are the target's scale in x and y.
            json.put("width", target.getTargetScale().x);
            json.put("height", target.getTargetScale().y);
            json.put("name", target.getName());

            callback.OnCommand(json.toString());

        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Reports the lost target with status 0 and the identity transform; unlike onImageTracked it
     * does not check imageTracingEnabled.
     */
    @Override
    public void onImageLost(ImageTracker imageTracker, ImageTarget imageTarget) {
        if(callback == null) {
            return;
        }

        try {
            JSONObject json = new JSONObject();
            json.put("command", "rm_ar_image_tracing");
            json.put("status", 0);
            json.put("transform", identityTransform);
            json.put("width", imageTarget.getTargetScale().x);
            json.put("height", imageTarget.getTargetScale().y);
            json.put("name", imageTarget.getName());

            callback.OnCommand(json.toString());

        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public void onExtendedTrackingQualityChanged(ImageTracker imageTracker, ImageTarget imageTarget, int i, int i1) {
    }
}

/*
 * Runs a live camera AR pipeline on Android. Native libraries are loaded once. A session then
 * opens the camera, render, capture and detection modules. Camera frames pass through a two-slot
 * buffer into face and hand detection, and then into the render module, which draws into a
 * GLSurfaceView. Work is split across a camera handler thread, a detect handler thread that runs
 * detectFrame on message 1234, a queue handler thread that keeps effect changes in order, the GL
 * thread for render commands, and the main thread for deferred preview restarts. Most settings
 * travel as small JSON strings through dispatchCommand, which routes them by prefix. The required
 * order is initLibrary, then open, then startPreview, and finally close.
 */
package com.iqiyi.videoar.video_ar_sdk;

import android.content.Context;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.graphics.PointF;
import android.graphics.RectF;
import android.graphics.SurfaceTexture;
import android.opengl.GLES20;
import android.opengl.GLSurfaceView;
import android.os.Handler;
import android.os.HandlerThread;
import android.os.Message;
import android.os.SystemClock;
import android.text.TextUtils;
import android.util.Log;
import android.view.SurfaceHolder;
import android.view.WindowManager;

import androidx.core.content.PermissionChecker;

import com.iqiyi.iig.shai.detect.DetectionFeature;
import com.iqiyi.iig.shai.detect.DetectionManager;
import com.iqiyi.iig.shai.detect.DetectionMode;
import com.iqiyi.iig.shai.detect.DetectionUtil;
import com.iqiyi.iig.shai.detect.IDetectionCallBack;
import com.iqiyi.iig.shai.detect.bean.DetectionConfig;
import com.iqiyi.nle_editengine.utils.EglCore;
import com.iqiyi.nle_editengine.utils.GPUUtils;
import com.iqiyi.nle_editengine.utils.OffscreenSurface;

import java.io.File;
import java.nio.ByteBuffer;
import java.util.ArrayList;
import java.util.HashSet;
import java.util.Set;
import java.util.concurrent.atomic.AtomicBoolean;

import javax.microedition.khronos.egl.EGLConfig;
import javax.microedition.khronos.opengles.GL10;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * One session object holds every module, thread handle and flag; open and close pair up, and most
 * public methods return early or give defaults while the session is not open.
 */
public class ARSession
{
    final  String logTag = ARSession.class.getSimpleName();
    /**
     * Static, so one successful initLibrary serves every session; openInternal and isOpen refuse
     * to proceed while it is false.
     */
    private static boolean libraryLoaded = false;
    public static String getARSDKVersion(){ return "1.0.45.273"; }

    /**
     * Loads the native libraries in one of two ways. A non-empty string must be a JSON object with
     * a files array of {name, path} entries, and each path is loaded in array order. A null or
     * empty string loads the two bundled libraries by name instead. Before loading, the kernel
     * version in os.version is checked and anything below 3.10 returns false. If that check itself
     * throws, for example on a non-numeric part, the error is only printed and loading continues.
     * Returns true only when every load in the chosen branch succeeded.
     */
    public static boolean initLibrary(String library_json_str)
    {
        Log.i("ARSession", "ARSession "+getARSDKVersion()+" initLibrary: "+library_json_str);
        try
        {
            String OS_VERSION = System.getProperty("os.version");
            if( OS_VERSION != null )
            {
                Log.d("ARSession", "OS Version: " + OS_VERSION);
                // A string such as "4.14.117-perf" splits into "4", "14", "117-perf"; only the
                // first two parts are parsed, so the rest may hold anything.
                TextUtils.SimpleStringSplitter sp = new TextUtils.SimpleStringSplitter('.');
                sp.setString(OS_VERSION);

                int ver_main = 0;
                int ver_sub = 0;
                if( sp.hasNext() )
                {
                    ver_main = Integer.parseInt(sp.next());
                }
                else
                    throw new Exception("Invalid os version format "+OS_VERSION);

                if( sp.hasNext() )
                {
                    ver_sub = Integer.parseInt(sp.next());
                }
                else
                    throw new Exception("Invalid os version format "+OS_VERSION);

                // Rejects kernels older than 3.10. For example, 2.6 fails on the main number, 3.4
                // fails because its sub number is below 10, and 3.10, 3.18 and any 4.x pass.
                if( ver_main <= 3 && ( ver_main != 3 || ver_sub < 10 ) )
                {
                    Log.e("ARSession", "OS Version is too low for SmileAR, ver: " + ver_main + "." + ver_sub);
                    return false;
                }
                Log.i("ARSession", "OS Version is OK for SmileAR, ver: " + ver_main + "." + ver_sub);
            }
            else
                Log.e("ARSession", "Can't get os version");
        }
        catch ( Throwable throwable )
        {
            throwable.printStackTrace();
        }

        if( library_json_str != null && !library_json_str.isEmpty() )
        {
            try
            {
                JSONObject obj = new JSONObject(library_json_str);
                // A missing files array throws JSONException, which the catch below turns into a
                // false return.
                JSONArray files = obj.getJSONArray("files");
                for (int i = 0; i < files.length(); i++)
                {
                    JSONObject files_obj = files.getJSONObject(i);
                    files_obj.optString("path").contains("physics");

                    if (files_obj.has("path") && files_obj.has("name"))
                    {
                        Log.i("ARSession" ,"Try load " + files_obj.getString("name") + ": " + files_obj.getString("path"));
                    }

                    // Entries without a path are skipped without notice; the name only feeds the
                    // log line above.
                    if (files_obj.has("path"))
                        System.load(files_obj.getString("path"));
                }

                libraryLoaded = true;
                Log.i("ARSession","initLibrary succeed");
                return true;
            } catch (Throwable throwable)
            {
                throwable.printStackTrace();
            }
        }
        else
        {
            try
            {
                // Either library failing with UnsatisfiedLinkError is caught, and the method then
                // ends in the false return below.
                System.loadLibrary("videoar_render");
                System.loadLibrary("video_ar_sdk");
                libraryLoaded = true;
                Log.i("ARSession","initLibrary succeed with loadLibrary");
                return true;
            }catch (Throwable throwable)
            {
                throwable.printStackTrace();
            }
        }

        // Reached only after the chosen loading branch threw, so any earlier success is cleared
        // and isOpen reports false from then on.
        libraryLoaded = false;
        return false;
    }

    /**
     * The app's own detection listener, kept so SetDetectCallback can unregister the previous one
     * and close can unregister it.
     */
    private IDetectionCallBack detectCallback;

    /**
     * Centre of the first detected face as a fraction of the frame. It is written by
     * faceDetectCallback and reset to (-1, -1) before each detection in detectFrame, so a negative
     * value means no face in the current frame.
     */
    private PointF facePoint = new PointF(-1, -1);
    /**
     * Frame size in pixels that matches facePoint, used to turn the fractions back into pixel
     * coordinates for camera focus requests.
     */
    private PointF frameSize = new PointF(-1, -1);
    IDetectionCallBack faceDetectCallback = null;
    /**
     * Last reported face and hand counts; any change emits a face_count_changes or
     * hand_count_changes event with the old and new value.
     */
    int faceCount = 0;
    int handCount = 0;
    /**
     * ID of the face whose gender was last reported, so the gender event fires once per new face
     * ID rather than every frame.
     */
    int lastFaceId = -1;

    DetectionManager detectionManager = new DetectionManager();
    /**
     * The caller's requested features, stored as a private copy; null means nothing beyond what
     * updateDetectFeatures adds on its own.
     */
    Set<DetectionFeature> detectionFeatures = null;
    /**
     * Extra JSON options handed to the detection manager on each feature update; changing it does
     * not reapply features by itself.
     */
    private String detectJson = "{}";
    /**
     * Action ID from the current effect's sticker_action field; a non-zero value adds the features
     * DetectionUtil maps to that action.
     */
    long stickerActionId = 0;
    /**
     * Extra feature names from the effect's additional_feature array, replaced as a whole by every
     * sticker result.
     */
    ArrayList<String> additionalFeatures = new ArrayList<>();

    /**
     * OnGotFrame sees each camera frame before detection; returning false skips detection for that
     * frame and gives the renderer an empty detection string. OnStats receives JSON event strings
     * such as face and hand count changes, gender, profiling times, capture progress and preview
     * errors.
     */
    public interface IARCallback
    {
        boolean OnGotFrame(byte[] frame, String defaultDetectJsonResult);
        void OnStats(String statsJson);
    }

    IARCallback callback;

    /**
     * Camera resolutions that getPreviewSize turns into a width and height, with the larger number
     * first in each case.
     */
    public enum PreviewPresets
    {
        PreviewPreset_1920x1080,
        PreviewPreset_1280x960,
        PreviewPreset_1280x720,
        PreviewPreset_960x540,
        PreviewPreset_720x540,
        PreviewPreset_720x480,
        PreviewPreset_640x480,
        PreviewPreset_3840x2160
    }

    /**
     * The ordinal is sent as the mode value of cm_set_focus_mode, so Auto is 0 and Fixed is 3.
     * Only Face lets detectFrame steer focus from face positions.
     */
    public enum FocusMode
    {
        Auto,
        ContinuousAuto,
        Face,
        Fixed
    }

    /**
     * Latest non-empty detection JSON, passed to the renderer with every frame so effects keep
     * using the last result when a frame produces none.
     */
    private String lastDetectJson = "{}";
    private long detectTime = 0;
    private long renderTime = 0;
    /**
     * Set by the enable_profile command; while true, detection and render times in milliseconds go
     * out through OnStats on every frame.
     */
    private boolean profileEnabled = false;

    /**
     * Start of the current 60-draw measuring window, in elapsed-realtime milliseconds; 0 means no
     * window has started yet.
     */
    private long fpsWindowStart;
    private int fpsFrameCount;
    private float fps;
    /**
     * Guards the published rate values and the render and detect frame counters, which the detect
     * thread and the GL thread both touch.
     */
    Object fpsLock = new Object();

    RenderModule renderModule = new RenderModule();
    ICamera camera = new CameraModule();
    /**
     * Camera mode the preview was last started in. changeEffectContentInternal compares it with
     * the mode an effect asks for, and disableEffectContent goes back to 0.
     */
    int cameraMode = 0;
    private VideoRecorder captureModule = new VideoRecorder();

    /**
     * Set by open and cleared by close; the permission checks are skipped and the window size
     * cannot be read while it is null.
     */
    Context context = null;

    /**
     * Null until setRenderView is called; many methods return early without it, and close clears
     * it.
     */
    GLSurfaceView renderView = null;

    private String rootDirectory = null;
    private String effectDirectory = null;
    private String filterDirectory = null;
    private String whitenLutPath = "";
    private String modelDirectory = null;
    private String spriteDirectory = null;
    private String audioCachePath = null;
    private String renderResourceDirectory = null;
    private String capturePath = null;
    /**
     * Set true and never reassigned in this class, so close releases the detection modules on
     * every call.
     */
    private boolean detectModuleLoaded = true;

    /**
     * opened gates almost every operation. previewing tells the resume paths whether to restart
     * the camera, paused makes onDrawFrame skip drawing, and pendingResume asks the next
     * onSurfaceChanged to restart the preview. They are atomic because the GL, detect and main
     * threads read them.
     */
    private AtomicBoolean opened = new AtomicBoolean(false);

    AtomicBoolean previewing = new AtomicBoolean(false);
    private AtomicBoolean paused = new AtomicBoolean(false);
    private AtomicBoolean pendingResume = new AtomicBoolean(false);

    private int detectCount = 0;
    /**
     * Number of frames between automatic focus requests in detectFrame, used for both the face
     * case and the no-face case.
     */
    private static int interestPointInterval = 20;
    /**
     * Face is the default, so face-driven focus runs until the app chooses another mode or sets a
     * focus point by hand.
     */
    FocusMode focusMode = FocusMode.Face;
    /**
     * focusFrameCount counts frames with a face well inside the frame, and noFaceFrameCount counts
     * frames with no face; each is reset when the other case occurs.
     */
    int focusFrameCount = 0;
    boolean focusSuspended = false;

    /**
     * Written by both the holder callback and the renderer's onSurfaceChanged. onDrawFrame draws
     * only while it is true, and resumePreview restarts the camera directly only when it is true.
     */
    private boolean surfaceReady = false;
    private SurfaceHolder.Callback surfaceCallback = new SurfaceHolder.Callback() {
        @Override
        public void surfaceCreated(SurfaceHolder holder) {
            LogUtil.LogI(logTag, "surfaceCreated");
            surfaceReady = true;
        }

        @Override
        public void surfaceChanged(SurfaceHolder holder, int format, int width, int height) {
            LogUtil.LogI(logTag, "surfaceChanged");
        }

        @Override
        public void surfaceDestroyed(SurfaceHolder holder) {
            LogUtil.LogI(logTag, "surfaceDestroyed");
            surfaceReady = false;
        }
    };

    /**
     * Posted to the main handler by onSurfaceChanged when a resume was deferred, so the preview
     * restarts with the last preset once a surface exists.
     */
    private Runnable startPreviewTask = new Runnable() {
        @Override
        public void run() {
            LogUtil.LogI(logTag, "onSurfaceChanged startPreview");
            startPreview(previewPreset);
        }
    };

    /**
     * Plain width and height pair used for preview sizes and the cached window size.
     */
    private class Size2
    {
        public int width;
        public int height;

        public Size2(int width, int height)
        {
            this.width = width;
            this.height = height;
        }
    }

    /**
     * Preview dimensions that faceDetectCallback reads to turn face rectangles into fractions of
     * the frame.
     */
    int previewWidth = 720;
    int previewHeight = 1280;
    PreviewPresets previewPreset = PreviewPresets.PreviewPreset_1280x720;
    private int noFaceFrameCount = 0;
    /**
     * The camera and queue threads are created in openInternal only when absent, and the detect
     * thread in ensureDetectThread; close quits all three so the next open builds them again.
     */
    private HandlerThread cameraThread = null;
    Handler cameraHandler = null;
    private HandlerThread detectThread = null;
    Handler detectHandler = null;
    private Handler mainHandler = null;
    private HandlerThread queueThread = null;
    private Handler queueHandler = null;
    /**
     * Monitor that disableEffectContent uses to hold the queue thread until the GL thread has
     * removed the sticker.
     */
    Object queueLock = new Object();

    /**
     * Two-slot buffer between the frame producer and detectFrame. write always fills the slot that
     * is not being read, and acquire hands that slot out only if it holds a newer frame. A reader
     * therefore sees each frame at most once, and when several writes happen between two acquires
     * only the latest one survives.
     */
    class FrameBuffer
    {
        public class Frame
        {
            ByteBuffer buffer = null;
            String json = "";
            /**
             * Sequence number stamped by write; -1 marks a slot that was never written.
             */
            int sequence = -1;
        }

        Frame[] frames = new Frame[2];
        int readIndex = 0;
        int sequence = 0;

        private FrameBuffer() {}

        /**
         * Copies buf into the write slot, reusing the slot's ByteBuffer while the length stays the
         * same and allocating a new one when it changes, then stamps the slot with the next
         * sequence number.
         */
        public synchronized void write(byte[] buf, String json_str)
        {
            int writeIndex = (readIndex + 1) % 2;
            if (frames[writeIndex] == null)
                frames[writeIndex] = new Frame();

            frames[writeIndex].json = json_str;
            frames[writeIndex].sequence = sequence;

            ByteBuffer buffer = frames[writeIndex].buffer;

            if (buffer == null || buffer.capacity() != buf.length)
            {
                buffer = ByteBuffer.allocate(buf.length);
                frames[writeIndex].buffer = buffer;
            }
            buffer.rewind();
            buffer.put(buf);
            sequence++;
        }

        /**
         * Moves the read index to the other slot and returns it when that slot is filled and the
         * current read slot is empty or older. Trace: the first write fills slot 1 with sequence
         * 0, and acquire moves to slot 1. A second acquire finds slot 0 empty and returns null.
         * After a write fills slot 0 with sequence 1, acquire returns slot 0. Another acquire then
         * returns null, because slot 0 (1) is not older than slot 1 (0).
         */
        public synchronized Frame acquire()
        {
            int writeIndex = (readIndex + 1) % 2;

            if (frames[readIndex] == null || frames[writeIndex] == null || frames[readIndex].sequence < frames[writeIndex].sequence)
            {
                if ( frames[writeIndex] != null )
                {
                    readIndex = writeIndex;
                    // Rewinds so the reader starts at the first byte, whatever position the write
                    // left behind.
                    frames[readIndex].buffer.rewind();
                    return frames[readIndex];
                }
            }

            return null;
        }
    }

    FrameBuffer frameBuffer = new FrameBuffer();

    /**
     * Default scale mode 2, the largest value setDisplayScaleMode accepts.
     */
    private int displayScaleMode = 2;
    /**
     * 9:16, that is 0.5625, until setClipAspectRatio changes it; kept here only so
     * getClipAspectRatio can return it.
     */
    private double clipAspectRatio = 9.0 / 16.0;
    /**
     * Path of the applied effect. A non-null value makes startPreview reapply it after a camera
     * restart and makes close disable it.
     */
    String effectContentPath = null;

    private boolean capturing = false;
    private Size2 windowSize=null;
    int renderFrameCount = 0;
    private int detectFrameCount = 0;
    private float renderFps = 0;
    private float detectFps = 0;


    /**
     * Native methods; they work only after initLibrary has loaded the libraries.
     */
    private native boolean initNativeDetectModule(Context context, String model);
    private native boolean releaseNativeDetectModule();
    private native void nativeSetLogLevel(int level);

    /**
     * Size last sent with rm_initialize_gl, which is the render view size when the GL surface was
     * created.
     */
    private int videoWidth = 0;
    private int videoHeight = 0;

    /**
     * Parses the renderer's reply after a sticker or layer change and updates the detection
     * features the effect needs. okk[0] becomes false only when a result field is present and is
     * not 1; otherwise it becomes true. A sticker_action sets stickerActionId, and its absence
     * resets the ID to 0, counting as a change only if the ID was non-zero. An additional_feature
     * array replaces the extra feature list, and its absence clears the list. Features are
     * reapplied only after a change. A reply that is not JSON is printed and leaves okk as it was.
     */
    final void handleStickerResult(String json,boolean[] okk)
    {
        try
        {
            JSONObject jsonObject = new JSONObject(json);
            if (jsonObject.has("result"))
            {
                if (!jsonObject.has("result") || jsonObject.getInt("result") != 1) {
                    okk[0] = false;
                    LogUtil.LogE(logTag, "checkStickerAction failed! " + json);
                    return;
                }
            }

            okk[0] = true;

            Boolean detect_change = false;

            if (jsonObject.has("sticker_action")) {
                stickerActionId = jsonObject.optLong("sticker_action", 0);
                detect_change = true;
            } else {
                detect_change = stickerActionId != 0;
                stickerActionId = 0;
            }

            if (jsonObject.has("additional_feature")) {
                JSONArray jsonArray = jsonObject.optJSONArray("additional_feature");
                additionalFeatures.clear();
                for (int i = 0; i < jsonArray.length(); i++)
                {
                    String feat = jsonArray.optString(i);
                    if( feat != null )
                    {
                        additionalFeatures.add(feat);
                    }
                }
                detect_change = true;
            }
            else
            {
                additionalFeatures.clear();
            }

            if (detect_change) {
                updateDetectFeatures();
                LogUtil.LogI(logTag, "dt_change_detect_action with ret value : " + json);
            }
        }catch (Exception e){
            e.printStackTrace();
        }
    }

    /**
     * Applies features under the detectionManager lock, the same lock detectFrame holds while
     * detecting, so a change never lands in the middle of a frame. A null or empty jsonStr becomes
     * "{}". A parse failure returns false, but the manager is enabled either way.
     */
    private boolean applyDetectionFeatures(Set<DetectionFeature> __features, ArrayList<String> __additionals, String jsonStr) {
        LogUtil.LogD(logTag,"_setDetectionFeatures "+__features );
        boolean ret = true;
        synchronized (detectionManager)
        {
            try
            {
                if (jsonStr == null || jsonStr.isEmpty())
                    jsonStr = "{}";
                ret = detectionManager.setDetectionFeatures(__features,__additionals, new JSONObject(jsonStr));
            }catch (JSONException e){
                e.printStackTrace();
                ret = false;
            }
            detectionManager.enable(true);
        }
        LogUtil.LogD(logTag,"_setDetectionFeatures "+__features +" end " );
        return ret;
    }

    /**
     * Builds the feature set from the caller's set plus the features implied by stickerActionId,
     * and always adds the base face feature. Once the detect thread exists, the change is posted
     * to the front of its queue so it runs before pending frame detections, and true is returned
     * without waiting. Before that thread exists, the change is applied at once and the real
     * result is returned.
     */
    private boolean updateDetectFeatures() {
        Set<DetectionFeature> features = detectionFeatures == null ?
                new HashSet<DetectionFeature>()
                : new HashSet<>(detectionFeatures);

        // 设置当前sticker需要的特性
        if (stickerActionId != 0) {
            features.addAll(DetectionUtil.getFeatureFromActionId(stickerActionId));
        }

        // 默认添加基本人脸特性
        features.add(DetectionFeature.QYAR_HUMAN_FACE_BASE);
        if (detectHandler != null) {

            final Set<DetectionFeature> __features= features;
            // This is a copy, not the live list. A later clear by handleStickerResult before the
            // posted task runs does not change what gets applied.
            final ArrayList<String> __additionals = new ArrayList<>(additionalFeatures);
            final String jsonStr = detectJson;
            detectHandler.postAtFrontOfQueue(new Runnable() {
                @Override
                public void run() {
                    applyDetectionFeatures(__features,__additionals,jsonStr);
                }
            });
            return true;
        } else {
            return applyDetectionFeatures(features,additionalFeatures,detectJson);
        }
    }

    /**
     * Requires initLibrary first. Creates any missing handlers, opens the camera, render and
     * capture modules, and sets up detection from the config when one is given. It then pushes
     * resource directories to the renderer and installs a default callback and the face detection
     * listener. The session counts as open only if all three modules came up; the results of the
     * detection setup calls are not checked.
     */
    private boolean openInternal(Context ctx, DetectionConfig config)
    {
        if (!libraryLoaded) {
            Log.e(logTag,"Library not load! Call initLibrary first!");
            return false;
        }

        context = ctx;

        if (rootDirectory == null) {
            // The default root is <external files dir>/qyar. The filter, model and render resource
            // paths are read during this method, so custom ones must be set before open to take
            // effect.
            rootDirectory = context.getExternalFilesDir(null).getAbsolutePath() + File.separator + "qyar";
        }

        if (cameraThread == null) {
            cameraThread = new HandlerThread("CameraHandlerThread");
            cameraThread.start();
            cameraHandler = new Handler(cameraThread.getLooper());
        }

        if (mainHandler == null) {
            mainHandler = new Handler(context.getMainLooper());
        }

        if (queueThread == null) {
            queueThread = new HandlerThread("QueueHandlerThread");
            queueThread.start();
            queueHandler = new Handler(queueThread.getLooper());
        }

        boolean result = true;

        // Short-circuit: when the camera fails to open, the render module is not attached and the
        // recorder is not checked.
        if (!camera.Open(ctx) || !renderModule.attachContext(ctx) || !captureModule.isAvailable())
        {
            result = false;
        }

        // Detection is set up only with a config that carries a feature set; otherwise the manager
        // stays as constructed and the native detect module is not initialised.
        if (config != null && config.mFeatures != null)
        {
            synchronized (detectionManager)
            {
                detectionManager.initLibrary(config.mLibraryJson);
                detectionManager.Open(context);
                detectionManager.setDetectionMode(config.mDetectionMode);
                detectionManager.setModelDir(getModelDirectoryPath());
                detectionManager.setDetectionFeatures(config.mFeatures);
                detectionManager.enable(true);
            }

            initNativeDetectModule(ctx, getModelDirectoryPath());
        }

        // The directories are pushed once here, so changing these paths after open does not reach
        // the renderer; setWhitenLutPath is the one that pushes itself.
        setFilterFileDirectory(getFilterDirectoryPath());
        applyWhitenLutPath(getWhitenLutPath());
        applyRenderResourceDirectory(getRenderResourceDirectoryPath());

        // Installed only when the app has not set one, so a callback given before open is kept.
        // Its OnGotFrame returns true, so every frame is detected.
        if (callback == null)
        {
            callback = new IARCallback() {
                @Override
                public boolean OnGotFrame(byte[] frame, String defaultDetectJsonResult) {
                    return true;
                }

                @Override
                public void OnStats(String statsJson) {
                }
            };
        }

        // Listens to detection results. It records the first face's centre for auto focus, emits
        // gender, face-count and hand-count events, and stores the JSON in lastDetectJson. It
        // returns true for a non-empty result and false for null or empty; a malformed result is
        // printed but still stored.
        faceDetectCallback = new IDetectionCallBack() {
            @Override
            public boolean OnDetect(String jsonResult) {
                int orientation = camera.GetCameraDisplayOrientation();
                int frame_wide = previewWidth;
                int frame_height = previewHeight;

                // At 90 or 270 degrees the preview width and height swap roles: with the defaults
                // 720x1280, the face rectangle is measured against 1280 wide and 720 high.
                if (orientation == 90 || orientation == 270) {
                    frame_wide = previewHeight;
                    frame_height = previewWidth;
                }

                if (!TextUtils.isEmpty(jsonResult)) {
                    try {
                        JSONObject resultJO = new JSONObject(jsonResult);
                        if (resultJO.has("faces")) {
                            JSONArray faces = resultJO.getJSONArray("faces");

                            if (faces.length() > 0) {
                                JSONObject face = faces.getJSONObject(0);
                                face.getDouble("score");
                                int id = face.getInt("ID");
                                JSONObject rect = face.getJSONObject("rect");
                                int left = rect.getInt("l");
                                int right = rect.getInt("r");
                                int top = rect.getInt("t");
                                int bottom = rect.getInt("b");
                                // Face centre as a fraction: a rect with l=200, r=400, t=300,
                                // b=500 in a 720x1280 frame gives x = 300/720 ≈ 0.42 and y =
                                // 400/1280 = 0.3125.
                                facePoint.x = (left + right) / 2f / frame_wide;
                                facePoint.y = (top + bottom) / 2f / frame_height;
                                frameSize.x = frame_wide;
                                frameSize.y = frame_height;

                                // Fires once per face ID. lastFaceId is updated whenever gender is
                                // present, but the event goes out only when age is positive.
                                if (face.has("attribute") && id != lastFaceId) {
                                    if (face.getJSONObject("attribute").has("gender")) {
                                        int gender = face.getJSONObject("attribute").getInt("gender");
                                        double age = face.getJSONObject("attribute").getDouble("age");
                                        if (callback != null && age > 0) {
                                            callback.OnStats("{\"detect_event\":\"gender_changes\",\"gender\":[" + gender + "],\"id\":[" + id + "]}");
                                        }
                                        lastFaceId = id;
                                    }
                                }
                            }

                            // An empty faces array still updates the count to 0, so losing every
                            // face is reported as a change.
                            int newFaceCount = faces.length();
                            if (newFaceCount != faceCount && callback != null) {
                                callback.OnStats("{\"detect_event\":\"face_count_changes\",\"last_face_count\":" + faceCount + ",\"current_face_count\":" + newFaceCount + "}");
                            }
                            faceCount = newFaceCount;
                        }

                        if (resultJO.has("hands")) {
                            JSONArray hands = resultJO.getJSONArray("hands");
                            int newHandCount = hands.length();
                            if (newHandCount != handCount && callback != null) {
                                callback.OnStats("{\"detect_event\":\"hand_count_changes\",\"last_hand_count\":" + handCount + ",\"current_hand_count\":" + newHandCount + "}");
                            }
                            handCount = newHandCount;
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                    }

                    lastDetectJson = jsonResult;
                    return true;
                }

                return false;
            }
        };

        // ensureDetectThread returns true in every path, so the outcome rests on the module checks
        // in result.
        boolean toOpen = false;
        if (ensureDetectThread() && result)
            toOpen = true;

        if (toOpen)
            opened.set(true);
        else
            opened.set(false);

        // Resends the stored audio cache path now that isOpen can be true; before open, the setter
        // only stores it.
        setAudioFileCachePath(audioCachePath);

        LogUtil.LogI(logTag,"AR Session open ret value is " + toOpen );

        return toOpen;
    }

    /**
     * Checks that the session is open, that camera permission is granted and that the renderer has
     * a SurfaceTexture. It then records camera_mode and queues a CameraOpenTask with the preset's
     * size on the queue thread, returning true once the task is queued, which is before the camera
     * is open. A missing permission is also reported as preview_error through OnStats.
     */
    synchronized private boolean startPreviewInternal(PreviewPresets preset, int camera_mode, boolean resume)
    {
        if (!opened.get())
            return false;

        Size2 previewSize = getPreviewSize(preset);
        int preview_width = previewSize.width;
        int preview_height = previewSize.height;

        LogUtil.LogI(logTag,"startPreview "+ "[preset " + preset + "] "
                    + "[w " + preview_width + " / h " + preview_height + "] call");

        if (context != null) {
            boolean perform = PermissionChecker.checkSelfPermission(context, android.Manifest.permission.CAMERA) == PackageManager.PERMISSION_GRANTED;
            if (!perform) {
                LogUtil.LogE(logTag,"No Camera permission!");
                if (callback != null) {
                    callback.OnStats("{\"preview_error\":\"No Camera permission!\"}");
                }
                return false;
            }
        }

        SurfaceTexture surfaceTexture = renderModule.getSurfaceTexture();
        if (surfaceTexture == null) {
            LogUtil.LogI(logTag,"GetPreviewTexture failed ,because the return surfaceTexture is null");
            return false;
        }

        LogUtil.LogI(logTag,"startPreview change cameraMode " + camera_mode);
        cameraMode = camera_mode;
        // Cleared here; nothing in this method sets it back to true.
        previewing.set(false);

        // Height is passed before width in this call: with the 1280x720 preset, the task receives
        // 720 and then 1280.
        queueHandler.post(new CameraOpenTask(this, camera_mode, preset,  preview_height, preview_width, surfaceTexture));

        // Queued after the open task on the same thread, so the effect is reapplied only once that
        // task has run. Effect-driven restarts pass resume as false, which keeps the effect from
        // being reapplied over and over.
        if(resume && effectContentPath != null)
        {
            queueHandler.post(new Runnable() {
                @Override
                public void run()
                {
                    changeEffectContentInternal(effectContentPath, false);
                }
            });
        }

        LogUtil.LogI(logTag,"StartPreview returned");
        return true;
    }

    /**
     * Loads an effect package. It first asks the renderer, through rm_get_arcamera, which camera
     * mode the package needs, and restarts the preview in that mode if it differs from cameraMode.
     * It then queues a StickerChangeTask. With wait set, it blocks up to 600 ms on the
     * renderModule monitor before returning okk[0], which starts as true and which the task may
     * change. Without a render view it returns false.
     */
    synchronized private boolean changeEffectContentInternal(String content,boolean wait)
    {
        if (renderView == null)
            return false;

        JSONObject jsonObject = new JSONObject();
        try
        {
            jsonObject.put("zip_path", content);

        } catch (Exception e) {
            e.printStackTrace();
        }

            String json_string = jsonObject.toString();
            String ret_value = dispatchCommand("rm_get_arcamera", json_string);
            JSONObject jsonObject_ret = null;
            try
            {
                jsonObject_ret = new JSONObject(ret_value);
                int arcamera = 0;
                if (jsonObject_ret.has("arcamera"))
                {
                    arcamera = jsonObject_ret.getInt("arcamera");
                }

                LogUtil.LogI(logTag,"pre get arcamera "+arcamera+" file "+content);

                // A reply without an arcamera field counts as mode 0, so any package that does not
                // name a mode goes back to the default camera.
                if (arcamera != cameraMode) {
                    startPreviewInternal(previewPreset, arcamera, false);
                }
            }
            catch (JSONException e)
            {
                e.printStackTrace();
            }

        final boolean[] okk = new boolean[1];
        okk[0] = true;

        queueHandler.post(new StickerChangeTask(this, content, okk));

        // The wait ends on the first notifyAll on renderModule from any task that uses that
        // monitor, or after 600 ms, whichever comes first.
        if ( wait )
        {
            synchronized (renderModule)
            {
                try {
                    renderModule.wait(600);
                } catch (InterruptedException e) {
                    e.printStackTrace();
                }
            }
        }

        synchronized (detectionManager)
        {
            detectionManager.getFeature();
        }

        LogUtil.LogI(logTag,"changeEffectContent with ret value : "+okk[0]);

        return okk[0];
    }


    /**
     * Runs on the detect thread for each trigger message. It takes the newest unread frame, lets
     * the app callback veto detection, and runs detection under the detectionManager lock. It then
     * hands the frame and the last detection JSON to the renderer and requests a redraw. In Face
     * focus mode it also steers camera focus from the face centre. Returns the detection result,
     * or false when no new frame was available or detection was skipped.
     */
    private boolean detectFrame()
    {
        FrameBuffer.Frame frame = frameBuffer.acquire();
        if (frame != null)
        {
            boolean detectRet = false;
            detectCount++;
            // Reset so facePoint reflects only faces found in this frame; faceDetectCallback
            // overwrites it when detection reports a face.
            facePoint.x = -1;
            facePoint.y = -1;
            // The array is the buffer's own backing store, so no copy is made; the next write goes
            // to the other slot, not this one.
            byte[] buf = frame.buffer.array();
            String json_str = frame.json;

            if (callback == null || callback.OnGotFrame(buf, json_str) == true)
            {
                synchronized (detectionManager) {
                    long start = System.currentTimeMillis();
                    detectRet = detectionManager.Detect(buf, json_str);
                    detectTime = System.currentTimeMillis() - start;
                    if (profileEnabled && callback != null) {
                        callback.OnStats("{\"detect_time\":" + detectTime + "}");
                    }
                }
            } else {
                // A vetoed frame clears the stored result, so the renderer gets an empty string
                // until a later detection stores a new one.
                lastDetectJson = "";
            }

            // Runs whether or not detection happened, so the renderer still receives every frame.
            renderModule.onCameraData(buf, json_str, lastDetectJson);

            if (renderView != null) {
                renderView.requestRender();
            }

            synchronized (fpsLock) {
                detectFrameCount++;
            }

            if (focusMode == FocusMode.Face) {
                // Face well inside the frame, with a 10% margin: every interestPointInterval
                // frames a focus and exposure point goes out in frame pixels. For example,
                // facePoint (0.4167, 0.3125) in a 720x1280 frame gives x=300 and y=400.
                if (facePoint.x > 0.1 && facePoint.x < 0.9 && facePoint.y > 0.1 && facePoint.y < 0.9) {
                    if (focusSuspended == false && focusFrameCount % interestPointInterval == 0) {
                        focusFrameCount = 0;
                        float vx = facePoint.x * frameSize.x;
                        float vy = facePoint.y * frameSize.y;

                        JSONObject jsonObject = new JSONObject();
                        try {
                            jsonObject.put("x", (int) vx);
                            jsonObject.put("y", (int) vy);
                            jsonObject.put("width", frameSize.x);
                            jsonObject.put("height", frameSize.y);
                            jsonObject.put("exposure", true);
                        } catch (Exception e) {
                            e.printStackTrace();
                        }

                        final String interest_json = jsonObject.toString();

                        cameraHandler.post(new Runnable() {
                            @Override
                            public void run() {
                                dispatchCommand("cm_set_interest_point", interest_json);
                            }
                        });
                    }
                    focusFrameCount++;
                    noFaceFrameCount = 0;
                } else if (facePoint.x > 0 && facePoint.x < 1 && facePoint.y > 0 && facePoint.y < 1) {
                    noFaceFrameCount = 0;
                } else {
                    focusFrameCount = 0;
                    if (focusSuspended == false && noFaceFrameCount % interestPointInterval == 0) {
                        Size2 ws = getWindowSize();
                        float vx = ws.width * 0.5f;
                        float vy = ws.height * 0.5f;

                        JSONObject jsonObject = new JSONObject();
                        try {
                            jsonObject.put("x", (int) vx);
                            jsonObject.put("y", (int) vy);
                            jsonObject.put("width", ws.width);
                            jsonObject.put("height", ws.height);
                            jsonObject.put("exposure", true);
                        } catch (Exception e) {
                            e.printStackTrace();
                        }

                        final String interest_json = jsonObject.toString();
                        cameraHandler.post(new Runnable() {
                            @Override
                            public void run() {
                                dispatchCommand("cm_set_interest_point", interest_json);
                            }
                        });

                        noFaceFrameCount = 0;
                    }
                    noFaceFrameCount++;
                }

                // A counter equals 1 just after it restarted from 0, which is when its interval
                // branch fires. So once per interval, continuous auto focus is re-armed after the
                // interest point on the camera thread, and focusSuspended is cleared.
                if (focusFrameCount == 1 || noFaceFrameCount == 1) {
                    focusSuspended = false;
                    cameraHandler.post(new Runnable() {
                        @Override
                        public void run() {
                            JSONObject jsonObject = new JSONObject();
                            dispatchCommand("cm_active_continuous_auto", jsonObject.toString());
                        }
                    });
                }
            }
            return detectRet;
        }
        return false;
    }



    /**
     * Creates the detect thread once. Its handler runs detectFrame for each message with what
     * 1234, but only while the session is open, so messages handled after opened turns false do
     * nothing.
     */
    private boolean ensureDetectThread()
    {
        if (detectThread != null)
            return true;

        detectThread = new HandlerThread("DetectThread");
        detectThread.start();
        detectHandler = new Handler(detectThread.getLooper()) {
            @Override
            public void handleMessage(Message msg) {
                super.handleMessage(msg);
                if (msg.what == 1234) {
                    if (opened.get())
                        detectFrame();
                }
            }
        };

        return true;
    }

    /**
     * Tells the renderer the camera image size, rotation, position and display orientation. When
     * camera plus display orientation is not a multiple of 180, width and height are swapped:
     * camera 90 with display 0 turns 1280x720 into 720x1280. The rotation passed is (sensor +
     * display) mod 360, so 270 + 90 gives 0. Camera position 0 is passed as true for the boolean
     * argument.
     */
    final void updateCameraRenderParams()
    {
        ICamera.ImageSize size = camera.GetCameraImageSize();
        int camera_orient = camera.GetCameraOrientation();
        int camera_display_orient = camera.GetCameraDisplayOrientation();
        int display_orient = camera.GetDisplayOrientation();
        int sensor_orient = camera.GetSensorOrientation();
        int camera_pos = camera.GetCameraPosition();

        LogUtil.LogI(logTag,"camera info " + size.width + "x" + size.height + " , "
                + "camera_ort " + camera_orient + ", camera_display_ort " + camera_display_orient  + ", sensor_ort " + sensor_orient + ", display_ort " + display_orient + ", pos " + camera_pos);

        int orient = (camera_orient + display_orient);
        if (orient % 180 == 0) {
            renderModule.setCameraInfo(size.width, size.height, ((sensor_orient + display_orient) % 360), camera_pos == 0 ? true : false,camera_display_orient);
        } else {
            renderModule.setCameraInfo(size.height, size.width, ((sensor_orient + display_orient) % 360), camera_pos == 0 ? true : false,camera_display_orient);
        }
    }

    private void renderFrame()
    {
        renderModule.renderFrame(false);
    }

    /**
     * Reads the default display size once and caches it, so later rotations or size changes are
     * not picked up. Returns null while no context has been set and nothing is cached.
     */
    private Size2 getWindowSize()
    {
        if (windowSize== null&&context!=null) {
            WindowManager windowManager = (WindowManager) context.getSystemService(Context.WINDOW_SERVICE);
            int windowWidth=windowManager.getDefaultDisplay().getWidth();
            int windowHeight=windowManager.getDefaultDisplay().getHeight();
            windowSize = new Size2(windowWidth, windowHeight);
        }

        return windowSize;
    }

    private void uninitializeGl()
    {
        LogUtil.LogI(logTag,"uninitializeGl call");
        String ret_value = dispatchCommand("rm_uninitialize_gl", "{}");
        LogUtil.LogI(logTag,"uninitializeGl with retvalue : "+ret_value);
    }

    /**
     * Each preset names the larger dimension first, and so does the result; any other value falls
     * back to 1280x720.
     */
    private Size2 getPreviewSize(PreviewPresets preset)
    {
        Size2 result;
        switch (preset)
        {
            case PreviewPreset_1280x720:
                result = new Size2(1280,720);
                break;
            case PreviewPreset_1280x960:
                result = new Size2(1280, 960);
                break;
            case PreviewPreset_1920x1080:
                result = new Size2(1920, 1080);
                break;
            case PreviewPreset_3840x2160:
                result = new Size2(3840, 2160);
                break;
            case PreviewPreset_640x480:
                result = new Size2(640, 480);
                break;
            case PreviewPreset_720x480:
                result = new Size2(720, 480);
                break;
            case PreviewPreset_720x540:
                result = new Size2(720, 540);
                break;
            case PreviewPreset_960x540:
                result = new Size2(960, 540);
                break;
            default:
                result = new Size2(1280,720);
                break;
        }
        return result;
    }

    /**
     * Called once per draw on the GL thread. The first call only starts the window; after that,
     * every 60th call computes rates over the elapsed time and starts a new window. Example: 60
     * draws in 2000 ms give fps 30, and 60 render frames and 40 detect frames counted in that span
     * give renderFps 30 and detectFps 20.
     */
    private void updateFpsStats()
    {
        if (fpsWindowStart == 0) {
            fpsWindowStart = SystemClock.elapsedRealtime();
            fpsFrameCount = 0;
            renderFrameCount = 0;
            detectFrameCount = 0;
            return;
        }

        fpsFrameCount++;
        if (fpsFrameCount == 60)
        {
            long tm = SystemClock.elapsedRealtime();
            long elapsed = tm - fpsWindowStart;
            synchronized (fpsLock) {
                fps = 60000.f / elapsed;
                renderFps = renderFrameCount * 1000.f / elapsed;
                detectFps = detectFrameCount * 1000.f / elapsed;
            }

            fpsWindowStart = tm;
            fpsFrameCount = 0;
            synchronized (fpsLock) {
                renderFrameCount = 0;
                detectFrameCount = 0;
            }
        }
    }

    /**
     * Runs on the GL thread from onSurfaceCreated. It tears down any earlier GL state, initialises
     * the renderer for the given size and remembers that size for getVideoWidth and
     * getVideoHeight.
     */
    private String initializeGl(int width, int height)
    {
        uninitializeGl();
        LogUtil.LogI(logTag,"initializeGl call w "+width+" h "+height);
        JSONObject jsonObject = new JSONObject();
        try
        {
            jsonObject.put("w",width);
            jsonObject.put("h",height);
        }
        catch (Exception e)
        {
            e.printStackTrace();
        }

        String json_string = jsonObject.toString();
        String ret_value = dispatchCommand("rm_initialize_gl", json_string);
        LogUtil.LogI(logTag,"initializeGl with retvalue : "+ret_value);
        videoWidth = width;
        videoHeight = height;
        return ret_value;
    }

    /**
     * Tells the renderer where filter files live; open calls it with getFilterDirectoryPath.
     */
    private String setFilterFileDirectory(String dir)
    {
        JSONObject jsonObject_null = new JSONObject();
        try
        {
            jsonObject_null.put("filter_file_directory",dir);
        }
        catch (Exception e)
        {
            e.printStackTrace();
        }

        String json_ = jsonObject_null.toString();
        String ret_value_ = dispatchCommand("rm_set_filter_file_directory", json_);
        LogUtil.LogI(logTag,"setFilterFileDirectory with retvalue :"+ret_value_);
        return ret_value_;
    }

    /**
     * Sends the stored whitenLutPath field as lut_path, which is why setWhitenLutPath updates the
     * field before calling here.
     */
    private String applyWhitenLutPath(String dir)
    {
        JSONObject jsonObject_null = new JSONObject();
        try
        {
            jsonObject_null.put("lut_path",whitenLutPath);
        }
        catch (Exception e)
        {
            e.printStackTrace();
        }

        String json_ = jsonObject_null.toString();
        String ret_value_ = dispatchCommand("rm_set_whiten_lut_path", json_);
        LogUtil.LogI(logTag,"rm_set_whiten_lut_path with retvalue :"+ret_value_);
        return ret_value_;
    }

    /**
     * Points the renderer at its resource directory; open does this once.
     */
    private String applyRenderResourceDirectory(String dir)
    {
        JSONObject jsonObject_null = new JSONObject();
        try
        {
            jsonObject_null.put("render_resource_directory", dir);
        }
        catch (Exception e)
        {
            e.printStackTrace();
        }

        String json_string = jsonObject_null.toString();
        String ret_value_null = dispatchCommand("rm_set_render_resource_directory", json_string);
        LogUtil.LogI(logTag,"setRenderResourceDirectory "+dir+" with retvalue :"+ret_value_null);
        return ret_value_null;
    }

    /**
     * Routes a command by prefix: cm_ goes to the camera, rm_ to the render module, and cp_ to the
     * recorder's status query. Two named commands are handled here: dt_change_detect_action feeds
     * its JSON through handleStickerResult, and enable_profile switches the per-frame timing
     * events on or off. Those two, any other command, and prefixed commands whose module is null
     * all return "{}".
     */
    final String dispatchCommand(String cmd,String jsonStr)
    {
        if ( cmd.startsWith("cm_"))
        {
            if (camera != null)
                return camera.Command(cmd ,jsonStr);
        }
        else if ( cmd.startsWith("rm_"))
        {
            if (renderModule != null)
                return renderModule.sendCommand(cmd, jsonStr);
        }
        else if ( cmd.startsWith("cp_")) {
            if (captureModule != null)
                return captureModule.getStatus(cmd, jsonStr);
        } else if (cmd.equalsIgnoreCase("dt_change_detect_action")) {
            boolean[] okk = {false};
            handleStickerResult(jsonStr, okk);
        } else if (cmd.equalsIgnoreCase("enable_profile")) {
            try
            {
                JSONObject jsonObject = new JSONObject(jsonStr);
                // optBoolean gives false when enable is missing, so a request without that field
                // turns profiling off.
                profileEnabled = jsonObject.optBoolean("enable");
            } catch (JSONException e)
            {
                e.printStackTrace();
            }
        }
        return "{}";
    }

    /**
     * Quits the detect looper, which drops pending messages; detectHandler is replaced only when
     * ensureDetectThread runs again at the next open.
     */
    private void stopDetectThread() {
        if (detectThread != null)
            detectThread.quit();

        detectThread = null;
    }

    /**
     * Each new camera texture frame tells the renderer a frame is waiting and asks the view to
     * draw.
     */
    final void setFrameListener(SurfaceTexture surfaceTexture)
    {
        surfaceTexture.setOnFrameAvailableListener(new SurfaceTexture.OnFrameAvailableListener() {
            @Override
            public void onFrameAvailable(SurfaceTexture surfaceTexture) {
                if (renderModule != null) {
                    renderModule.requestFrame();
                }

                if (renderView != null) {
                    renderView.requestRender();
                }
            }
        });
    }

    /**
     * Replaces the app callback. With null here, the per-frame check in detectFrame lets every
     * frame through to detection.
     */
    public void SetCallback(IARCallback cb) {
        callback = cb;
    }

    /**
     * Swaps the app's detection listener under the manager lock, so a swap never overlaps a
     * detection; passing null only removes the old listener.
     */
    public void SetDetectCallback(IDetectionCallBack cb) {

        synchronized (detectionManager) {
            if (detectCallback != null)
                detectionManager.unregisterCallback(detectCallback);

            if (cb != null)
                detectionManager.registerCallback(cb);
        }

        detectCallback = cb;
    }

    /**
     * Also switches focusMode away from Face, which stops detectFrame from sending automatic focus
     * points.
     */
    public synchronized void activeCameraContinuousAuto()
    {
        JSONObject jsonObject = new JSONObject();
        String cameraStr = jsonObject.toString();
        dispatchCommand("cm_active_continuous_auto", cameraStr );
        focusMode = FocusMode.ContinuousAuto;
    }

    /**
     * x and y are in window pixels and are sent with the window size. Setting ContinuousAuto stops
     * face-driven focus, so this point is not overwritten by detectFrame.
     */
    public synchronized void activeCameraInterestPoint(int x, int y)
    {
        JSONObject jsonObject = new JSONObject();
        try
        {
            jsonObject.put("x", x);
            jsonObject.put("y", y);
            Size2 ws = getWindowSize();
            jsonObject.put("width", ws.width);
            jsonObject.put("height", ws.height);
            jsonObject.put("exposure", true);
        } catch (Exception e)
        {
            e.printStackTrace();
        }

        String str = jsonObject.toString();
        focusMode = FocusMode.ContinuousAuto;
        String retValue = dispatchCommand("cm_set_interest_point", str);
        LogUtil.LogI(logTag,"activeCameraInterestPont with ret value : "+retValue);
    }

    /**
     * Rejects calls before open, without a render view or with null content, logging the index and
     * content. Otherwise it queues a LayerEffectTask on the queue thread, so layer changes run in
     * order with other effect work.
     */
    public boolean addEffectLayer(final int main_index,final String content)
    {
        if (opened.get() == false || renderView == null || content == null)
        {
            LogUtil.LogE(logTag,"addEffectLayer param error :"+main_index+" "+ (content == null? "N/A" : content));
            return false;
        }

        LogUtil.LogI(logTag,"addEffectLayer :"+main_index+" "+content);

        final boolean[] okk = new boolean[1];
        okk[0] = false;
        queueHandler.post(new LayerEffectTask(this, main_index, content, okk));
        return okk[0];
    }

    /**
     * Runs add_sprite on the GL thread and blocks the caller up to 600 ms for the task's
     * notifyAll; after a timeout it returns whether or not the sprite was added.
     */
    public void addSprite(final int index, final String path)
    {
        if (renderView == null)
        {
            return;
        }
        renderView.queueEvent(new Runnable() {
            @Override
            public void run() {
                JSONObject jsonObject = new JSONObject();
                try
                {
                    jsonObject.put("index", index);
                    jsonObject.put("path", path);
                } catch (Exception e)
                {
                    e.printStackTrace();
                }

                String json_string = jsonObject.toString();
                renderModule.sendCommand("add_sprite", json_string);
                synchronized (renderModule)
                {
                    renderModule.notifyAll();
                }
            }
        });

        synchronized (renderModule)
        {
            try
            {
                renderModule.wait(600);
            } catch (InterruptedException e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * Public entry point: it needs an open session, and it waits for the sticker task, up to 600
     * ms, before reporting the result.
     */
    public synchronized boolean changeEffectContent(String content)
    {
        LogUtil.LogI(logTag,"changeEffectContent call: "+content);
        if (!opened.get())
            return false;

        return changeEffectContentInternal(content, true);
    }

    /**
     * Tears the session down step by step. Capture is stopped, the effect is disabled, the preview
     * is stopped and any deferred restart is cancelled. Next the camera and its thread are closed,
     * detection is stopped and the native detect module is released, the recorder is released, and
     * the session is marked closed. GL cleanup then runs on the GL thread while this thread waits
     * up to 600 ms. Finally the view is paused and detached, the renderer released, callbacks
     * unregistered and the queue thread quit.
     */
    public synchronized void close()
    {
        LogUtil.LogI(logTag,"AR session close call");

        if (capturing)
            stopCapture();

        if (effectContentPath != null)
            disableEffectContent();

        if (previewing.get()) {
            stopPreview();
            previewing.set(false);
        }

        if ( mainHandler != null )
            mainHandler.removeCallbacks(startPreviewTask);

        camera.Close();
        if (cameraThread != null) {
            cameraThread.quit();
            cameraThread = null;
        }

        stopDetectThread();

        if (detectModuleLoaded) {
            synchronized (detectionManager) {
                releaseNativeDetectModule();
                detectionManager.Close();
            }
        }

        captureModule.release();

        context = null;
        // Cleared before the GL cleanup, so from here on onDrawFrame stops drawing and detect
        // messages are ignored.
        opened.set(false);

        if (renderView != null)
        {
            renderView.queueEvent(new Runnable() {
                @Override
                public void run() {
                    LogUtil.LogD(logTag,"uninitGL start");
                    uninitializeGl();

                    synchronized (renderModule)
                    {
                        renderModule.notifyAll();
                    }

                    LogUtil.LogD(logTag,"uninitGL finished");
                }
            });

            LogUtil.LogD(logTag,"uninitGL wait start");
            synchronized (renderModule)
            {
                try
                {
                    renderModule.wait(600);
                }catch (InterruptedException e)
                {
                    e.printStackTrace();
                }
            }

            LogUtil.LogD(logTag,"uninitGL wait finished");
            renderView.onPause();
            renderView.getHolder().removeCallback(surfaceCallback);
            renderView = null;
        }

        renderModule.release();

        callback = null;
        synchronized (detectionManager) {
            if (faceDetectCallback != null)
                detectionManager.unregisterCallback(faceDetectCallback);

            faceDetectCallback = null;

            if (detectCallback != null)
                detectionManager.unregisterCallback(detectCallback);
            detectCallback = null;
        }
        if ( queueThread != null )
        {
            queueThread.quit();
            queueThread = null;
        }
        LogUtil.LogI(logTag,"AR session closed");
    }

    /**
     * Public passthrough to dispatchCommand with logging; the routing rules are those of
     * dispatchCommand.
     */
    public String command(String cmd,String jsonStr)
    {
        if ( cmd!=null )
            LogUtil.LogD(logTag,"command "+cmd+" : "+(jsonStr == null? "null" : jsonStr));
        else
            LogUtil.LogE(logTag,"command called with null string");
        return dispatchCommand(cmd, jsonStr);
    }

    /**
     * Removes the current sticker in two hops. The queue thread posts rm_disable_sticker to the GL
     * thread and blocks on queueLock until it has run, so effect tasks queued later see the
     * sticker gone and effectContentPath cleared. On the GL thread, the extra features are cleared
     * and the detection features reapplied. The caller does not wait for any of this; it only
     * restarts the preview in camera mode 0 when an effect had switched modes.
     */
    public synchronized void disableEffectContent()
    {
        LogUtil.LogI(logTag,"disableEffectContent call");

        if (opened.get() == false)
            return;

        if (renderView == null)
            return;
        final String[] ret_value = new String[1];
        final boolean[] removed = new boolean[1];
        queueHandler.post(new Runnable() {
            @Override
            public void run() {

                renderView.queueEvent(new Runnable() {
                    @Override
                    public void run() {
                        JSONObject jsonObject = new JSONObject();
                        String json_str = jsonObject.toString();
                        ret_value[0] = dispatchCommand("rm_disable_sticker", json_str);
                        additionalFeatures.clear();
                        updateDetectFeatures();
                        LogUtil.LogI(logTag,"rm_disable_sticker with ret value : "+ret_value[0]);

                        synchronized (queueLock)
                        {
                            removed[0] = true;
                            queueLock.notifyAll();
                        }
                    }
                });

                synchronized (queueLock)
                {
                    try
                    {
                        // The loop guards against spurious wakeups; there is no timeout, so the
                        // queue thread stays here until the GL thread has run the event.
                        while (!removed[0])
                            queueLock.wait();
                    }catch (InterruptedException e)
                    {
                        e.printStackTrace();
                    }
                }

                effectContentPath = null;

                LogUtil.LogI(logTag,"disableEffectContent with ret value : " + ret_value[0]);

            }
        });

        if (cameraMode != 0) {
            startPreviewInternal(previewPreset, 0, false);
        }
    }

    /**
     * Returns renderFps, the rate of frames counted as rendered in the last 60-draw window, not
     * the draw rate that getFPS gives.
     */
    public synchronized float getCameraFPS()
    {
        return renderFps;
    }

    public FocusMode getCameraFocusMode()
    {
        return focusMode;
    }

    public synchronized int getCameraPosition()
    {
        return camera.GetCameraPosition();
    }

    public synchronized boolean getCameraTorch()
    {
        return camera.getCameraTorch();
    }

    /**
     * Queries zoom through cm_set_zoom_level with level set to null. org.json drops a key that is
     * put with null, so the request is "{}". Returns the level from the reply, or 0 when the reply
     * has none or is not JSON.
     */
    public float getCameraZoomLevel()
    {
        float zoomLevel = 0;
        JSONObject jsonObject = new JSONObject();
        try
        {
            jsonObject.put("level", null);
        } catch (Exception e)
        {
            e.printStackTrace();
        }

        String str = jsonObject.toString();
        String ret_value = dispatchCommand("cm_set_zoom_level", str);

        try {
            JSONObject jsonObject_ret = new JSONObject(ret_value);
            zoomLevel = (float) jsonObject_ret.getDouble("level");
        }catch (Exception e)
        {
            e.printStackTrace();
        }
        return zoomLevel;
    }

    public double getClipAspectRatio()
    {
        return clipAspectRatio;
    }

    /**
     * The beauty getters share one shape: send a request naming the wanted key to a render query
     * command, then read that key back as an int, with 0 when the key is missing or the reply is
     * not JSON. Here the key is cut_face_level on rm_get_distortion_level.
     */
    public int getCutFaceLevel()
    {
        JSONObject jsonObject = new JSONObject();
        int cutFaceLevel = 0;
        try
        {
            jsonObject.put("cut_face_level", "cut_face_level");
        } catch (Exception e)
        {
            e.printStackTrace();
        }

        String str = jsonObject.toString();
        String ret_value = dispatchCommand("rm_get_distortion_level", str);

        try
        {
            JSONObject jsonObject_get = new JSONObject(ret_value);
            if (jsonObject_get.has("cut_face_level"))
            {
                cutFaceLevel = jsonObject_get.getInt("cut_face_level");
            }
        }catch (Exception e)
        {
            e.printStackTrace();
        }

        return cutFaceLevel;
    }

    /**
     * Detect frames per second over the last 60-draw window, updated from the GL thread.
     */
    public synchronized float getDetectFPS()
    {
        return detectFps;
    }

    public DetectionManager getDetectionManager()
    {
        return detectionManager;
    }

    public int getDisplayScaleMode()
    {
        return displayScaleMode;
    }

    /**
     * Falls back to <root>/effect while no directory has been set; the filter, model, render
     * resource and sprite paths follow the same rule.
     */
    public String getEffectDirectoryPath()
    {
        return this.effectDirectory == null? getRootDirectoryPath() + File.separator + "effect" : this.effectDirectory;
    }

    /**
     * Asks the GL thread for a layer's intensity and waits up to 600 ms. Returns 0 without a
     * render view, after a timeout, or when the reply lacks result.
     */
    public int getEffectLayerIntensity(final int main_index)
    {
        if (renderView == null)
            return 0;
        LogUtil.LogI(logTag,"getEffectLayerIntensity :"+main_index);

        final int[] intensity = new int[1];
        intensity[0] = 0;
        renderView.queueEvent(new Runnable() {
            @Override
            public void run() {
                JSONObject jsonObject = new JSONObject();
                try
                {
                    jsonObject.put("index", main_index);
                } catch (Exception e)
                {
                    e.printStackTrace();
                }

                String json_string = jsonObject.toString();
                String ret_value = renderModule.sendCommand("get_layer_intensity", json_string);

                try {
                    JSONObject jsonObject_ret = new JSONObject(ret_value);
                    if (jsonObject_ret.has("result")) {
                        intensity[0] = jsonObject_ret.getInt("result");
                    }
                }catch (Exception e)
                {
                    e.printStackTrace();
                }

                synchronized (renderModule)
                {
                    renderModule.notifyAll();
                }
            }
        });

        synchronized (renderModule)
        {
            try {
                renderModule.wait(600);
            } catch (InterruptedException e)
            {
                e.printStackTrace();
            }
        }
        return intensity[0];
    }

    /**
     * Reads enlarge_eye_level through rm_get_distortion_level; 0 when the reply lacks it.
     */
    public int getEnlargeEyeLevel()
    {
        int enlageEyeLevel = 0;
        JSONObject jsonObject = new JSONObject();
        try
        {
            jsonObject.put("enlarge_eye_level", "");
        } catch (Exception e)
        {
            e.printStackTrace();
        }

        String json_str = jsonObject.toString();
        String ret_value = dispatchCommand("rm_get_distortion_level", json_str);

        try
        {
            JSONObject jsonObject_ret = new JSONObject(ret_value);
            if (jsonObject_ret.has("enlarge_eye_level"))
            {
                enlageEyeLevel = jsonObject_ret.getInt("enlarge_eye_level");
            }
        }catch (Exception e)
        {
            e.printStackTrace();
        }
        return enlageEyeLevel;
    }

    /**
     * Reads eye_clarity_level through rm_get_face_detail_level, the same query the eye pouch and
     * nasolabial getters use.
     */
    public int getEyeClarityLevel()
    {
        int eyeClarityLevel = 0;
        JSONObject jsonObject = new JSONObject();
        try
        {
            jsonObject.put("eye_clarity_level","");
        } catch (Exception e)
        {
            e.printStackTrace();
        }

        String json_str = jsonObject.toString();
        String ret_value = dispatchCommand("rm_get_face_detail_level", json_str);

        try
        {
            JSONObject jsonObject_ret = new JSONObject(ret_value);
            if (jsonObject_ret.has("eye_clarity_level"))
            {
                eyeClarityLevel = jsonObject_ret.getInt("eye_clarity_level");
            }
        }catch (Exception e)
        {
            e.printStackTrace();
        }
        return eyeClarityLevel;
    }

    /**
     * Draw rate of onDrawFrame over the last 60-draw window: 60 draws in 2000 ms give 30.
     */
    public synchronized float getFPS()
    {
        return fps;
    }

    public String getFilterDirectoryPath()
    {
        return this.filterDirectory == null? getRootDirectoryPath() + File.separator + "filter" : this.filterDirectory;
    }

    /**
     * Reads filter_intensity through rm_get_filter_intensity; 0 when the reply lacks it.
     */
    public int getFilterIntensity()
    {
        int filterIntensity = 0;
        JSONObject jsonObject = new JSONObject();
        try
        {
            jsonObject.put("filter_intensity", "");
        } catch (Exception e) {
            e.printStackTrace();
        }

        String str = jsonObject.toString();
        String ret_value = dispatchCommand("rm_get_filter_intensity", str);
        try
        {
            JSONObject jsonObject_ret = new JSONObject(ret_value);
            if (jsonObject_ret.has("filter_intensity"))
            {
                filterIntensity = jsonObject_ret.getInt("filter_intensity");
            }
        }catch (Exception e)
        {
            e.printStackTrace();
        }
        return filterIntensity;
    }

    /**
     * Reads clarity_level through rm_get_global_clarity_level; 0 when the reply lacks it.
     */
    public int getGlobalClarityLevel()
    {
        int clarityLevel = 0;
        JSONObject jsonObject = new JSONObject();
        try
        {
            jsonObject.put("clarity_level","");
        } catch (Exception e)
        {
            e.printStackTrace();
        }

        String str = jsonObject.toString();
        String ret_value = dispatchCommand("rm_get_global_clarity_level", str);

        try
        {
            JSONObject jsonObject_ret = new JSONObject(ret_value);
            if (jsonObject_ret.has("clarity_level"))
            {
                clarityLevel = jsonObject_ret.getInt("clarity_level");
            }
        }catch (Exception e)
        {
            e.printStackTrace();
        }
        return clarityLevel;
    }

    /**
     * Reads lengthen_nose_level through rm_get_distortion_level; 0 when the reply lacks it.
     */
    public int getLengthenNoseLevel()
    {
        int lengthenNoseLevel = 0;
        JSONObject jsonObject = new JSONObject();
        try
        {
            jsonObject.put("lengthen_nose_level", "lengthen_nose_level");
        } catch (Exception e)
        {
            e.printStackTrace();
        }

        String json_string = jsonObject.toString();
        String ret_value = dispatchCommand("rm_get_distortion_level", json_string);

        try
        {
            JSONObject jsonObject_ret = new JSONObject(ret_value);
            if (jsonObject_ret.has("lengthen_nose_level"))
            {
                lengthenNoseLevel = jsonObject_ret.getInt("lengthen_nose_level");
            }
        }catch (Exception e)
        {
            e.printStackTrace();
        }
        return lengthenNoseLevel;
    }


    /**
     * The model directory is also handed to the detection manager and the native detect module
     * during open.
     */
    public String getModelDirectoryPath()
    {
        return this.modelDirectory == null? getRootDirectoryPath() + File.separator + "model" : this.modelDirectory;
    }

    /**
     * Reads narrow_nose_level through rm_get_distortion_level; 0 when the reply lacks it.
     */
    public int getNarrowNoseLevel()
    {
        int narrowNoseLevel = 0;
        JSONObject jsonObject = new JSONObject();
        try
        {
            jsonObject.put("narrow_nose_level", "");
        } catch (Exception e)
        {
            e.printStackTrace();
        }

        String json_str = jsonObject.toString();
        String ret_value = dispatchCommand("rm_get_distortion_level", json_str);

        try
        {
            JSONObject jsonObject_ret = new JSONObject(ret_value);
            if (jsonObject_ret.has("narrow_nose_level"))
            {
                narrowNoseLevel = jsonObject_ret.getInt("narrow_nose_level");
            }
        }catch (Exception e)
        {
            e.printStackTrace();
        }
        return narrowNoseLevel;
    }

    /**
     * Reads reduce_cheekbones_level through rm_get_distortion_level; 0 when the reply lacks it.
     */
    public int getReduceCheekbonesLevel()
    {
        int reduceCheekbonesLevel = 0;
        JSONObject jsonObject = new JSONObject();
        try
        {
            jsonObject.put("reduce_cheekbones_level", "");
        } catch (Exception e)
        {
            e.printStackTrace();
        }

        String json_str = jsonObject.toString();
        String ret_value = dispatchCommand("rm_get_distortion_level", json_str);

        try
        {
            JSONObject jsonObject_ret = new JSONObject(ret_value);
            if (jsonObject_ret.has("reduce_cheekbones_level"))
            {
                reduceCheekbonesLevel = jsonObject_ret.getInt("reduce_cheekbones_level");
            }
        }catch (Exception e)
        {
            e.printStackTrace();
        }
        return reduceCheekbonesLevel;
    }

    /**
     * Reads reduce_eye_pouch_level through rm_get_face_detail_level; 0 when the reply lacks it.
     */
    public int getReduceEyePouchLevel()
    {
        int reduceEyePouchLevel = 0;
        JSONObject jsonObject = new JSONObject();
        try
        {
            jsonObject.put("reduce_eye_pouch_level", "");
        } catch (Exception e)
        {
            e.printStackTrace();
        }

        String json_str = jsonObject.toString();
        String ret_value = dispatchCommand("rm_get_face_detail_level", json_str);
        try
        {
            JSONObject jsonObject_ret = new JSONObject(ret_value);
            if (jsonObject_ret.has("reduce_eye_pouch_level"))
            {
                reduceEyePouchLevel = jsonObject_ret.getInt("reduce_eye_pouch_level");
            }
        }catch (Exception e)
        {
            e.printStackTrace();
        }
        return reduceEyePouchLevel;
    }

    /**
     * The key is spelled reduce_nasolabial_bolds_level in both this getter and its setter, and the
     * renderer is queried through rm_get_face_detail_level.
     */
    public int getReduceNasolabialFoldsLevel()
    {
        int reduceNasolabialFoldsLevel = 0;
        JSONObject jsonObject = new JSONObject();
        try
        {
            jsonObject.put("reduce_nasolabial_bolds_level", "");
        } catch (Exception e)
        {
            e.printStackTrace();
        }

        String str = jsonObject.toString();
        String ret_value = dispatchCommand("rm_get_face_detail_level", str);

        try
        {
            JSONObject jsonObject_ret = new JSONObject(ret_value);
            if (jsonObject_ret.has("reduce_nasolabial_bolds_level"))
            {
                reduceNasolabialFoldsLevel = jsonObject_ret.getInt("reduce_nasolabial_bolds_level");
            }
        }catch (Exception e)
        {
            e.printStackTrace();
        }
        return reduceNasolabialFoldsLevel;
    }

    public String getRenderResourceDirectoryPath()
    {
        return this.renderResourceDirectory == null? getRootDirectoryPath() + File.separator + "render_resource" : this.renderResourceDirectory;
    }

    public GLSurfaceView getRenderView()
    {
        return renderView;
    }

    /**
     * Null until set by the app or filled with the default during open.
     */
    public String getRootDirectoryPath()
    {
        return this.rootDirectory;
    }

    /**
     * Reads slant_canthus_level through rm_get_distortion_level; 0 when the reply lacks it.
     */
    public int getSlantCanthusLevel()
    {
        int slantCanthusLevel = 0;
        JSONObject jsonObject = new JSONObject();
        try
        {
            jsonObject.put("slant_canthus_level", "slant_canthus_level");
        } catch (Exception e)
        {
            e.printStackTrace();
        }

        String json_str = jsonObject.toString();
        String ret_value = dispatchCommand("rm_get_distortion_level", json_str );
        try
        {
            JSONObject jsonObject_ret = new JSONObject(ret_value);
            if (jsonObject_ret.has("slant_canthus_level"))
            {
                slantCanthusLevel = jsonObject_ret.getInt("slant_canthus_level");
            }
        }catch (Exception e)
        {
            e.printStackTrace();
        }
        return slantCanthusLevel;
    }

    /**
     * Reads slim_face_level through rm_get_distortion_level; 0 when the reply lacks it.
     */
    public int getSlimFaceLevel()
    {
        int slimFaceLevel = 0;
        JSONObject jsonObject = new JSONObject();
        try
        {
            jsonObject.put("slim_face_level", "");
        } catch (Exception e)
        {
            e.printStackTrace();
        }

        String str = jsonObject.toString();
        String ret_value = dispatchCommand("rm_get_distortion_level", str);

        try
        {
            JSONObject jsonObject_ret = new JSONObject(ret_value);
            if (jsonObject_ret.has("slim_face_level"))
            {
                slimFaceLevel = jsonObject_ret.getInt("slim_face_level");
            }
        }catch (Exception e)
        {
            e.printStackTrace();
        }
        return slimFaceLevel;
    }

    /**
     * Reads smooth_skin_level through its own command, rm_get_smooth_skin_level, rather than the
     * distortion query.
     */
    public int getSmoothSkinLevel()
    {
        int smoothSkinLevel = 0;
        JSONObject jsonObject = new JSONObject();
        try
        {
            jsonObject.put("smooth_skin_level", "");
        } catch (Exception e)
        {
            e.printStackTrace();
        }

        String str = jsonObject.toString();
        String ret_value = dispatchCommand("rm_get_smooth_skin_level", str);

        try
        {
            JSONObject jsonObject_ret = new JSONObject(ret_value);
            if (jsonObject_ret.has("smooth_skin_level"))
            {
                smoothSkinLevel = jsonObject_ret.getInt("smooth_skin_level");
            }
        }catch (Exception e)
        {
            e.printStackTrace();
        }
        return smoothSkinLevel;
    }

    /**
     * Sends the query directly on the calling thread, unlike addSprite, which goes through the GL
     * thread; 0 when the reply lacks frame_count.
     */
    public int getSpriteFrameCount(int index)
    {
        final int[] count = new int[1];
        JSONObject jsonObject=new JSONObject();
        try
        {
            jsonObject.put("index",index);
        }catch (Exception e){
            e.printStackTrace();
        }
        String json_string=jsonObject.toString();
        String ret_value=renderModule.sendCommand("get_sprite_frame_count",json_string);
        try{
            JSONObject jsonObject_retvalue=new JSONObject(ret_value);
            if (jsonObject_retvalue.has("frame_count"))
            {
                count[0]=jsonObject_retvalue.getInt("frame_count");
            }
        }catch (Exception e){
            e.printStackTrace();
        }
        return count[0];
    }

    public String getSpriteDirectoryPath()
    {
        return this.spriteDirectory == null? getRootDirectoryPath() + File.separator + "sprite" : this.spriteDirectory;
    }

    /**
     * Reads stretch_chin_level through rm_get_distortion_level; 0 when the reply lacks it.
     */
    public int getStretchChinLevel()
    {
        int stretchChinLevel = 0;
        JSONObject jsonObject = new JSONObject();
        try
        {
            jsonObject.put("stretch_chin_level", "stretch_chin_level");
        } catch (Exception e)
        {
            e.printStackTrace();
        }

        String str = jsonObject.toString();
        String ret_value = dispatchCommand("rm_get_distortion_level", str);

        try
        {
            JSONObject jsonObject_ret = new JSONObject(ret_value);
            if (jsonObject_ret.has("stretch_chin_level"))
            {
                stretchChinLevel = jsonObject_ret.getInt("stretch_chin_level");
            }
        }catch (Exception e)
        {
            e.printStackTrace();
        }
        return stretchChinLevel;
    }

    /**
     * Reads stretch_forehead_level through rm_get_distortion_level; 0 when the reply lacks it.
     */
    public int getStretchForeheadLevel()
    {
        int stretchForeheadLevel = 0;
        JSONObject jsonObject = new JSONObject();
        try
        {
            jsonObject.put("stretch_forehead_level", "stretch_forehead_level");
        } catch (Exception e)
        {
            e.printStackTrace();
        }

        String json_str = jsonObject.toString();
        String ret_value = dispatchCommand("rm_get_distortion_level", json_str);

        try
        {
            JSONObject jsonObject_ret = new JSONObject(ret_value);
            if (jsonObject_ret.has("stretch_forehead_level"))
            {
                stretchForeheadLevel = jsonObject_ret.getInt("stretch_forehead_level");
            }
        }catch (Exception e)
        {
            e.printStackTrace();
        }
        return stretchForeheadLevel;
    }

    /**
     * Reads stretch_mouth_level through rm_get_distortion_level; 0 when the reply lacks it.
     */
    public int getStretchMouthLevel()
    {
        int stretchMouthlevel = 0;
        JSONObject jsonObject = new JSONObject();
        try
        {
            jsonObject.put("stretch_mouth_level","stretch_mouth_level");
        } catch (Exception e)
        {
            e.printStackTrace();
        }

        String str = jsonObject.toString();
        String ret_value = dispatchCommand("rm_get_distortion_level", str);

        try
        {
            JSONObject jsonObject_ret = new JSONObject(ret_value);
            if (jsonObject_ret.has("stretch_mouth_level"))
            {
                stretchMouthlevel = jsonObject_ret.getInt("stretch_mouth_level");
            }
        }catch (Exception e)
        {
            e.printStackTrace();
        }
        return stretchMouthlevel;
    }

    /**
     * Creates a throwaway 1x1 offscreen EGL surface so that a GL context is current on the calling
     * thread, reads the GPU renderer string, and lets GPUUtils pick a rate for it. The EGL objects
     * are released before returning.
     */
    public float getSuitableRenderRate()
    {
        EglCore mEglCore = new EglCore();
        OffscreenSurface mEglSurface = new OffscreenSurface(mEglCore,1,1);
        mEglSurface.makeCurrent();
        String render = GLES20.glGetString(GLES20.GL_RENDERER);

        float mRenderRate = GPUUtils.getSuitableRenderRate(render);
        mEglSurface.release();
        mEglCore.release();
        return mRenderRate;
    }


    public int getVideoHeight()
    {
        return videoHeight;
    }

    public synchronized boolean getVideoStabilization()
    {
        return camera.getVideoStabilization();
    }

    public int getVideoWidth()
    {
        return videoWidth;
    }

    /**
     * Reads whiten_level through rm_get_whiten_level; 0 when the reply lacks it.
     */
    public int getWhitenLevel()
    {
        int whiteLevel = 0;
        JSONObject jsonObject = new JSONObject();
        try
        {
            jsonObject.put("whiten_level", "");
        } catch (Exception e)
        {
            e.printStackTrace();
        }

        String json_string = jsonObject.toString();
        String ret_value = dispatchCommand("rm_get_whiten_level", json_string);
        try
        {
            JSONObject jsonObject_ret = new JSONObject(ret_value);
            if (jsonObject_ret.has("whiten_level"))
            {
                whiteLevel = jsonObject_ret.getInt("whiten_level");
            }
        }catch (Exception e)
        {
            e.printStackTrace();
        }
        return whiteLevel;
    }

    public String getWhitenLutPath() {
        return whitenLutPath;
    }

    /**
     * True only when the reply's has_sprite is exactly 1; any other value, a missing key or a
     * non-JSON reply gives false.
     */
    public boolean hasSprite(int index)
    {
        final boolean[] ret = new boolean[1];
        ret[0] = false;

        JSONObject jsonObject = new JSONObject();
        try
        {
            jsonObject.put("index",index);
        }catch (Exception e){
            e.printStackTrace();
        }

        String json_string = jsonObject.toString();
        String ret_value = renderModule.sendCommand("has_sprite", json_string);

        try
        {
            JSONObject jsonObject_retValue = new JSONObject(ret_value);
            if (jsonObject_retValue.has("has_sprite"))
            {
                ret[0] = jsonObject_retValue.getInt("has_sprite") == 1 ? true : false;
            }
        }catch (Exception e){
            e.printStackTrace();
        }
        return ret[0];
    }

    /**
     * False whenever the libraries are not loaded, even if opened is set.
     */
    public boolean isOpen()
    {
        if (!libraryLoaded)
            return false;

        return opened.get();
    }

    /**
     * Preferred open. It is synchronized like the other lifecycle methods, so open, close and
     * preview changes do not interleave.
     */
    public synchronized boolean open(Context ctx, DetectionConfig config)
    {
        LogUtil.LogI(logTag,"AR Session open call new, Version: " + getARSDKVersion());
        return openInternal(ctx,  config);
    }

    /**
     * 暂停预览
     */
    public synchronized void pausePreview() {
        // Pauses the view and all renderer effects, unregisters the face listener, and stops the
        // camera on the camera thread. previewing is left as it was so that resumePreview knows to
        // restart, and paused makes onDrawFrame skip drawing.
        LogUtil.LogI(logTag,"pausePreview call");
        if (renderView != null) {
            renderView.onPause();
        }

        if (renderModule != null) {
            renderModule.pauseAll();
        }
        synchronized (detectionManager) {
            detectionManager.unregisterCallback(faceDetectCallback);
        }

        if (opened.get()) {
            cameraHandler.post(new Runnable() {
                @Override
                public void run() {
                    camera.SetCallback(null);
                    camera.StopPreview();
                }
            });
        }

        paused.set(true);
    }


    /**
     * Sent straight to the render module on the caller's thread.
     */
    public void playSprite(int index)
    {
        JSONObject jsonObject = new JSONObject();
        try
        {
            jsonObject.put("index",index);
        } catch (Exception e)
        {
            e.printStackTrace();
        }
        String str = jsonObject.toString();
        renderModule.sendCommand("play_sprite", str);
    }

    /**
     * Runs detection and beauty rendering on a still bitmap while the session is open. A temporary
     * listener captures this call's detection JSON, the image size is added to it, and the result
     * is fed to the renderer as face points. The showPoints, smoothSkinLevel, whitenLevel, filter,
     * slimFaceLevel and enlargeEyeLevel settings in filters_str are applied before
     * renderStillImage. Returns null when the session is closed or detection reports false.
     */
    public Bitmap processImage(Bitmap srcBitmap, String filters_str) {
        if (opened.get() == false)
            return null;

        final String[] detect_ret = new String[1];

        IDetectionCallBack cb = new IDetectionCallBack() {
            @Override
            public boolean OnDetect(String jsonResult) {
                detect_ret[0] = jsonResult;
                return false;
            }
        };

        synchronized (detectionManager) {
            detectionManager.registerCallback(cb);
        }

        // Raw pixel copy of rowBytes times height bytes; a 1000x800 ARGB_8888 bitmap with 4000 row
        // bytes gives 3,200,000 bytes.
        ByteBuffer img_buffer = ByteBuffer.allocate(srcBitmap.getRowBytes() * srcBitmap.getHeight());
        srcBitmap.copyPixelsToBuffer(img_buffer);
        byte[] img_arr = img_buffer.array();
        boolean partial_ret = false;


        synchronized (detectionManager) {
            // Registering, detecting and unregistering under one lock, the one detectFrame also
            // holds, means the temporary listener sees only this image's result.
            partial_ret = detectionManager.Detect(img_arr, "{\"w\":"+srcBitmap.getWidth()+", \"h\":"+srcBitmap.getHeight()
                    +", \"orientation\":0, \"sensorX\":0, \"sensorY\":10, \"sensorZ\":0, \"formatType\":1, \"camera_orientation\":0, \"front\":0}");
            detectionManager.unregisterCallback(cb);
        }

        Bitmap ret_bmp = null;

        if (partial_ret) {

            String detect_json = detect_ret[0];
            try {
                JSONObject jsonObject_detect = new JSONObject(detect_json);
                jsonObject_detect.put("width", srcBitmap.getWidth());
                jsonObject_detect.put("height", srcBitmap.getHeight());
                detect_json = jsonObject_detect.toString();
            } catch (JSONException e) {
                e.printStackTrace();
            }

            dispatchCommand("rm_update_face_point",detect_json);

            LogUtil.LogD(logTag,detect_json);

            try
            {
                JSONObject jsonObject_filers = new JSONObject(filters_str);
                if (jsonObject_filers.has("showPoints"))
                {
                    if (jsonObject_filers.getBoolean("showPoints"))
                        dispatchCommand("rm_enable_show_points","{\"enable\":1}");
                }

                if (jsonObject_filers.has("smoothSkinLevel")) {
                    setSmoothSkinLevel(jsonObject_filers.getInt("smoothSkinLevel"));
                }

                if (jsonObject_filers.has("whitenLevel")) {
                    setWhitenLevel(jsonObject_filers.getInt("whitenLevel"));
                }

                if (jsonObject_filers.has("filter")) {
                    setDisplayFilter(jsonObject_filers.getString("filter"));
                }

                if (jsonObject_filers.has("slimFaceLevel")) {
                    setSlimFaceLevel(jsonObject_filers.getInt("slimFaceLevel"));
                }

                if (jsonObject_filers.has("enlargeEyeLevel")) {
                    setEnlargeEyeLevel(jsonObject_filers.getInt("enlargeEyeLevel"));
                }

            }catch (JSONException e)
            {
                e.printStackTrace();
            }

            ret_bmp = renderModule.renderStillImage(img_arr, srcBitmap.getWidth(), srcBitmap.getHeight(), filters_str);
            // Afterwards show points, skin smoothing and the display filter are reset; whiten,
            // slim-face and enlarge-eye levels set from filters_str stay in effect.
            dispatchCommand("rm_enable_show_points","{\"enable\":0}");

            setSmoothSkinLevel(0);
            setDisplayFilter(null);
        }

        return ret_bmp;
    }

    /**
     * Sends set_layer_effect with only the index on the GL thread, and passes the reply through
     * handleStickerResult so the detection features follow the remaining effects. The queue thread
     * waits up to 600 ms, so effect work queued later runs after it, while the caller returns at
     * once.
     */
    public void removeEffectLayer(final int main_index)
    {
        if (opened.get() == false || renderView == null)
        {
            return;
        }
        LogUtil.LogI(logTag,"removeEffectLayer :"+main_index);

        queueHandler.post(new Runnable() {
            @Override
            public void run() {

                renderView.queueEvent(new Runnable() {
                    @Override
                    public void run() {
                        JSONObject jsonObject = new JSONObject();
                        try
                        {
                            jsonObject.put("index", main_index);
                        } catch (Exception e)
                        {
                            e.printStackTrace();
                        }
                        String json_string = jsonObject.toString();
                        String ret_value_null = renderModule.sendCommand("set_layer_effect", json_string);

                        final boolean[] okk = new boolean[1];
                        okk[0] = false;
                        handleStickerResult(ret_value_null,okk);

                        synchronized (renderModule)
                        {
                            renderModule.notifyAll();
                        }
                    }
                });

                synchronized (renderModule)
                {
                    try
                    {
                        renderModule.wait(600);
                    } catch (InterruptedException e)
                    {
                        e.printStackTrace();
                    }
                }
            }
        });
    }

    /**
     * Like addSprite: remove_sprite runs on the GL thread and the caller waits up to 600 ms for
     * the notifyAll.
     */
    public void removeSprite(int index)
    {
        if (renderView == null) {
            return;
        }
        renderView.queueEvent(new Runnable() {
            @Override
            public void run() {
                JSONObject jsonObject = new JSONObject();
                try {
                    jsonObject.put("index", index);
                } catch (Exception e) {
                    e.printStackTrace();
                }

                String json_string = jsonObject.toString();
                renderModule.sendCommand("remove_sprite", json_string);
                synchronized (renderModule) {
                    renderModule.notifyAll();
                }
            }
        });

        synchronized (renderModule) {
            try {
                renderModule.wait(600);
            } catch (InterruptedException e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * 恢复预览
     */
    public synchronized boolean resumePreview() {
        // Restarts the view and renderer effects, and the camera if it had been previewing. With a
        // ready surface, the preview restarts now with the last preset and that result is
        // returned; otherwise pendingResume hands the restart to onSurfaceChanged and true is
        // returned.
        LogUtil.LogI(logTag,"resumePreview call");
        paused.set(false);
        if (renderView != null) {
            renderView.onResume();
        }

        if (renderModule != null) {
            renderModule.resumeAll();
        }

        if (surfaceReady && previewing.get() == true)
        {
            LogUtil.LogI(logTag,"resumePreview startPreview");
            return startPreview(previewPreset);
        } else {
            pendingResume.set(true);
        }

        return true;
    }

    /**
     * Queues a LayerCommandTask on the queue thread. Calls before open, without a render view or
     * with an empty command return "" after logging.
     */
    public String sendEffectLayerCommand(final int main_index,final String cmd, final  String params)
    {
        if (opened.get() == false || renderView == null || cmd.isEmpty()){
            LogUtil.LogI(logTag,"sendEffectLayerCommand param error :"+main_index+" "+cmd);
            return "";
        }
        LogUtil.LogI(logTag,"sendEffectLayerCommand :"+main_index+" "+cmd+" "+params);

        final String[] ret_value = {""};
        queueHandler.post(new LayerCommandTask(this, params, main_index, cmd, ret_value));
        return ret_value[0];
    }

    /**
     * Always stored, but sent to the renderer only while open; openInternal sends the stored value
     * once opening finishes.
     */
    public void setAudioFileCachePath(String path)
    {
        audioCachePath = path;

        if (isOpen())
        {
            renderModule.sendCommand("rm_set_audio_cache_path", "{\"audio_cache_path\":\""+audioCachePath +"\"}");
        }
    }

    /**
     * A null rectangle is ignored; otherwise the four edges go to the renderer as given.
     */
    public void setCamFrameFillRegion(RectF rc)
    {
        if (rc == null)
            return;

        JSONObject jsonObject = new JSONObject();
        try
        {
            jsonObject.put("left",rc.left);
            jsonObject.put("top",rc.top);
            jsonObject.put("right",rc.right);
            jsonObject.put("bottom",rc.bottom);
        } catch (Exception e) {
            e.printStackTrace();
        }

        String json_string = jsonObject.toString();
        renderModule.sendCommand("set_cam_frame_fill_region", json_string);
    }

    /**
     * Sends the mode ordinal, a point in window pixels and the window size. Choosing Face here
     * turns face-driven focus in detectFrame back on.
     */
    public synchronized void setCameraFocusMode(FocusMode mode,int x,int y)
    {
        JSONObject jsonObject = new JSONObject();
        try
        {
            jsonObject.put("mode",mode.ordinal());
            jsonObject.put("x", x);
            jsonObject.put("y", y);
            Size2 ws = getWindowSize();
            jsonObject.put("width", ws.width);
            jsonObject.put("height", ws.height);
        } catch (Exception e){
            e.printStackTrace();
        }

        focusMode = mode;
        String json_str = jsonObject.toString();
        String retValue = dispatchCommand("cm_set_focus_mode", json_str);
        LogUtil.LogI(logTag,"setCameraFocusMode " + json_str+ " with ret value : " + retValue);
    }

    public synchronized void setCameraPosition(int cameraPosition)
    {
        camera.setCameraPosition(cameraPosition);
    }

    /**
     * Forwards the ratio to the renderer; the reply is only logged.
     */
    public void setCameraRenderRatio(float cameraRenderRatio)
    {
        JSONObject jsonObject = new JSONObject();
        try
        {
            jsonObject.put("camera_render_ratio", cameraRenderRatio);
        }catch (Exception e)
        {
            e.printStackTrace();
        }

        String json_string = jsonObject.toString();
        String ret_value_null = dispatchCommand("rm_camera_render_ratio", json_string);
        LogUtil.LogI(logTag,"setCameraRenderRatio :"+cameraRenderRatio+" and the ret values is: "+ret_value_null);
    }

    public synchronized void setCameraTorch(boolean torch)
    {
        camera.setCameraTorch(torch);
    }

    public synchronized void setCameraZoomLevel(float zoomLevel)
    {
        JSONObject jsonObject = new JSONObject();
        try
        {
            jsonObject.put("level", zoomLevel);
        } catch (Exception e)
        {
            e.printStackTrace();
        }

        String str = jsonObject.toString();
        dispatchCommand("cm_set_zoom_level", str);

    }

    /**
     * The stored ratio is updated whatever the renderer replies.
     */
    public void setClipAspectRatio(double aspectRatio)
    {
        JSONObject jsonObject = new JSONObject();
        try
        {
            jsonObject.put("aspect_ratio", aspectRatio);
        }catch (Exception e){
            e.printStackTrace();
        }

        LogUtil.LogI(logTag,"setClipAspectRatio call : " +  aspectRatio);
        String json_string = jsonObject.toString();
        String ret_value_null = dispatchCommand("rm_set_aspect_ratio", json_string);
        LogUtil.LogI(logTag,"setClipAspectRatio with ret value : "+ret_value_null);
        clipAspectRatio = aspectRatio;
    }

    /**
     * Each distortion setter sends a single key through rm_set_distortion_level, so one call
     * carries only the named level.
     */
    public void setCutFaceLevel(int cutFaceLevel)
    {
        JSONObject jsonObject = new JSONObject();
        try
        {
            jsonObject.put("cut_face_level", cutFaceLevel);
        } catch (Exception e)
        {
            e.printStackTrace();
        }

        String retValue = jsonObject.toString();
        dispatchCommand("rm_set_distortion_level", retValue);
    }

    /**
     * Keeps a copy of the set, so later changes the caller makes to it have no effect, and then
     * rebuilds the features. Null leaves only the base face feature and any sticker-driven ones.
     * After open, the return is true as soon as the change is queued.
     */
    public boolean setDetectFeature(Set<DetectionFeature> feature) {

        detectionFeatures = feature != null ? new HashSet<>(feature) : null;

        LogUtil.LogI(logTag,"setDetectFeature " +  feature);

        boolean ret = updateDetectFeatures();
        LogUtil.LogI(logTag,"setDetectFeature " +   feature + " end ");

        return  ret;
    }

    /**
     * Used only by the next feature update; the features are not reapplied here.
     */
    public void setDetectJson(String jsonStr)
    {
        detectJson = jsonStr;
    }

    /**
     * A null file is sent as an empty path; processImage relies on this to clear its filter.
     */
    public void setDisplayFilter(String file)
    {
        if ( file == null )
            file = "";
        JSONObject jsonObject = new JSONObject();
        try
        {
            jsonObject.put("path",file);
        } catch (Exception e){
            e.printStackTrace();
        }

        String json_string = jsonObject.toString();
        String ret_value = dispatchCommand("rm_set_filter", json_string);
        LogUtil.LogI(logTag,"setDisplayFilter with retvalue : "+ret_value);

    }

    /**
     * Two-filter variant that sends both paths and a blend percent; null paths become empty
     * strings.
     */
    public void setDisplayFilter(String first,String second,int intensity)
    {
        if (first == null) {
            first = "";
        }
        if (second == null) {
            second = "";
        }

        JSONObject jsonObject = new JSONObject();
        try
        {
            jsonObject.put("path_one",first);
            jsonObject.put("path_theOther",second);
            jsonObject.put("percent",intensity);
        }catch (Exception e){
            e.printStackTrace();
        }

        String  json_string = jsonObject.toString();
        String ret_value = dispatchCommand("rm_set_filter_ex", json_string);
        LogUtil.LogI(logTag,"setDisplayFilterEx with retvalue : "+ret_value);


    }
    /**
     * Values outside 0 to 2 are ignored without a message; otherwise the stored mode is updated
     * after the command, whatever its reply.
     */
    public void setDisplayScaleMode(int mode)
    {
        if ( mode > 2 || mode < 0 )
            return;

        JSONObject jsonObject = new JSONObject();
        try
        {   jsonObject.put("mode",mode);
        }catch (Exception e)
        {
            e.printStackTrace();
        }

        LogUtil.LogI(logTag,"setDisplayScaleMode call : "+mode);
        String str = jsonObject.toString();
        String ret_value = dispatchCommand("rm_set_scale_mode", str);
        LogUtil.LogI(logTag,"setDisplayScaleMode with ret value : " + ret_value);
        displayScaleMode = mode;
    }

    public void setEffectDirectoryPath(String effectDirectoryPath)
    {
        this.effectDirectory = effectDirectoryPath;
    }

    /**
     * Intensity must be between 0 and 100, and invalid calls only log. The change runs on the GL
     * thread while the queue thread waits up to 600 ms, so queued effect work stays in order.
     */
    public void setEffectLayerIntensity(final int main_index, final int intensity)
    {
        if (opened.get() == false || renderView == null || intensity < 0 || intensity > 100)
        {
            LogUtil.LogI(logTag,"setEffectLayerIntensity param error :"+main_index+" "+intensity);

            return;
        }
        LogUtil.LogI(logTag,"setEffectLayerIntensity :"+main_index+" "+intensity);

        queueHandler.post(new Runnable() {
            @Override
            public void run() {
                renderView.queueEvent(new Runnable() {
                    @Override
                    public void run() {
                        JSONObject jsonObject = new JSONObject();
                        try
                        {
                            jsonObject.put("index", main_index);
                            jsonObject.put("intensity", intensity);
                        } catch (Exception e){
                            e.printStackTrace();
                        }

                        String json_string = jsonObject.toString();
                        renderModule.sendCommand("set_layer_intensity", json_string);
                        synchronized (renderModule)
                        {
                            renderModule.notifyAll();
                        }
                    }
                });

                synchronized (renderModule)
                {
                    try {
                        renderModule.wait(600);
                    } catch (InterruptedException e)
                    {
                        e.printStackTrace();
                    }
                }
            }
        });
    }

    public void setEnlargeEyeLevel(int enlageEyeLevel)
    {
        JSONObject jsonObject = new JSONObject();
        try
        {
            jsonObject.put("enlarge_eye_level", enlageEyeLevel);
        } catch (Exception e)
        {
            e.printStackTrace();
        }

        String str = jsonObject.toString();
        dispatchCommand("rm_set_distortion_level", str);
    }

    /**
     * Face-detail setters share rm_set_face_detail_level, each sending only its own key.
     */
    public void setEyeClarityLevel(int eyeClarityLevel)
    {
        JSONObject jsonObject = new JSONObject();
        try
        {
            jsonObject.put("eye_clarity_level", eyeClarityLevel);
        } catch (Exception e)
        {
            e.printStackTrace();
        }
        String json_string = jsonObject.toString();
        dispatchCommand("rm_set_face_detail_level", json_string);
    }

    public void setFilterDirectoryPath(String filterDirectoryPath)
    {
        this.filterDirectory = filterDirectoryPath;
    }

    /**
     * Sent through rm_set_filter_intensity with filter_intensity, the key getFilterIntensity reads
     * back.
     */
    public void setFilterIntensity(int filterIntensity)
    {
        JSONObject jsonObject = new JSONObject();
        try
        {
            jsonObject.put("filter_intensity", filterIntensity);
        } catch (Exception e) {
            e.printStackTrace();
        }
        String str = jsonObject.toString();
        dispatchCommand("rm_set_filter_intensity", str);
    }

    /**
     * A null name is sent as an empty string; the reply is only logged.
     */
    public void setFrameEffect(String effectName)
    {
        if (effectName == null)
            effectName = "";
        JSONObject jsonObject = new JSONObject();
        try
        {
            jsonObject.put("name",effectName);
        } catch (Exception e)
        {
            e.printStackTrace();
        }
        String json_string = jsonObject.toString();
        String retValue = dispatchCommand("rm_set_effect", json_string);

        LogUtil.LogI(logTag,"setEffect with retValue : "+retValue);
    }

    public void setGlobalClarityLevel(int clarityLevel)
    {
        JSONObject jsonObject = new JSONObject();
        try
        {
            jsonObject.put("clarity_level", clarityLevel);
        } catch (Exception e)
        {
            e.printStackTrace();
        }
        String str = jsonObject.toString();
        dispatchCommand("rm_set_global_clarity_level", str);
    }

    public void setLengthenNoseLevel(int lengthenNoseLevel)
    {
        JSONObject jsonObject = new JSONObject();
        try
        {
            jsonObject.put("lengthen_nose_level", lengthenNoseLevel);
        } catch (Exception e)
        {
            e.printStackTrace();
        }

        String json_string = jsonObject.toString();
        dispatchCommand("rm_set_distortion_level", json_string);
    }

    /**
     * Sets the level in three places: Java logging, native logging and the detection manager. The
     * native call needs the libraries loaded.
     */
    public void setLogLevel(int level)
    {
        LogUtil.setLogLevel(level);
        nativeSetLogLevel(level);
        detectionManager.setLogLevel(level);
    }

    public void setModelDirectoryPath(String modelDirectoryPath)
    {
        this.modelDirectory = modelDirectoryPath;
    }

    public void setNarrowNoseLevel(int narrowNoseLevel)
    {
        JSONObject jsonObject = new JSONObject();
        try
        {
            jsonObject.put("narrow_nose_level", narrowNoseLevel);
        } catch (Exception e)
        {
            e.printStackTrace();
        }
        String str = jsonObject.toString();
        dispatchCommand("rm_set_distortion_level", str);
    }

    public void setReduceCheekbonesLevel(int reduceCheekbonesLevel)
    {
        JSONObject jsonObject = new JSONObject();
        try
        {
            jsonObject.put("reduce_cheekbones_level", reduceCheekbonesLevel);
        } catch (Exception e)
        {
            e.printStackTrace();
        }

        String str = jsonObject.toString();
        dispatchCommand("rm_set_distortion_level", str);
    }

    public void setReduceEyePouchLevel(int reduceEyePouchLevel)
    {
        JSONObject jsonObject = new JSONObject();
        try
        {
            jsonObject.put("reduce_eye_pouch_level", reduceEyePouchLevel);
        }catch (Exception e)
        {
            e.printStackTrace();
        }
        String retValue = jsonObject.toString();
        dispatchCommand("rm_set_face_detail_level", retValue);
    }

    public void setReduceNasolabialFoldsLevel(int reduceNasolabialFoldsLevel)
    {
        JSONObject jsonObject = new JSONObject();
        try
        {
            jsonObject.put("reduce_nasolabial_bolds_level", reduceNasolabialFoldsLevel);
        } catch (Exception e)
        {
            e.printStackTrace();
        }

        String str = jsonObject.toString();
        dispatchCommand("rm_set_face_detail_level",str);
    }

    public void setRenderResourceDirectoryPath(String renderResourceDirectoryPath)
    {
        this.renderResourceDirectory = renderResourceDirectoryPath;

    }

    /**
     * Configures the view for OpenGL ES 2 with an 8-bit RGBA surface and no depth or stencil
     * buffer, keeps the EGL context across pauses, and installs the renderer that drives drawing.
     * GLSurfaceView allows setRenderer only once per view, so a view can be given here only once.
     */
    public void setRenderView(GLSurfaceView _renderView)
    {
        _renderView.getHolder().addCallback(surfaceCallback);

        LogUtil.LogI(logTag,"setRenderView call");

        _renderView.setEGLContextClientVersion(2);
        _renderView.setEGLConfigChooser(8, 8, 8, 8, 0, 0);
        _renderView.setPreserveEGLContextOnPause(true);

        _renderView.setRenderer(new GLSurfaceView.Renderer()
        {
            // Time of the previous draw, used to cap drawing at about 30 frames per second.
            private long lastDrawTime = System.currentTimeMillis();
            @Override
            public void onDrawFrame(GL10 gl)
            {
                // Draws only while open, not paused and with a surface. The interval is 1000/30 =
                // 33 ms in integer math, so a draw 20 ms after the last one first sleeps 13 ms.
                // Render time is measured from after the sleep.
                if ( opened.get() && !paused.get() && surfaceReady) {
                    long current_tm = System.currentTimeMillis();
                    long costTime = current_tm - lastDrawTime;
                    int interval = 1000 / 30;
                    if(costTime < interval)
                    {
                        try {
                            Thread.sleep(interval - costTime);
                        } catch (InterruptedException e) {
                            e.printStackTrace();
                        }
                    }
                    lastDrawTime = System.currentTimeMillis();

                    updateFpsStats();
                    renderFrame();
                    renderTime = System.currentTimeMillis() - lastDrawTime;
                    if (profileEnabled && callback != null) {
                        callback.OnStats("{\"render_time\":" + renderTime + "}");
                    }
                }
            }

            @Override
            public void onSurfaceChanged(GL10 gl, int width, int height)
            {
                // Marks the surface ready and, if a resume was deferred and the preview had been
                // running, restarts it on the main thread; the flag is cleared either way.
                LogUtil.LogI(logTag,"onSurfaceChanged");
                command("rm_resize_gl","{\"w\"="+width+",\"h\"="+height+"}");
                surfaceReady = true;

                if ( pendingResume.get() )
                {
                    if ( previewing.get() )
                        mainHandler.post(startPreviewTask);
                    pendingResume.set(false);
                }
            }

            @Override
            public void onSurfaceCreated(GL10 gl, EGLConfig config)
            {
                LogUtil.LogI(logTag,"onSurfaceCreated");
                String extension = gl.glGetString(GL10.GL_EXTENSIONS);
                LogUtil.LogI(logTag, "GL_EXTENSIONS: " + extension);
                String renderer = gl.glGetString(GL10.GL_RENDERER);
                LogUtil.LogI(logTag, "GL_RENDERER: " + renderer);
                String vendor = gl.glGetString(GL10.GL_VENDOR);
                LogUtil.LogI(logTag, "GL_VENDOR: " + vendor);
                String version = gl.glGetString(GL10.GL_VERSION);
                LogUtil.LogI(logTag, "GL_VERSION: " + version);
                String lang = gl.glGetString(GLES20.GL_SHADING_LANGUAGE_VERSION);
                LogUtil.LogI(logTag, "GL_SHADING_LANGUAGE_VERSION: " + lang);
                // Uses the view's own current size when the surface is created.
                initializeGl(renderView.getWidth(), renderView.getHeight());
            }
        });

        // Continuous mode calls onDrawFrame again and again, and the 30-per-second cap there sets
        // the pace.
        _renderView.setRenderMode(GLSurfaceView.RENDERMODE_CONTINUOUSLY);
        LogUtil.LogI(logTag,"setRenderView ret");
        renderView = _renderView;
    }

    public void setRootDirectoryPath(String rootDirectoryPath)
    {
        this.rootDirectory = rootDirectoryPath;
    }

    public void setSlantCanthusLevel(int slantCanthusLevel)
    {
        JSONObject jsonObject = new JSONObject();

        try
        {
            jsonObject.put("slant_canthus_level", slantCanthusLevel);
        } catch (Exception e) {
            e.printStackTrace();
        }

        String str = jsonObject.toString();
        dispatchCommand("rm_set_distortion_level", str);
    }

    public void setSlimFaceLevel(int slimFaceLevel)
    {
        JSONObject jsonObject = new JSONObject();
        try
        {
            jsonObject.put("slim_face_level", slimFaceLevel);
        } catch (Exception e)
        {
            e.printStackTrace();
        }

        String str = jsonObject.toString();
        dispatchCommand("rm_set_distortion_level", str);
    }

    public void setSmoothSkinLevel(int smoothSkinLevel)
    {
        JSONObject jsonObject = new JSONObject();
        try
        {
            jsonObject.put("smooth_skin_level", smoothSkinLevel);
        } catch (Exception e)
        {
            e.printStackTrace();
        }

        String str = jsonObject.toString();
        dispatchCommand("rm_set_smooth_skin_level", str);
    }

    public void setSpriteFPS(int index,float fps)
    {
        JSONObject jsonObject = new JSONObject();
        try
        {
            jsonObject.put("index",index);
            jsonObject.put("fps",fps);
        }catch (Exception e)
        {
            e.printStackTrace();
        }
        String str = jsonObject.toString();
        renderModule.sendCommand("set_sprite_fps", str);
    }

    public void setSpriteLoop(int index,boolean loop)
    {
        JSONObject jsonObject = new JSONObject();
        try
        {
            jsonObject.put("index",index);
            jsonObject.put("loop",loop);
        }catch (Exception e){
            e.printStackTrace();
        }
        String str = jsonObject.toString();
        renderModule.sendCommand("set_sprite_loop", str);
    }

    public void setSpritePlayFrame(int index,int frameIndex)
    {
        JSONObject jsonObject = new JSONObject();
        try
        {
            jsonObject.put("index",index);
            jsonObject.put("frame_index",frameIndex);
        }catch (Exception e){
            e.printStackTrace();
        }
        String str = jsonObject.toString();
        renderModule.sendCommand("set_sprite_frame", str);
    }

    public void setSpriteRegion(int index,RectF rc)
    {
        if ( rc == null)
        return;

        JSONObject jsonObject = new JSONObject();
        try
        {
            jsonObject.put("index",index);
            jsonObject.put("left",rc.left);
            jsonObject.put("top",rc.top);
            jsonObject.put("right",rc.right);
            jsonObject.put("bottom",rc.bottom);
        }catch (Exception e)
        {
            e.printStackTrace();
        }
        String str = jsonObject.toString();
        renderModule.sendCommand("set_sprite_region", str);
    }

    public void setStretchChinLevel(int stretchChinLevel)
    {
        JSONObject jsonObject = new JSONObject();
        try
        {
            jsonObject.put("stretch_chin_level",stretchChinLevel);
        } catch (Exception e)
        {
            e.printStackTrace();
        }

        String str = jsonObject.toString();
        dispatchCommand("rm_set_distortion_level", str);
    }

    public void setStretchForeheadLevel(int stretchForeheadLevel)
    {
        JSONObject jsonObject = new JSONObject();
        try
        {
            jsonObject.put("stretch_forehead_level", stretchForeheadLevel);
        } catch (Exception e)
        {
            e.printStackTrace();
        }
        String json_string = jsonObject.toString();
        dispatchCommand("rm_set_distortion_level", json_string);
    }

    public void setStretchMouthLevel(int stretchMouthlevel)
    {
        JSONObject jsonObject = new JSONObject();
        try
        {
            jsonObject.put("stretch_mouth_level", stretchMouthlevel);
        } catch (Exception e)
        {
            e.printStackTrace();
        }

        String str = jsonObject.toString();
        dispatchCommand("rm_set_distortion_level", str);
    }

    public synchronized void setVideoStabilization(boolean videoStabilization)
    {
        camera.setVideoStabilization(videoStabilization);
    }

    public void setWhitenLevel(int whiteLevel)
    {
        JSONObject jsonObject = new JSONObject();
        try
        {
            jsonObject.put("whiten_level", whiteLevel);
        } catch (Exception e){
            e.printStackTrace();
        }

        String json_string = jsonObject.toString();
        dispatchCommand("rm_set_whiten_level", json_string);
    }

    /**
     * Stores the path first because applyWhitenLutPath sends the field.
     */
    public void setWhitenLutPath(String path) {
        whitenLutPath = path;
        applyWhitenLutPath(whitenLutPath);
    }

    /**
     * startCapture with frame dropping left on (disableFrameDrop false).
     */
    public boolean startCapture(String file, boolean withAudio, float ratio, int bitrate, int w, int h, int w_off, int h_off, boolean isIFrame, String bgmFilePath, int previewW)
    {
        return startCapture(file, withAudio, ratio, bitrate, w, h, w_off, h_off, isIFrame, bgmFilePath, previewW, false);
    }

    /**
     * Starts recording the rendered output to file. It fails with a capture_error event when the
     * session is closed, a capture is already running, file has no name after its last separator,
     * or the recorder refuses. Without audio permission, recording goes on without sound. On
     * success the recorder's events are routed, the render module gets h_off as playback rate, a
     * start time of -1 and the recorder, rm_start_capture runs on the GL thread, and
     * capture_started is reported.
     */
    public boolean startCapture(String file, boolean withAudio, float ratio, int bitrate, int w, int h, int w_off, int h_off, boolean isIFrame, String bgmFilePath, int previewW, boolean disableFrameDrop)
    {
        LogUtil.LogI(logTag,"startCapture " + file + " recordAudio " + withAudio + " speed " + ratio
                    + " bitrate " + bitrate + " w " + w + " h " + h
                    + " rot " + w_off + " fps " + h_off + " allKeyframe " + isIFrame
                    + " audioFile " + bgmFilePath + " scaleMode " + previewW);

        // Stored before the checks, so even a failed attempt reports this path, and stopCapture
        // reports it later.
        capturePath = file;
        if (opened.get() == false || capturing == true)
        {
            LogUtil.LogI(logTag,"startCapture failed. with the  _is_open :"+opened.get() +" _isCapturing : "+capturing);
            if (callback != null)
            {
                callback.OnStats("{\"capture_error\":\"" + file + "\"}");
            }
            return false;
        }

        if ( context!= null )
        {
            boolean perform = PermissionChecker.checkSelfPermission(context, android.Manifest.permission.RECORD_AUDIO) == PackageManager.PERMISSION_GRANTED;
            if ( !perform )
            {
                LogUtil.LogE(logTag,"No record audio permission, no audio!");
                withAudio = false;
            }
        }

        int s_id = file.lastIndexOf(File.separator);
        int len = file.length();
        // Rejects a path with no separator, or one that ends in a separator, where the file name
        // would be empty.
        if ( s_id < 0 || s_id >= len - 1 )
        {
            LogUtil.LogI(logTag,"startCapture failed. with the  sep :"+s_id);
            if (callback != null)
            {
                callback.OnStats("{\"capture_error\":\"" + file + "\"}");
            }
            return false;
        }

        // For example, "/sdcard/v/out.mp4" splits into path "/sdcard/v" and name "out.mp4".
        String name = file.substring(s_id + 1, len);
        String path = file.substring(0, s_id);

        // isIFrame true is passed as 0 and false as 1.
        boolean result =captureModule.startRecording(path, name,  w, h, bitrate, w_off,  ratio,  withAudio,  h_off,  isIFrame ? 0 : 1,  bgmFilePath,  previewW,  disableFrameDrop);
        if ( !result )
        {
            if (callback != null)
            {
                callback.OnStats("{\"capture_error\":\"" + file + "\"}");
            }
            return false;
        }

        captureModule.setListener(new VideoRecorder.RecorderStatsListener() {
            @Override
            public void OnStats(String str) {
                // Audio level updates go to the render module as a Lua user event; every other
                // recorder event goes to the app callback.
                if ( str.contains("audio_level") )
                {
                    renderModule.sendCommand("rm_lua_user_event", str);
                }
                else {
                    if (callback != null)
                        callback.OnStats(str);
                }
            }
        });

        renderModule.setPlaybackRate(h_off);
        renderModule.setStartTime(-1);
        renderModule.setRecorder(captureModule);
        capturing = true;

        if (callback != null)
        {
            callback.OnStats("{\"capture_started\":\"" + file + "\"}");
        }

        LogUtil.LogI(logTag,"startCapture finished");
        renderView.queueEvent(new Runnable() {
            @Override
            public void run()
            {
                renderModule.sendCommand("rm_start_capture", "{}");
            }
        });
        return true;
    }

    /**
     * The public start always uses camera mode 0 and asks for the current effect to be reapplied.
     */
    synchronized public boolean startPreview(PreviewPresets preset)
    {
        return startPreviewInternal(preset, 0, true);
    }

    /**
     * Without an active capture it reports capture_error for the last path and returns false.
     * Otherwise it tells the renderer to stop on the GL thread, stops the recorder, detaches its
     * listener and reports capture_complete.
     */
    public boolean stopCapture()
    {
        LogUtil.LogI(logTag,"stopCapture");

        if ( !capturing )
        {
            if (callback != null && capturePath != null)
            {
                callback.OnStats("{\"capture_error\":\"" + capturePath + "\"}");
            }
            return false;
        }

        renderView.queueEvent(new Runnable() {
            @Override
            public void run() {
                renderModule.sendCommand("rm_stop_capture", "{}");
            }
        });
        captureModule.stopRecording();
        captureModule.setListener(null);
        capturing = false;

        if (callback != null && capturePath != null)
        {
            callback.OnStats("{\"capture_complete\":\"" + capturePath + "\"}");
        }

        LogUtil.LogI(logTag,"stopCapture end");
        return true;
    }

    /**
     * Unregisters the face listener and stops the camera on the camera thread; previewing becomes
     * false at once, before the camera task has run.
     */
    synchronized public void stopPreview()
    {
        LogUtil.LogI(logTag,"stopPreview call");
        if (opened.get() == false)
            return;

        synchronized (detectionManager) {
            detectionManager.unregisterCallback(faceDetectCallback);
        }

        cameraHandler.post(new Runnable() {
            @Override
            public void run() {
                camera.SetCallback(null);
                camera.StopPreview();
            }
        });
        previewing.set(false);
        LogUtil.LogI(logTag,"stopPreview ret");
    }

    /**
     * True only when the camera's reply has result equal to 1; a reply without result, or one that
     * is not JSON, gives false.
     */
    synchronized public boolean switchCamera()
    {
        boolean ret = false;
        LogUtil.LogI(logTag,"switchCamera call");
        String retValue = dispatchCommand("cm_switch_camera", "");
        try
        {
            JSONObject jObject = new JSONObject(retValue);
            int result = jObject.getInt("result");
            if ( result == 1 )
                ret = true;
        } catch (Exception e)
        {
            e.printStackTrace();
        }

        LogUtil.LogI(logTag,"switchCamera with ret value : " + retValue);
        return ret ;
    }

    /**
     * Needs an open session and a previewing camera, otherwise it reports take_picture_fail; the
     * camera module takes the picture with the given arguments.
     */
    synchronized public void takeHighResolutionPicture(File desFile, int i, int i2)
    {
        if (opened.get() == false || camera.IsPreviewing() == false) {
            LogUtil.LogE(logTag,"camera is not previewing, please start preview first");
            if (callback != null) {
                callback.OnStats("{\"take_picture_fail\":\"camera is not previewing, please start preview first!\"}");
            }
            return;
        }
        camera.takePicture(desFile, i, i2);
    }

    /**
     * Same checks as takeHighResolutionPicture, but here the render module takes the picture on
     * the GL thread.
     */
    synchronized public void takePicture(File desFile)
    {
        if (opened.get() == false || camera.IsPreviewing() == false)
        {
            LogUtil.LogE(logTag,"camera is not previewing, please start preview first");
            if (callback != null)
            {
                callback.OnStats("{\"take_picture_fail\":\"camera is not previewing, please start preview first!\"}");
            }
            return;
        }

        renderView.queueEvent(new Runnable() {
            @Override
            public void run() {
                renderModule.takePicture(desFile);
            }
        });
    }

    /**
     * Older form of open. It builds a video-mode DetectionConfig from the feature set and library
     * JSON, then takes the same path as open(Context, DetectionConfig).
     */
    @Deprecated
    synchronized public boolean open(Context ctx, Set<DetectionFeature> features, String libraryJsonStr)
    {
        LogUtil.LogI(logTag,"AR Session open call, Version: " + getARSDKVersion());

        DetectionConfig config = new DetectionConfig();
        config.mFeatures = features;
        config.mLibraryJson = libraryJsonStr;
        config.mDetectionMode = DetectionMode.VIDEO;
        return openInternal(ctx,  config);
    }
}

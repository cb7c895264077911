/*
 * Renders camera preview frames on the GLSurfaceView thread and feeds the same frames to a video
 * encoder. Each frame is read from a camera SurfaceTexture backed by an external texture. It is
 * center-cropped into an offscreen texture of profile size, copied into a second offscreen texture
 * that the TextureMovieEncoder reads, and then drawn to the screen with a rotation matrix and
 * margins. Setters called from other threads only store sizes and flags. onDrawFrame applies them
 * on the next frame: it sets the incoming texture size, recomputes the display margins, and starts
 * the encoder or hands it a new EGL context. onSurfaceCreated allocates the GL objects, and
 * notifyPausing frees them under mPauseLock before waking a thread blocked in waitPausing.
 */
package com.iqiyi.video.ppq.camcorder;

import android.graphics.Bitmap;
import android.graphics.SurfaceTexture;
import android.opengl.GLES20;
import android.opengl.GLSurfaceView;
import android.opengl.Matrix;
import android.util.Log;

import com.iqiyi.video.ppq.gles.FullFrameRect;
import com.iqiyi.video.ppq.gles.GlUtil;
import com.iqiyi.video.ppq.gles.GpuFilterManager;
import com.iqiyi.video.ppq.gles.Texture2dProgram;
import com.iqiyi.video.virtualdresser.VdHelper;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.nio.ByteBuffer;

import javax.microedition.khronos.egl.EGLConfig;
import javax.microedition.khronos.opengles.GL10;

import org.cocos2dx.lib.ppq.encoder.EglObject;
import org.cocos2dx.lib.ppq.encoder.EncoderUtils;

/**
 * Renderer object for our GLSurfaceView.
 */
public class CameraSurfaceRenderer implements GLSurfaceView.Renderer {
    private static final String TAG = "CameraSurfaceRenderer";
    private static final boolean VERBOSE = false;

    private CameraGLView mGLView;
    private String mResourcePath;

    /**
     * Monitor shared by notifyPausing, which notifies once GL resources are freed, and
     * waitPausing, which waits on it for up to one second.
     */
    private Object mPauseLock = new Object();

    /**
     * Receives the encoder texture id and a frame signal on every drawn frame; this renderer also
     * starts, pauses, resumes and stops it.
     */
    private TextureMovieEncoder mVideoEncoder;
    /**
     * Recording output is either this file or the two streams below; the setRecordOutputFile
     * overloads keep only one form, and onDrawFrame uses the file whenever it is non-null.
     */
    private File mOutputFile;
    private FileOutputStream mVideoStream;
    private FileOutputStream mAudioStream;

    private boolean mUseFBO;

    /**
     * Draws the scaled texture to the default framebuffer using mDisplayMatrix and the margins
     * from setDisplayMargin or setDisplayCrop.
     */
    private FullFrameRect mDisplayRect;
    /**
     * Uses an external-texture program; it samples the camera SurfaceTexture and creates
     * mCameraTextureId.
     */
    private FullFrameRect mCameraRect;

    /**
     * Texture transform for the on-screen draw; it starts as identity, and each setDisplayRotation
     * call multiplies another rotation onto it.
     */
    private float[] mDisplayMatrix = new float[16];

    private int mSurfaceWidth;
    private int mSurfaceHeight;

    /**
     * Size of the scaled and encoder textures and of the encoded video; the textures are allocated
     * in onSurfaceCreated, so a later setProfileSize only changes the crop and margin math until
     * the surface is recreated.
     */
    private int mProfileWidth = 480;
    private int mProfileHeight = 480;

    /**
     * Last rotation passed in, in degrees; 90 and 270 swap the profile aspect ratio in the margin
     * calculations.
     */
    private int mDisplayRotation;

    private int mCameraTextureId;
    private final float[] mCameraSTMatrix = new float[16];
    private SurfaceTexture mCameraST;

    private int mFiltedTextureId;
    private int mFiltedFrameBuffer;
    private FullFrameRect mFilterRect;
    private GpuFilterManager mFilterManager;

    private int mFlipTextureId;
    private int mFlipFrameBuffer;
    private FullFrameRect mFlipRect;

    /**
     * Camera frame cropped and scaled to the profile size; it is the source for both the encoder
     * copy and the screen draw.
     */
    private int mScaledTextureId;
    private int mScaledFrameBuffer;
    private FullFrameRect mScaleRect;

    /**
     * Encoder input texture, its framebuffer, and a SurfaceTexture wrapping it that is handed to
     * the encoder with each frame's camera timestamp.
     */
    private int mEncoderTextureId;
    private int mEncoderFrameBuffer;
    private SurfaceTexture mEncoderST;

    private int mBlitTextureId;
    private int mBlitFrameBuffer;
    private FullFrameRect mBlitRect;

    private float[] mZoomInOutMatrix = new float[16];

    private boolean mSmartBeautyMode = true;
    private int mBeautyFilterLevel = 0;

    private String mFilterA;
    private String mFilterB;
    private float mFilterAPercent;

    private int mLogoTextureId;
    private final float[] mLogoSTMatrix = new float[16];

    // Recording state.
    private static final int RECORDING_OFF = 0;
    /**
     * RECORDING_RESUMED means the encoder kept running across a surface recreation and still needs
     * the new shared EGL context.
     */
    private static final int RECORDING_ON = 1;
    private static final int RECORDING_RESUMED = 2;

    private boolean mIsVideoLive = false;
    private int mLiveMopiLevel = 0;
    private int mLiveLightenLevel = 0;
    private int mLiveContrastLevel = 0;
    private int mSlimmingLevel = 0;
    private int mSlimmingDirection = 0;

    private boolean mIsVdMode = false;
    private String mVdResPathString = "";
    private boolean mVdModelCreated = false;
    private boolean mVdGLInitialized = false;

    /**
     * Set by captureCurrentFrame and cleared on the GL thread after one frame has been read back.
     */
    private boolean mCaptureCurrentFrame = false;

    // Current recording state, one of the RECORDING_* values.
    private int mRecordingStatus;
    // Whether recording is enabled.
    private boolean mRecordingEnabled;
    // Whether recording is paused.
    private boolean mRecordingPaused;
    /**
     * Computed only by the live-mode constructor; while false, hangUpRecording does nothing.
     */
    private boolean mShouldResetEncoderOnContextUpdated = false;
    /**
     * Read and written only through the synchronized accessors, because hangUpRecording and
     * onSurfaceCreated can run on different threads.
     */
    private boolean mRecordingHangUp = false;
    // Zoom level, kept within 1 .. MAX_ZOOM_VALUE
    private float mZoomInOut = 1.f;
    /**
     * Upper bound for setZoom; the lower bound is 1.
     */
    private static final float MAX_ZOOM_VALUE = 4.f;
    private int mCount = 0;

    private boolean mFlipMode = false;

    private boolean mLogoEnable;

    private boolean mIsPreview;

    private boolean mFilterOnPreviewOnly;

    // width/height of the incoming camera preview frames
    private boolean mIncomingSizeUpdated;
    /**
     * -1 means the preview size is unknown; onDrawFrame skips drawing until both values are
     * positive.
     */
    private int mIncomingWidth;
    private int mIncomingHeight;
    /**
     * Set by onSurfaceChanged and cleared by onDrawFrame once the display margins have been
     * recomputed for the new size.
     */
    private boolean mSurfaceSizeUpdated;
    /**
     * Passed into the EncoderConfig when recording starts, so a change only affects the next
     * recording.
     */
    private int mBitrate;

    /**
     * Builds a non-live renderer with a 480x480 profile and the normal portrait filter;
     * mRecordingStatus stays -1 until onSurfaceCreated picks a real state.
     */
    public CameraSurfaceRenderer(
            CameraGLView cameraView,
            String resPath,
            TextureMovieEncoder movieEncoder) {
        this.mResourcePath = resPath;
        mGLView = cameraView;
        mVideoEncoder = movieEncoder;
        mOutputFile = null;
        mVideoStream = null;
        mAudioStream = null;

        this.mLogoEnable = false;

        this.mIsPreview = false;

        mFilterOnPreviewOnly = false;

        mCameraTextureId = -1;

        mRecordingStatus = -1;
        mRecordingEnabled = false;
        mRecordingPaused = false;

        mFilterAPercent = 1.f;

        mZoomInOut = 1.f;

        mFrameCount = -1;

        mIncomingSizeUpdated = false;
        mIncomingWidth = mIncomingHeight = -1;
        mProfileWidth = 480;
        mProfileHeight = 480;
        mBitrate = 1000000;
        mSurfaceSizeUpdated = false;

        mFilterA = FilterUtil.getFilterName(CameraFilter.FILTER_PORTRAIT_NORMAL);

        mUseFBO = true;

        Matrix.setIdentityM(mDisplayMatrix, 0);
    }

    /**
     * Sets the same defaults as the other constructor and records the live flag; only in live mode
     * does it ask EncoderUtils whether the encoder needs a reset on context change, which is what
     * enables hangUpRecording.
     */
    public CameraSurfaceRenderer(
            CameraGLView cameraView,
            String resPath,
            TextureMovieEncoder movieEncoder,
            boolean isVideoLive) {
        this.mResourcePath = resPath;
        mGLView = cameraView;
        mVideoEncoder = movieEncoder;
        mOutputFile = null;
        mVideoStream = null;
        mAudioStream = null;

        this.mLogoEnable = false;

        this.mIsPreview = false;

        mFilterOnPreviewOnly = false;

        mCameraTextureId = -1;

        this.mIsVideoLive = isVideoLive;

        mRecordingStatus = -1;
        mRecordingEnabled = false;
        mRecordingPaused = false;

        mFilterAPercent = 1.f;

        mZoomInOut = 1.f;

        mFrameCount = -1;

        mIncomingSizeUpdated = false;
        mIncomingWidth = mIncomingHeight = -1;
        mProfileWidth = 480;
        mProfileHeight = 480;
        mBitrate = 1000000;
        mSurfaceSizeUpdated = false;

        mFilterA = FilterUtil.getFilterName(CameraFilter.FILTER_PORTRAIT_NORMAL);

        mUseFBO = true;

        Matrix.setIdentityM(mDisplayMatrix, 0);

        if (mIsVideoLive)
            mShouldResetEncoderOnContextUpdated = EncoderUtils.shouldResetEncoderOnContextUpdated();
    }

    /**
     * Sets the size used for the offscreen textures, the encoder and the crop math.
     */
    public void setProfileSize(int width, int height) {
        mProfileWidth = width;
        mProfileHeight = height;
    }

    public void setLogo(boolean enable) {
        mLogoEnable = enable;
    }

    /**
     * Deletes every GL texture, framebuffer and program this renderer owns, so it needs this
     * renderer's EGL context current. It holds mPauseLock throughout and notifies at the end to
     * release a caller blocked in waitPausing.
     */
    public void notifyPausing() {
        synchronized (mPauseLock) {

            if (mLogoEnable)
                GlUtil.deleteTexture2D(mLogoTextureId);

            if (mScaleRect != null) {
                mScaleRect.release(true);
                mScaleRect = null;
            }

            GlUtil.deleteTexture2D(mScaledTextureId);

            GlUtil.deleteFrameBuffer(mScaledFrameBuffer);

            if (mFlipRect != null) {
                mFlipRect.release(true);
                mFlipRect = null;
            }

            GlUtil.deleteTexture2D(mFlipTextureId);

            GlUtil.deleteFrameBuffer(mFlipFrameBuffer);

            if (mBlitRect != null) {
                mBlitRect.release(true);
                mBlitRect = null;
            }

            GlUtil.deleteTexture2D(mBlitTextureId);

            GlUtil.deleteFrameBuffer(mBlitFrameBuffer);

            if (mDisplayRect != null) {
                mDisplayRect.release(true);
                mDisplayRect = null;
            }

            GlUtil.deleteTexture2D(mEncoderTextureId);

            GlUtil.deleteFrameBuffer(mEncoderFrameBuffer);

            if (mEncoderST != null) {
                mEncoderST.release();
                mEncoderST = null;
            }

            if (mFilterRect != null) {
                mFilterRect.release(true);
                mFilterRect = null;
            }

            GlUtil.deleteTexture2D(mFiltedTextureId);

            GlUtil.deleteFrameBuffer(mFiltedFrameBuffer);

            GlUtil.deleteTexture2D(mCameraTextureId);

            if (mCameraST != null) {
                Log.d(TAG, "renderer pausing -- releasing SurfaceTexture");
                mCameraST.release();
                mCameraST = null;
            }

            if (mCameraRect != null) {
                // TODO: The texture is already deleted, do we need to call deleteTex on it?
                mCameraRect.release(false);
                mCameraRect = null;
            }

            // Forces onDrawFrame to skip frames until setCameraPreviewSize supplies the size again
            // after resuming.
            mIncomingWidth = mIncomingHeight = -1;

            if (mFilterManager != null) {
                mFilterManager.release(true);
                mFilterManager = null;
            }

            Log.i(TAG, "CameraGL released");

            if (mVdGLInitialized) {
                VdHelper.vdGLRelease();
                mVdGLInitialized = false;
            }

            mPauseLock.notify();
        }
    }

    /**
     * Blocks the caller for at most 1000 ms waiting for notifyPausing; on timeout or interrupt it
     * simply returns, so callers get no signal that resources were freed.
     */
    public void waitPausing() {
        synchronized (mPauseLock) {
            try {
                mPauseLock.wait(1000);
            } catch (InterruptedException ex) {
                ex.printStackTrace();
            }
        }
    }

    /**
     * While false, onDrawFrame still latches each camera image but draws and encodes nothing.
     */
    public void setCameraState(boolean isPreview) {
        this.mIsPreview = isPreview;
    }

    /**
     * Notifies the renderer that we want to stop or start recording.
     */
    public void changeRecordingState(boolean isRecording) {
        Log.d(TAG, "changeRecordingState: was " + mRecordingEnabled + " now " + isRecording);
        if (mRecordingEnabled == isRecording) {
            return;
        }
        mRecordingEnabled = isRecording;

        if (!mRecordingEnabled) {
            mVideoEncoder.stopRecording();
            mRecordingStatus = RECORDING_OFF;
        }
    }

    /**
     * Notifies the renderer that we want to pause / resume recording.
     */
    public void pauseRecording(boolean isPause) {
        mRecordingPaused = isPause;
        if (isPause) {
            mVideoEncoder.pauseRecording();
        } else {
            mVideoEncoder.resumeRecording();
        }
    }

    /**
     * changeFilterMode
     *
     * @param filterA filter
     * @param filterB filter
     * @param percent percentage of filter A
     */
    public void changeFilterMode(CameraFilter filterA, CameraFilter filterB, float percent) {
        mFilterA = FilterUtil.getFilterName(filterA);
        mFilterB = FilterUtil.getFilterName(filterB);
        mFilterAPercent = percent;
    }

    public void changeFilterMode(CameraFilter filterA) {
        mFilterA = FilterUtil.getFilterName(filterA);
    }

    /**
     * Selecting a file clears any stream outputs, so onDrawFrame chooses the file constructor of
     * EncoderConfig.
     */
    public void setRecordOutputFile(File outputFile) {
        mOutputFile = outputFile;
        mAudioStream = null;
        mVideoStream = null;
    }

    /**
     * Selecting streams clears the file, so onDrawFrame passes these streams to the encoder.
     */
    public void setRecordOutputFile(FileOutputStream videoStream, FileOutputStream audioStream) {
        mOutputFile = null;
        mVideoStream = videoStream;
        mAudioStream = audioStream;
    }

    /**
     * Only stores the size and raises a flag; the camera program learns the new size on the next
     * drawn frame.
     */
    public void setCameraPreviewSize(int width, int height) {
        Log.d(TAG, "setCameraPreviewSize: " + width + "x" + height);
        mIncomingWidth = width;
        mIncomingHeight = height;
        mIncomingSizeUpdated = true;
    }

    /**
     * Translates to (0.5, 0.5), rotates about the z axis and translates back, so the texture turns
     * around its center. Calls accumulate: calling 90 twice yields a 180-degree matrix, while
     * mDisplayRotation records only the last value, 90.
     */
    public void setDisplayRotation(int rotation) {
        mDisplayRotation = rotation;
        Matrix.translateM(mDisplayMatrix, 0, 0.5f, 0.5f, 0.0f);
        Matrix.rotateM(mDisplayMatrix, 0, rotation, 0.0f, 0.0f, 1.0f);
        Matrix.translateM(mDisplayMatrix, 0, -0.5f, -0.5f, 0.0f);
    }

    public void setBitrate(int bitrate) {
        mBitrate = bitrate;
    }

    public void setFilterOnPreviewOnly(boolean enable) {
        mFilterOnPreviewOnly = enable;
    }

    /**
     * Sets the face beauty filter for live mode.
     *
     * @param level the filter level, clamped to 0 ~ 100
     */
    public void setBeautyFilterLevel(int level) {
        // Clamps to 0..100, for example 150 becomes 100 and -5 becomes 0; it returns to smart mode
        // and clears all three manual levels.
        mBeautyFilterLevel = Math.min(100, Math.max(0, level));
        mSmartBeautyMode = true;
        mLiveMopiLevel = 0;
        mLiveLightenLevel = 0;
        mLiveContrastLevel = 0;
    }

    /**
     * Sets flip mode
     */
    public void setFlipFlag(boolean flipMode) {
        this.mFlipMode = flipMode;
        Log.e(TAG, "setFlipFlag, mFlipMode: " + mFlipMode);
    }

    /**
     * if Flip switch is on.
     */
    public boolean isFlipOn() {
        return mFlipMode;
    }

    /**
     * Sets the skin smoothing level for live mode.
     *
     * @param level the filter level, clamped to 0 ~ 100
     */
    public void setLiveMopiLevel(int level) {
        // Any manual level clamps to 0..100, leaves smart mode and sets the beauty level to 1.
        mLiveMopiLevel = Math.min(100, Math.max(0, level));
        mSmartBeautyMode = false;
        mBeautyFilterLevel = 1;
    }

    /**
     * Sets the lighten level for live mode.
     *
     * @param level the filter level, clamped to 0 ~ 100
     */
    public void setLiveLightenLevel(int level) {
        mLiveLightenLevel = Math.min(100, Math.max(0, level));
        mSmartBeautyMode = false;
        mBeautyFilterLevel = 1;
    }

    /**
     * Sets the contrast level for live mode.
     *
     * @param level the filter level, clamped to 0 ~ 100
     */
    public void setLiveContrastLevel(int level) {
        mLiveContrastLevel = Math.min(100, Math.max(0, level));
        mSmartBeautyMode = false;
        mBeautyFilterLevel = 1;
    }

    /**
     * Sets the face slimming level for live mode.
     *
     * @param level the slimming level
     */
    public void setSlimmingFaceLevel(int level) {
        mSlimmingLevel = level;
    }

    /**
     * Sets the face slimming direction for live mode.
     *
     * @param direction the slimming direction
     */
    public void setSlimmingFaceDirection(int direction) {
        mSlimmingDirection = direction;
    }

    /**
     * Sets the virtual dresser resource path; ignored unless virtual dresser mode is on.
     *
     * @param path path of the resource
     */
    public void setVirtualDresserFilter(String path) {
        // The path is kept only if VD mode is already on, so setVdMode(true) must be called first.
        if (mIsVdMode) {
            mVdResPathString = path;
        }
    }

    /**
     * Enables the virtual dresser filter for live mode.
     */
    public void setVdMode(boolean flag) {
        mIsVdMode = flag;
    }

    /**
     * Notifies that virtual dresser model is created.
     */
    public void setVdModelCreated() {
        // Synchronized because the model can be created off the GL thread while onDrawFrame polls
        // isVdModelCreated.
        synchronized (this) {
            mVdModelCreated = true;
        }
    }

    /**
     * Returns if model is created for virtual dresser
     */
    private boolean isVdModelCreated() {
        synchronized (this) {
            return mVdModelCreated;
        }
    }

    /**
     * Surface created callback. This gets called on the GLSurfaceView thread when
     * the Surface is first created or after it has been destroyed.
     *
     * @param unused GLES proxy interface
     * @param config EGL config
     */
    @Override
    public void onSurfaceCreated(GL10 unused, EGLConfig config) {
        // Records the GPU name and picks the recording state. It then builds the offscreen
        // textures, the encoder SurfaceTexture and the camera SurfaceTexture.
        Log.d(TAG, "onSurfaceCreated");

        String gpuModel = unused.glGetString(GLES20.GL_RENDERER);
        VersionUtils.setGPUModel(gpuModel);

        // After a hang-up, recording is re-enabled while mRecordingStatus stays at RECORDING_OFF
        // from changeRecordingState, so the next frame starts a fresh recording with the new
        // context. Otherwise a still-running encoder gets RECORDING_RESUMED and only receives the
        // new context.
        if (mIsVideoLive && isRecordingHangUp()) {
            mRecordingEnabled = true;
            setHangUpRecording(false);
        } else {
            mRecordingEnabled = mVideoEncoder.isRecording();
            if (mRecordingEnabled)
                mRecordingStatus = RECORDING_RESUMED;
            else
                mRecordingStatus = RECORDING_OFF;
        }

        mScaleRect = new FullFrameRect(new Texture2dProgram(Texture2dProgram.ProgramType.TEXTURE_2D));

        // Offscreen textures for the scaled frame and the encoder input.
        mScaledTextureId = GlUtil.genTexture2D(mProfileWidth, mProfileHeight);
        mScaledFrameBuffer = GlUtil.genFrameBuffer(mScaledTextureId);

        mEncoderTextureId = GlUtil.genTexture2D(mProfileWidth, mProfileHeight);
        mEncoderFrameBuffer = GlUtil.genFrameBuffer(mEncoderTextureId);
        mEncoderST = new SurfaceTexture(mEncoderTextureId);

        mDisplayRect = new FullFrameRect(new Texture2dProgram(Texture2dProgram.ProgramType.TEXTURE_2D));

        // Create a SurfaceTexture, with an external texture, in this EGL context.
        mCameraRect = new FullFrameRect(
                new Texture2dProgram(Texture2dProgram.ProgramType.TEXTURE_EXT));
        // The camera texture id comes from the external-texture program; the SurfaceTexture below
        // wraps it.
        mCameraTextureId = mCameraRect.createTextureObject();
        if (mLogoEnable)
            mLogoTextureId = GlUtil.genTexture2D(mResourcePath + "/logo.png");

        mCameraST = new SurfaceTexture(mCameraTextureId);

        // Passes the camera SurfaceTexture to the view so the camera can be connected to it.
        mGLView.onGLSurfaceCreatedListener(mCameraST);

        mZoomInOut = 1.0f; // reset zoom level
    }

    /**
     * Surface changed callback. This gets called on the GLSurfaceView thread when
     * the size of the Surface changes.
     *
     * @param unused GLES proxy interface
     * @param width  The new width, in pixels.
     * @param height The new height, in pixels.
     */
    @Override
    public void onSurfaceChanged(GL10 unused, int width, int height) {
        // Only stores the new size; the margins are recomputed on the next frame.
        Log.d(TAG, "onSurfaceChanged " + width + "x" + height);

        mSurfaceSizeUpdated = true;
        mSurfaceWidth = width;
        mSurfaceHeight = height;

        mZoomInOut = 1.0f; // reset zoom level
    }

    private int mFrameCount;

    /**
     * Draws the camera frame, feeds it to the encoder and shows it on the display.
     */
    public void onDrawFrame(GL10 unused) {
        isFlipOn();
        String vdResPath = mVdResPathString;
        if (mIsVdMode) {
            // VD GL setup runs once, on the first frame after the model has been reported as
            // created.
            if (!mVdGLInitialized && isVdModelCreated()) {
                VdHelper.vdGLInitiaize();
                mVdGLInitialized = true;
            }
        }

        // Latches the newest camera image before the preview check, so frames are consumed even
        // while nothing is drawn; the timestamp goes to the encoder.
        mCameraST.updateTexImage();
        long timestamp = mCameraST.getTimestamp();

        if (!mIsPreview) {
            return;
        }

        // Starting uses eglGetCurrentContext so the encoder shares this context's textures;
        // RECORDING_ON stops further start attempts on later frames.
        if (mRecordingEnabled) {
            switch (mRecordingStatus) {
                case RECORDING_OFF:
                    Log.d(TAG, "START recording");
                    // start recording
                    if (mOutputFile != null)
                        mVideoEncoder.startRecording(new TextureMovieEncoder.EncoderConfig(
                                mOutputFile, mProfileWidth, mProfileHeight, mBitrate,
                                EglObject.eglGetCurrentContext()));
                    else
                        mVideoEncoder.startRecording(new TextureMovieEncoder.EncoderConfig(
                                mVideoStream, mAudioStream, mProfileWidth, mProfileHeight, mBitrate,
                                EglObject.eglGetCurrentContext()));
                    mRecordingStatus = RECORDING_ON;
                    break;
                case RECORDING_RESUMED:
                    Log.d(TAG, "RESUME recording");
                    mVideoEncoder.updateSharedContext(EglObject.eglGetCurrentContext());
                    mRecordingStatus = RECORDING_ON;
                    break;
                case RECORDING_ON:
                    break;
                default:
                    throw new RuntimeException("unknown status " + mRecordingStatus);
            }
        } else {
            // Stopping already happened in changeRecordingState, so this branch only logs.
            switch (mRecordingStatus) {
                case RECORDING_ON:
                case RECORDING_RESUMED:
                    Log.d(TAG, "STOP recording");
                    break;
                case RECORDING_OFF:
                    break;
                default:
                    throw new RuntimeException("unknown status " + mRecordingStatus);
            }
        }

        if (mIncomingWidth <= 0 || mIncomingHeight <= 0) {
            // Texture size isn't set yet; skip drawing until it is.
            Log.i(TAG, "Drawing before incoming texture size set; skipping");
            return;
        }

        if (mIncomingSizeUpdated) {
            mCameraRect.getProgram().setTexSize(mIncomingWidth, mIncomingHeight);
            mIncomingSizeUpdated = false;
        }

        // Live mode crops the display to fill the surface; other modes add margins to fit the
        // whole frame.
        if (mSurfaceSizeUpdated) {
            if (mIsVideoLive) {
                setDisplayCrop();
            } else
                setDisplayMargin();
            mSurfaceSizeUpdated = false;
        }

        // Draw the video frame.
        mCameraST.getTransformMatrix(mCameraSTMatrix);
        // Applies the center crop on top of the SurfaceTexture transform before sampling.
        setInputCrop(mCameraSTMatrix);

        // First pass: the camera image is drawn at profile size into the scaled texture.
        GLES20.glBindFramebuffer(GLES20.GL_FRAMEBUFFER, mScaledFrameBuffer);
        mCameraRect.drawFrame(mCameraTextureId, mCameraSTMatrix, mProfileWidth, mProfileHeight);

        // Second pass: the scaled texture is copied into the encoder texture, giving the encoder
        // its own texture apart from the one drawn on screen.
        GLES20.glBindFramebuffer(GLES20.GL_FRAMEBUFFER, mEncoderFrameBuffer);
        mScaleRect.drawFrame(mScaledTextureId, GlUtil.IDENTITY_MATRIX, mProfileWidth, mProfileHeight);

        // Waits until the GPU has finished both passes before the encoder, which shares the
        // texture, is told a frame is ready.
        GLES20.glFinish();

        // The encoder FBO is still bound here, so a capture reads the profile-size frame that is
        // being encoded.
        doFrameCaptureIfNeeded(mProfileWidth, mProfileHeight);

        mVideoEncoder.setTextureId(mEncoderTextureId);
        mVideoEncoder.frameAvailable(mEncoderST, timestamp);

        // Binding framebuffer 0 sends the final draw to the visible surface.
        GLES20.glBindFramebuffer(GLES20.GL_FRAMEBUFFER, 0);
        mDisplayRect.drawFrame(mScaledTextureId, mDisplayMatrix, mSurfaceWidth, mSurfaceHeight);

        GlUtil.checkGlError("draw finished");
    }

    public void captureCurrentFrame() {
        mCaptureCurrentFrame = true;
    }

    /**
     * Reads RGBA pixels from the bound framebuffer, flips the rows because GL rows start at the
     * bottom, packs them as ARGB ints and writes a JPEG at quality 90 to path. IO errors are only
     * printed.
     */
    private void exportFrame(int width, int height, String path) {

        ByteBuffer mPixelBuf = ByteBuffer.allocateDirect(width * height * 4);

        GLES20.glReadPixels(0, 0, width, height, GLES20.GL_RGBA, GLES20.GL_UNSIGNED_BYTE, mPixelBuf);
        mPixelBuf.rewind();

        int pixelsBuffer[] = new int[width * height];

        for (int h = 0; h < height; h++) {

            for (int w = 0; w < width; w++) {

                // Output row h comes from GL row height-h-1; for a 480x480 frame, output row 0
                // pixel 0 starts at byte (479*480+0)*4 = 919680.
                int position = ((height - h - 1) * width + w) * 4;
                byte R = mPixelBuf.get(position);
                byte G = mPixelBuf.get(position + 1);
                byte B = mPixelBuf.get(position + 2);
                byte A = mPixelBuf.get(position + 3);
                // Bytes are masked with 0xff to avoid sign extension; R=0x10, G=0x20, B=0x30,
                // A=0xFF packs to 0xFF102030.
                pixelsBuffer[h * width + w] = ((A & 0xff) << 24) + ((R & 0xff) << 16) + ((G & 0xff) << 8) + (B & 0xff);
            }
        }
        Bitmap newb = Bitmap.createBitmap(pixelsBuffer,
                width,
                height, Bitmap.Config.ARGB_8888);
        File file = new File(path);

        try {
            file.createNewFile();
            FileOutputStream fos = new FileOutputStream(file);
            newb.compress(Bitmap.CompressFormat.JPEG, 90, fos);
            fos.flush();
            fos.close();
        } catch (IOException e) {
            e.printStackTrace();
        }
    }

    /**
     * Uses the same read-back and row flip as exportFrame, but hands the Bitmap to the view. It
     * then clears the flag, so each request yields a single capture.
     */
    private void doFrameCaptureIfNeeded(int width, int height) {
        if (mCaptureCurrentFrame) {
            ByteBuffer mPixelBuf = ByteBuffer.allocateDirect(width * height * 4);

            GLES20.glReadPixels(0, 0, width, height, GLES20.GL_RGBA,
                    GLES20.GL_UNSIGNED_BYTE, mPixelBuf);
            mPixelBuf.rewind();

            int pixelsBuffer[] = new int[width * height];

            for (int h = 0; h < height; h++) {

                for (int w = 0; w < width; w++) {

                    int position = ((height - h - 1) * width + w) * 4;
                    byte R = mPixelBuf.get(position);
                    byte G = mPixelBuf.get(position + 1);
                    byte B = mPixelBuf.get(position + 2);
                    byte A = mPixelBuf.get(position + 3);
                    pixelsBuffer[h * width + w] = ((A & 0xff) << 24) + ((R & 0xff) << 16) + ((G & 0xff) << 8) + (B & 0xff);
                }
            }

            Bitmap newb = Bitmap.createBitmap(pixelsBuffer,
                    width,
                    height, Bitmap.Config.ARGB_8888);

            mGLView.onFrameCaptureFinished(newb);

            mCaptureCurrentFrame = false;
        }
    }

    /**
     * Post-multiplies a scale about the texture center onto the matrix. For 640x480 input and a
     * 480x480 profile, 1.333 > 1, so x is scaled by 0.75 and only u 0.125..0.875 is sampled. For
     * 480x640 input, y is scaled by 0.75. Exactly equal ratios leave the matrix unchanged.
     */
    private void setInputCrop(float[] matrix) {
        float incomingAspectRatio = (float) mIncomingWidth / (float) mIncomingHeight;
        float profileAspectRatio = (float) mProfileWidth / (float) mProfileHeight;
        if (incomingAspectRatio != profileAspectRatio) { // center crop
            if (incomingAspectRatio < profileAspectRatio) { // cut height
                Matrix.translateM(matrix, 0, 0.0f, 0.5f, 0.0f);
                Matrix.scaleM(matrix, 0, 1.0f, incomingAspectRatio / profileAspectRatio, 1.0f);
                Matrix.translateM(matrix, 0, 0.0f, -0.5f, 0.0f);
            } else { // cut width
                Matrix.translateM(matrix, 0, 0.5f, 0.0f, 0.0f);
                Matrix.scaleM(matrix, 0, profileAspectRatio / incomingAspectRatio, 1.0f, 1.0f);
                Matrix.translateM(matrix, 0, -0.5f, 0.0f, 0.0f);
            }
        }
    }

    /**
     * Fits the whole frame inside the surface. With a 480x480 profile on a 1080x1920 surface, 1.0
     * > 0.5625, so ratio is 1.778 and margin (1-0.5625)/2 = 0.21875 goes to the first two
     * setMargin arguments. At 90 or 270 degrees the profile ratio is inverted first.
     */
    private void setDisplayMargin() {
        Log.i(TAG, String.format("setDisplayMargin %d x %d %d x %d, rotate %d",
                mProfileWidth, mProfileHeight, mSurfaceWidth, mSurfaceHeight, mDisplayRotation));

        float profileAspectRatio = (float) mProfileWidth / mProfileHeight;
        if (mDisplayRotation == 90 || mDisplayRotation == 270) profileAspectRatio = 1 / profileAspectRatio;
        float aspectRatio = (float) mSurfaceWidth / mSurfaceHeight;
        float ratio = profileAspectRatio / aspectRatio;
        if (profileAspectRatio < aspectRatio) {
            float margin = (1.0f - ratio) / 2;
            mDisplayRect.setMargin(0, 0, margin, margin);
        } else {
            float margin = (1.0f - 1 / ratio) / 2;
            mDisplayRect.setMargin(margin, margin, 0, 0);
        }

    }

    /**
     * Fills the surface using negative margins. A 480x480 profile on a 1080x1920 surface gives
     * -(1/0.5625-1)*0.5 ≈ -0.389 in the last two setMargin arguments. With equal ratios no call is
     * made, so earlier margins remain.
     */
    private void setDisplayCrop() {
        float profileAspectRatio = (float) mProfileWidth / mProfileHeight;
        if (mDisplayRotation == 90 || mDisplayRotation == 270) profileAspectRatio = 1 / profileAspectRatio;
        float aspectRatio = (float) mSurfaceWidth / mSurfaceHeight;
        if (profileAspectRatio < aspectRatio) {
            float margin = -(aspectRatio / profileAspectRatio - 1.0f) * 0.5f;
            mDisplayRect.setMargin(margin, margin, 0, 0);
        } else if (profileAspectRatio > aspectRatio) {
            float margin = -(profileAspectRatio / aspectRatio - 1.0f) * 0.5f;
            mDisplayRect.setMargin(0, 0, margin, margin);
        }
    }

    /**
     * Fills a 100x100 pixel square at the framebuffer origin with red by scissoring the clear,
     * then turns scissoring off again.
     */
    private void drawBox() {
        GLES20.glEnable(GLES20.GL_SCISSOR_TEST);
        GLES20.glScissor(0, 0, 100, 100);
        GLES20.glClearColor(1.0f, 0.0f, 0.0f, 1.0f);
        GLES20.glClear(GLES20.GL_COLOR_BUFFER_BIT);
        GLES20.glDisable(GLES20.GL_SCISSOR_TEST);
    }

    /**
     * Reads a profile-size RGBA frame from the bound framebuffer into a heap buffer and passes it
     * to GlUtil.dumpFrame.
     */
    private void dumpFrame() {
        ByteBuffer buffer = ByteBuffer.allocate(mProfileWidth * mProfileHeight * 4);
        GLES20.glReadPixels(0, 0, mProfileWidth, mProfileHeight, GLES20.GL_RGBA, GLES20.GL_UNSIGNED_BYTE, buffer);
        GlUtil.dumpFrame(buffer, mProfileWidth * mProfileHeight * 4, "sdcard/frame.rgba");
    }

    /**
     * Sets zoom level for live video mode.
     *
     * @param value the zoom parameter from the scale gesture detector
     */
    public void setZoom(float value) {
        // Clamps to 1..4, so 0.5 becomes 1 and 6 becomes 4; onSurfaceCreated and onSurfaceChanged
        // reset it to 1.
        mZoomInOut = Math.max(1.0f, Math.min(MAX_ZOOM_VALUE, value));
    }

    /**
     * Checks the zoom parameters
     */
    private boolean needZoom() {
        // Zoom counts only in live mode and only above 1.
        return mIsVideoLive && mZoomInOut > 1.0f;
    }

    /*
     * Stops recording and marks it as hung up, so it is re-enabled when the surface is recreated.
     */
    public void hangUpRecording() {
        // The hang-up flag is set before recording stops, so the next onSurfaceCreated sees it and
        // re-enables recording.
        if (mShouldResetEncoderOnContextUpdated) {
            setHangUpRecording(true);
            changeRecordingState(false);
        }
    }

    /**
     * Synchronized on the renderer, the same monitor that guards mVdModelCreated.
     */
    private synchronized void setHangUpRecording(boolean hangUp) {
        mRecordingHangUp = hangUp;
    }

    private synchronized boolean isRecordingHangUp() {
        return mRecordingHangUp;
    }

    /**
     * Exposes the zoom upper bound so callers can scale gesture values to the same range setZoom
     * clamps to.
     */
    public float getMaxZoomValue() {
        return MAX_ZOOM_VALUE;
    }
}

/*
 * Renders camera preview frames through a CameraSurfaceRenderer in when-dirty mode, redrawing each
 * time the SurfaceTexture reports a new frame, and routes recording commands to one static
 * TextureMovieEncoder shared by every instance. init must run before the size, rotation and
 * bitrate setters, because they forward to the renderer it creates, and both profile and preview
 * sizes must be nonzero before startPreview. Encoder results, GL surface creation and frame
 * captures are posted through a handler made in init, so listeners run on the thread that called
 * init. Zoom uses the camera's own zoom when the camera supports it and otherwise falls back to
 * the renderer's software zoom.
 */
package com.iqiyi.video.ppq.camcorder;

import android.annotation.TargetApi;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.SurfaceTexture;
import android.hardware.Camera;
import android.opengl.GLSurfaceView;
import android.os.Build;
import android.os.Handler;
import android.os.Message;
import android.util.AttributeSet;
import android.util.Log;

import java.io.File;
import java.lang.ref.WeakReference;

import org.cocos2dx.lib.ppq.encoder.EglObject;
import org.cocos2dx.lib.ppq.encoder.EncoderUtils;

public class CameraGLView extends GLSurfaceView implements SurfaceTexture.OnFrameAvailableListener, 
								IEncoderResultsListener,
								IGLSurfaceCreatedListener{
	
	private static final String CAMERATEXTUREVERSION = "cameratexure: 1.0.1";
	
	private static final String TAG = "CameraGLView";
	
	//message types used within GLViewHandler
	private static final int ENCODER_RESULTS_MSG 		= 0;
	private static final int SURFACE_CREATED_MSG 		= 1;
	private static final int VD_MODEL_CREATED_MSG 		= 2;
	
	private static final int VD_FACE_DETECTED_MSG       = 4;
	
	private boolean mIsVideoLive = false;

	CameraSurfaceRenderer mRenderer;
	
	//the encoder used by this class to encode textures from video cameras
	private static TextureMovieEncoder sVideoEncoder = new TextureMovieEncoder();
	
	private EglObject mCurrentContext = null;
	
	IEncoderResultsListener mEncoderResultsListener = null;

	private IGLSurfaceCreatedListener mGLSurfaceListener;

	private boolean mPreviewStarted;

	private String mAppFilesPath;
	
	public CameraGLView(Context context) {
		super(context);
		initView();
	}

	public CameraGLView(Context context, AttributeSet attrs) {
		super(context, attrs);
		initView();
	}

	/**
	 * The renderer stays null until init, so calling a setter or recording method before init
	 * throws a NullPointerException.
	 */
	private void initView() {
		Log.d(TAG, "initView Version: " + CAMERATEXTUREVERSION);
		mRenderer = null;
	}
	
	public void init(String appFilesPath) {
		// GLSurfaceView requires the client version to be set before setRenderer, so this call
		// must stay first.
		setEGLContextClientVersion(2);	//select GLES version, 2.0
		mHandler = new GLViewHandler(this);
		
		mPreviewStarted = false;
		
		mAppFilesPath = appFilesPath;
		
		mRenderer = new CameraSurfaceRenderer(this, mAppFilesPath, sVideoEncoder);
		setRenderer(mRenderer);
		// Frames are drawn only when requestRender is called, which onFrameAvailable does once per
		// camera frame.
		setRenderMode(GLSurfaceView.RENDERMODE_WHEN_DIRTY);
	}
	
	private int mProfileWidth;
	private int mProfileHeight;
	public void setProfileSize(int width, int height) {
		// Addition binds tighter than shift, so the width is rounded to the nearest multiple of
		// 16, with halves rounding up: 360 gives 368 >> 4 = 23, then 23 << 4 = 368, while 720
		// stays 720. The height is stored unchanged.
		this.mProfileWidth = width + 8 >> 4 << 4;
		this.mProfileHeight = height;
		mRenderer.setProfileSize(mProfileWidth,mProfileHeight);
	}
	
	public int getProfileWidth(){
		return mProfileWidth;
	}
	
	public int getProfileHeight(){
		return mProfileHeight;
	}
	
	public long getVideoPts(){
		return sVideoEncoder.getVideoPts();
	}
	
	@TargetApi(Build.VERSION_CODES.KITKAT)
	public void updateBitrate(int bitrate) {
		sVideoEncoder.updateBitrate(bitrate);
	}
	
	private int mCameraPreviewWidth;
	private int mCameraPreviewHeight;
	public void setCameraPreviewSize(int width, int height) {
		this.mCameraPreviewWidth = width;
		this.mCameraPreviewHeight = height;
		mRenderer.setCameraPreviewSize(mCameraPreviewWidth,mCameraPreviewHeight);
	}
	
	private int mDisplayRotation;
	public void setDisplayRotation(int rotaion) {
		this.mDisplayRotation = rotaion;
		mRenderer.setDisplayRotation(mDisplayRotation);
	}
	
	public void setBitrate(int bitrate) {
		mRenderer.setBitrate(bitrate);
	}
	
	public void startPreview(Camera camera) throws Exception {
		if(mPreviewStarted){
			Log.e(TAG, "preview already started");
			return;
		}
		
		Log.i(TAG, "startPreview");
		if(mProfileWidth == 0 || mProfileHeight == 0){
			throw new Exception("Profile size must be set before startPreview!");
		}
		if(mCameraPreviewWidth == 0 || mCameraPreviewHeight== 0){
			throw new Exception("Camera preview size must be set before startPreview!");
		}
		
		mCamera = camera;
		// Zoom support is probed before the GL thread resumes, and the result decides between
		// hardware and software zoom in setZoom.
		checkCameraZoomSupported();
		
		// GLSurfaceView.onResume restarts the render thread that was paused by stopPreview.
		onResume();
			
		mPreviewStarted = true;
	}
	
	public void stopPreview(){
		if(!mPreviewStarted){
			Log.e(TAG, "preview already stopped");
			return;
		}
		
		Log.i(TAG, "cameraGLview stopPreview");
		
		// The GL thread is paused and the camera stopped before the renderer is told to pause, and
		// the pause notice is queued as an event so it runs on the GL thread.
		this.onPause();
		
		mCamera.stopPreview();
		
		setCameraState(false);
		
		queueEvent(new Runnable() {
		    @Override public void run() {
		    	mRenderer.notifyPausing();
		    }
		});
		// This blocks the calling thread inside the renderer until the queued pause step is
		// handled.
		mRenderer.waitPausing();
		
		
		// The flag is cleared only after the wait returns, so a new startPreview cannot overlap a
		// pause still in progress.
		mPreviewStarted = false;
	}
	
    public void startRecord(String outputFileName) {
    	Log.i(TAG, "startRecord");
    	// The output file is handed to the renderer before the state change, so it is already set
    	// when recording begins.
    	mRenderer.setRecordOutputFile(new File(outputFileName));
    	mRenderer.changeRecordingState(true);
    }
    
    public void stopRecord(){
    	Log.i(TAG, "stopRecord");
    	mRenderer.changeRecordingState(false);
    }
    
    public void hangUpRecording(){
    	mRenderer.hangUpRecording();
    }
    
    public void pauseRecord(){
    	Log.i(TAG, "pauseRecord");
    	mRenderer.pauseRecording(true);
    }
    
    public void resumeRecord(){
    	Log.i(TAG, "resumeRecord");
    	mRenderer.pauseRecording(false);
    }
    
    public void setCameraState(boolean state) {
    	mRenderer.setCameraState(state);
    }
	
	public boolean isRecording(){
		return sVideoEncoder.isRecording();
	}
	
	/**
	 * 可以注册，多次注册都只会设置最后一个
	 */
	public void registerEncoderResultsListener(IEncoderResultsListener listener) {
		this.mEncoderResultsListener = listener;
		// This view registers itself with the shared encoder and relays results to the stored
		// listener through the handler.
		sVideoEncoder.registerEncoderResultsListener(this);
	}
	
	//callback from TextureMovieEncoder
	@Override
	public void onEncoderResults(int reason) {
		// The handler exists only after init, so results that arrive earlier are dropped.
		if(mHandler != null) {
			mHandler.sendMessage(mHandler.obtainMessage(ENCODER_RESULTS_MSG, reason));
		}
	}
	
	private void notifyEncoderResultsOnUIThread(int reason){
		if(mEncoderResultsListener != null){
			mEncoderResultsListener.onEncoderResults(reason);
		}
	}

	@Override
	public void onFrameAvailable(SurfaceTexture st) {
		requestRender();	//GLSurfaceView.requestRender
		
	}
	
	public void setOnGLSurfaceCreatedListener(IGLSurfaceCreatedListener listener) {
		this.mGLSurfaceListener = listener;
	}
	
	@Override
	public void onGLSurfaceCreatedListener(SurfaceTexture texture) {
		// Records whichever EGL context is current on the calling thread before the surface is
		// forwarded to the listener.
		mCurrentContext = EglObject.eglGetCurrentContext();
		
		if(mHandler != null) {
			mHandler.sendMessage(mHandler.obtainMessage(SURFACE_CREATED_MSG, texture));
		}
	}
	
	private void notifySurfaceCreatedOnUIThread(SurfaceTexture texture) {
		Log.i(TAG, "onGLSurfaceCreatedListener "+ mGLSurfaceListener);
		if(mGLSurfaceListener != null){
			mGLSurfaceListener.onGLSurfaceCreatedListener(texture);
		}
	}
	
	private Camera mCamera;	//original camera object
	private boolean mIsVdMode = false;
	private boolean mVdModelCreated = false;
	
	//--------------- capture current picture start
	public void captureCurrentFrame() {	
		mRenderer.captureCurrentFrame();
	}
	
	private IFrameCaptureFinishedListener mFrameCaptureFinishedListener = null;
	public void setFrameCaptureFinishedListener(IFrameCaptureFinishedListener listener) {
		this.mFrameCaptureFinishedListener = listener;
	}
	
	public void onFrameCaptureFinished(Bitmap bmp) {
		if(mHandler != null) {
			mHandler.sendMessage(mHandler.obtainMessage(CAPTURE_CURRENT_FRAME_MSG, bmp));
		}
	}
	
	private static final int CAPTURE_CURRENT_FRAME_MSG = 3;
	private void notifyFrameCaptureFinished(Bitmap bmp) {
		if(mFrameCaptureFinishedListener != null) {
			mFrameCaptureFinishedListener.onFrameCaptureFinished(bmp);
		}
	}
	
	//--------------- capture current picture end
	
	private String mVdEnginePath;
	
	//message handler
	private static class GLViewHandler extends Handler{
		/**
		 * A weak reference keeps queued messages from holding the view alive; once it is
		 * collected, messages are ignored.
		 */
		WeakReference<CameraGLView> mGLView;
		
		GLViewHandler(CameraGLView v){
			mGLView = new WeakReference<CameraGLView>(v);
		}
		
		@Override
		public void handleMessage(Message msg){
			CameraGLView glView = mGLView.get();
			if (glView == null) {
				return;
			}
			switch(msg.what){
			
			case SURFACE_CREATED_MSG:
				glView.notifySurfaceCreatedOnUIThread((SurfaceTexture) msg.obj);
				break;
				
			case CAPTURE_CURRENT_FRAME_MSG:
				glView.notifyFrameCaptureFinished((Bitmap) msg.obj);
				break;
				
			case ENCODER_RESULTS_MSG:
				// The int reason was boxed when the message was built and is unboxed here.
				glView.notifyEncoderResultsOnUIThread((Integer) msg.obj);
				break;
				
			}
			super.handleMessage(msg);
		}
	}
	private GLViewHandler mHandler = null;
	
	/**
	 * Sets whether the x264 encoder is used.
	 * @param useX264
	 */
	public void setUseX264Encode(boolean useX264) {
		EncoderUtils.setUseX264Encode(useX264);
	}
	
	/**
	 * 设置预览变焦，scale值的范围从1到相机所能达到的最大焦距,scale为1
	 * 时，是取实际图片，无变焦。
	 * 如果相机支持硬变焦，则使用硬变焦，否则使用软变焦。
	 * @param scale > 1.0
	 */
	public void setZoom(float scale) {
		// Scales below 1.0 are ignored, leaving the current zoom unchanged.
		if (scale < 1.0f) {
			return;
		}
		
		// The helper is null until startPreview, so zoom requested before then always goes to the
		// renderer.
		if (mCameraZoomHelper != null && mCameraZoomHelper.mEnabled) {
			//硬变焦
			setCameraZoom(scale);
		} else {
			//软变焦
			mRenderer.setZoom(scale);
		}
	}
	
	public float getMaxZoom() {
		return mRenderer.getMaxZoomValue();
	}
	
	@SuppressWarnings("unused")
	private float zoomValueToScale(float zoomValue) {
		return 1.0f + 0.1F * mCameraZoomHelper.mMax;
	}
	
	/**
	 * Maps the scale range from 1 to the renderer's maximum linearly onto camera zoom steps from 0
	 * to mMax; with mMax 60 and a maximum of 4.0, a scale of 2.5 gives 1.5 × 60 / 3 = 30.
	 */
	private float scaleToZoomValue(float scale) {
		return ((scale - 1.0f) * mCameraZoomHelper.mMax) 
				/ (getMaxZoom() - 1.0f);
	}
	
	private class CameraZoomHelper {
		public boolean mEnabled = false;
		public int mMin = 0;
		public int mMax = 0;
	}
	
	private CameraZoomHelper mCameraZoomHelper;
	
	private void setCameraZoom(float scale) {
		float zoomValue = scaleToZoomValue(scale);
		// The value is clamped to the helper range; mMin is never changed from 0.
		zoomValue = Math.max(Math.min(mCameraZoomHelper.mMax, zoomValue), mCameraZoomHelper.mMin);
		
		Camera.Parameters p = mCamera.getParameters();
		// The camera accepts only integer zoom steps, so the value is rounded, and the change
		// takes effect only when the parameters are written back.
		p.setZoom(Math.round(zoomValue));
		mCamera.setParameters(p);
	}

	private void checkCameraZoomSupported() {
		if (mCamera == null) return;
		// A new helper is built on every startPreview, so each camera gets its own zoom limits.
		mCameraZoomHelper = new CameraZoomHelper();
		
		// Check the zoom capabilities.
		Camera.Parameters params = mCamera.getParameters();
		mCameraZoomHelper.mEnabled = params.isZoomSupported();
		if (!mCameraZoomHelper.mEnabled) {
			return;
		}
		
		mCameraZoomHelper.mMax = params.getMaxZoom();
		
		// A maximum of 0 leaves no usable zoom range, so it is treated the same as no zoom
		// support.
		if (mCameraZoomHelper.mMax == 0) {
			mCameraZoomHelper.mEnabled = false;
		}
	}


}

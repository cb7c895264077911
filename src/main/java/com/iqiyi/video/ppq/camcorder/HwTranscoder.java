/*
 * Transcodes a video file by letting MoviePlayer decode it onto a SurfaceTexture and sending each
 * frame through a GL chain of rotate and aspect crop, logo overlay, GPU filter and vertical flip
 * into the input surface of VideoEncoderCore. Audio buffers go to the same encoder; mono input is
 * duplicated into two channels and can be mixed with a second decoded track. startTranscode starts
 * a thread with its own Looper that builds the codecs and GL state, then a handler on that thread
 * runs frames, end-of-stream events and quit in order. The player blocks after each frame until
 * the encoder reports it or one second passes.
 */
package com.iqiyi.video.ppq.camcorder;

import android.graphics.SurfaceTexture;
import android.media.AudioFormat;
import android.opengl.GLES20;
import android.opengl.Matrix;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.util.Log;
import android.view.Surface;

import com.android.share.opengles.ffmpeg.H264MediaRecoder;
import com.iqiyi.video.ppq.gles.EglCore;
import com.iqiyi.video.ppq.gles.FullFrameRect;
import com.iqiyi.video.ppq.gles.GlUtil;
import com.iqiyi.video.ppq.gles.GpuFilterManager;
import com.iqiyi.video.ppq.gles.Texture2dProgram;
import com.iqiyi.video.ppq.gles.WindowSurface;

import java.io.File;
import java.io.IOException;

public class HwTranscoder implements SurfaceTexture.OnFrameAvailableListener,
    MoviePlayer.FrameCallback, VideoEncoderCore.EncFrameCallback {
    private String TAG = "HwTranscoder";

    /**
     * Built on the transcode thread after Looper.prepare, so every message, and all GL work, runs
     * on the thread where the EGL context is current.
     */
    private class TranscodeHandler extends Handler {
        public static final int MSG_VIDEO_FRAME_AVAILABLE = 0;
        public static final int MSG_AUDIO_FRAME_AVAILABLE = 1;
        public static final int MSG_VIDEO_EOF = 2;
        public static final int MSG_AUDIO_EOF = 3;
        public static final int MSG_QUIT = 4;

        @Override
        public void handleMessage(Message message) {
            super.handleMessage(message);
            switch (message.what) {
            case MSG_VIDEO_FRAME_AVAILABLE:
                // Rebuilds the 64-bit pts from arg1 (high half) and arg2 (low half); the mask
                // stops a negative arg2 from sign-extending over the high bits. Example:
                // 5000000000 arrives as arg1=1, arg2=0x2A05F200.
                long pts = ((long)message.arg1 << 32) | (0x00000000ffffffffL & message.arg2);
                handleVideoFrame(pts);
                break;
            case MSG_AUDIO_FRAME_AVAILABLE:
                byte[] audiobuf = (byte[])message.obj;
                int length= (int)message.arg1;
                handleAudioFrame(audiobuf, length);
                break;
            case MSG_VIDEO_EOF:
                handleVideoEof();
                break;
            case MSG_AUDIO_EOF:
                handleAudioEof();
                break;
            case MSG_QUIT:
                handleQuit();
                break;
            }
        }

        /**
         * Four passes: decoder texture into the blit buffer with rotation and crop, blit texture
         * plus logo into the scaled buffer, the filter manager from the scaled texture into the
         * filtered buffer, then the filtered texture onto the encoder window surface.
         */
        private void handleVideoFrame(long pts) {
            Log.i(TAG, "handleVideoFrame");
            double factor;
            // Latches the newest decoded frame into mDecTextureId; it has to run on the thread
            // that owns the GL context.
            mDecST.updateTexImage();
            Matrix.setIdentityM(mCropMatrix, 0);
            GLES20.glBindFramebuffer(GLES20.GL_FRAMEBUFFER, mBlitFrameBuffer);
            // Rotates by -mAngle degrees about the texture centre (0.5, 0.5) rather than the
            // origin.
            Matrix.translateM(mCropMatrix, 0, 0.5f, 0.5f, 0.0f);
            Matrix.rotateM(mCropMatrix, 0, (float)-mAngle, 0.0f, 0.0f, 1.0f);
            Matrix.translateM(mCropMatrix, 0, -0.5f, -0.5f, 0.0f);
            setInputCrop(mCropMatrix);
            mDecRect.drawFrame(mDecTextureId, mCropMatrix, mWidth, mHeight);

            GLES20.glBindFramebuffer(GLES20.GL_FRAMEBUFFER, mScaledFrameBuffer);
            Matrix.setIdentityM(mLogoSTMatrix, 0);
            // With the logo off, the logo's texture coordinates are shifted down one full unit
            // instead of skipping the overlay draw.
            if (!mLogoEnable)
                Matrix.translateM(mLogoSTMatrix, 0, 0f, -1f, 0f);
            mBlitRect.drawFrame(mBlitTextureId, mLogoTextureId,
                    GlUtil.IDENTITY_MATRIX, mLogoSTMatrix,
                    mWidth, mHeight);

            GLES20.glBindFramebuffer(GLES20.GL_FRAMEBUFFER, mFiltedFrameBuffer);
            // Percent 0 applies only filter B at full strength, percent 1 applies only A, and
            // anything between blends A with B. Example: 0.3 gives getFrame(A, B, 0.3, ...).
            mFilterManager.getFrame(mFilterAPercent == 0.0f ? mFilterB : mFilterA,
                (mFilterAPercent == 0.0f || mFilterAPercent == 1.0f) ? "" : mFilterB,
                mFilterAPercent == 0.0f ? 1.0f : mFilterAPercent,
                mFiltedFrameBuffer,
                mBeautyFilterLevel,
                "");

            GLES20.glBindFramebuffer(GLES20.GL_FRAMEBUFFER, 0);

            // Flips vertically about t=0.5, mapping t to 1-t; for example 0.2 becomes 0.8.
            Matrix.setIdentityM(mCropMatrix, 0);
            Matrix.translateM(mCropMatrix, 0, 0f, 0.5f, 0.0f);
            Matrix.scaleM(mCropMatrix, 0, 1f, -1f, 1f);
            Matrix.translateM(mCropMatrix, 0, 0f, -0.5f, 0.0f);
            mFilterRect.drawFrame(mFiltedTextureId, mCropMatrix, mWidth, mHeight);
            // The pts is set before swapBuffers so the encoder tags the submitted frame with it.
            mVideoEncoder.setVideoPtsUs(pts);
            mEncWindowSurface.swapBuffers();

            // The pts is in microseconds and the duration is multiplied by 1000, so 2500000 over
            // 10000 gives 0.25. The value is capped at 0.99 so that only handleQuit reports 1.
            factor = (double)pts / ((double)mTotalDuration * 1000);
            if (factor >= 1) factor = 0.99;
            if (mProgressListener != null) mProgressListener.onVideoProgress(factor);
        }

        private void handleAudioFrame(byte[] audiobuf, int length) {
        }

        /**
         * Each end-of-stream flag quits only when the other is already set, so audio and video may
         * finish in either order.
         */
        private void handleVideoEof() {
            Log.i(TAG, "handleVideoEof");
            mEofVideo = true;
            if (mEofAudio) handleQuit();
        }

        private void handleAudioEof() {
            Log.i(TAG, "handleAudioEof");
            mEofAudio = true;
            if (mEofVideo) handleQuit();
        }

        /**
         * mRunning makes teardown happen once even if both EOFs and a stop all arrive; quitting
         * this thread's looper lets TranscodeThread.run reach releaseGL.
         */
        private void handleQuit() {
            if (mRunning) {
                mRunning = false;
                mVideoPlayer.stopPlay();
                mVideoEncoder.release();
                Looper myLooper = Looper.myLooper();
                myLooper.quit();
            }
            if (mProgressListener != null) mProgressListener.onVideoProgress(1);
            Log.i(TAG, "handleQuit");
        }
    }

    private TranscodeHandler mHandler;

    @Override
    public void onFrameAvailable(SurfaceTexture surfaceTexture) {
    }

    @Override
    public void preRender(long pts) {
    }

    /**
     * Called immediately after the frame render call.
     */
    @Override
    public void postVideoRender(long pts) {
        // After quit, frames are dropped without waiting for the encoder.
        if (!mRunning) return;
        // The flag is set before the message is posted, so if postVideoEnc clears it before this
        // thread reaches wait, the wait is skipped. The one-second timeout bounds the stall if the
        // encoder never calls back.
        synchronized(mVideoSync) {
            mVideoProcessing = true;
        }
        mHandler.sendMessage(mHandler.obtainMessage(mHandler.MSG_VIDEO_FRAME_AVAILABLE,
            (int) (pts >> 32), (int) pts));
        synchronized(mVideoSync) {
            try {
                if (mVideoProcessing) mVideoSync.wait(1000);
            } catch (InterruptedException e) {
                e.printStackTrace();
            }
        }
        mVideoProcessing = false;
    }

    /**
     * Called immediately after the audio render call.
     */
    @Override
    public void postAudioRender(byte [] buf, int length, long ptsUsec) {
        // Logs the timestamp in milliseconds.
        Log.i(TAG, "postAudioRender " + ptsUsec / 1000);
        // Only mono input is converted; audio with any other channel count is passed to the
        // encoder unchanged.
        if (mInputAudioChannels == 1) {
            // Twice the input size, because each 2-byte sample is written to both the left and
            // right slots. Example: 4 bytes holding s0,s1 become s0 s0 s1 s1.
            byte [] newbuf = new byte [length * 2];

            // A nonzero handle means startTranscode opened the extra audio file. Its data is
            // polled every 100 ms, blocking this callback, until it yields as many bytes as the
            // native buffer.
            if (mAdditionalAudioDec != 0) {
                byte [] srcbuf = new byte [length];
                while (H264MediaRecoder.get_audio_data(length, srcbuf, mAdditionalAudioDec) == 0) {
                    try {
                        Thread.sleep(100);
                    } catch (InterruptedException e) {
                        e.printStackTrace();
                    }
                }
                if (mNativeAudioOn) {
                    for (int i = 0; i < length / 2; i++) {
                        // Mixes the two sources by halving each 16-bit little-endian sample
                        // before adding them.
                        short a = (short)((srcbuf[i * 2] & 0xff) | (srcbuf[i * 2 + 1] << 8));
                        short b = (short)((buf[i * 2] & 0xff) | (buf[i * 2 + 1] << 8));
                        // Halving each sample before adding keeps the sum within 16 bits: 30000
                        // and 30000 give 15000+15000=30000, not an overflowing 60000.
                        int mixed = (a >> 1) + (b >> 1);
                        // The low byte goes to offsets 0 and 2 and the high byte to 1 and 3,
                        // keeping little-endian order in both channels.
                        byte audio = (byte)mixed;
                        newbuf[i * 4 + 0] = audio;
                        newbuf[i * 4 + 2] = audio;
                        audio = (byte)(mixed >> 8);
                        newbuf[i * 4 + 1] = audio;
                        newbuf[i * 4 + 3] = audio;
                    }
                } else {
                    // With native audio off, only the extra track is duplicated into both
                    // channels.
                    for (int i = 0; i < length / 2; i++) {
                        newbuf[i * 4 + 0] = srcbuf[i * 2];
                        newbuf[i * 4 + 2] = srcbuf[i * 2];
                        newbuf[i * 4 + 1] = srcbuf[i * 2 + 1];
                        newbuf[i * 4 + 3] = srcbuf[i * 2 + 1];
                    }
                }
            } else if (mNativeAudioOn) {
                for (int i = 0; i < length / 2; i++) {
                    newbuf[i * 4 + 0] = buf[i * 2];
                    newbuf[i * 4 + 2] = buf[i * 2];
                    newbuf[i * 4 + 1] = buf[i * 2 + 1];
                    newbuf[i * 4 + 3] = buf[i * 2 + 1];
                }
            }
            // Passes the doubled byte count that matches the stereo buffer.
            mVideoEncoder.fillAudioBuf(newbuf, length * 2, ptsUsec);
        } else {
            mVideoEncoder.fillAudioBuf(buf, length, ptsUsec);
        }
    }

    /**
     * Called after all the frames are rendered.
     */
    @Override
    public void endOfVideo() {
        // Posted to the transcode thread, where handleVideoEof may trigger the final quit.
        mHandler.sendMessage(mHandler.obtainMessage(mHandler.MSG_VIDEO_EOF));
    }

    /**
     * Called after all the audio is played.
     */
    @Override
    public void endOfAudio() {
        mHandler.sendMessage(mHandler.obtainMessage(mHandler.MSG_AUDIO_EOF));
        // The extra decoder is stopped once the native audio has ended, since no further mixing
        // follows.
        if (mAdditionalAudioDec != 0)
            H264MediaRecoder.decode_audio_stop(true, mAdditionalAudioDec);
    }

    @Override
    public void endOfVideoEnc() {

    }

    @Override
    public void endOfAudioEnc() {

    }

    @Override
    public void postAudioEnc() {

    }

    @Override
    public void postVideoEnc(long pts) {
        // Wakes postVideoRender so the player can hand over the next frame.
        synchronized(mVideoSync) {
            mVideoProcessing = false;
            mVideoSync.notify();
        }
    }

    /**
     * Runs setup, the message loop and GL teardown on one thread so the EGL context stays current
     * throughout.
     */
    private class TranscodeThread extends Thread {
        @Override
        public void run() {
            Looper.prepare();
            // If the player or encoder cannot be created, the thread ends before any handler or
            // loop exists.
            if (!prepareCodec()) return;
            // Creating the handler under the same lock as stopTranscode means a stop requested
            // earlier is turned into MSG_QUIT here instead of being lost.
            synchronized (HwTranscoder.this) {
                mHandler = new TranscodeHandler();
                if (mStopRequested) mHandler.sendMessage(mHandler.obtainMessage(mHandler.MSG_QUIT));
            }
            // Playback starts only after mHandler exists, because the player callbacks post to it.
            mVideoPlayer.startPlay();
            Looper.loop();
            releaseGL();
        }

    }

    private IVideoProgressListener mProgressListener;
    private boolean mRunning;
    private boolean mStopRequested;
    private int mWidth;
    private int mHeight;
    private int mAngle;
    private int mBitrate;
    /**
     * Reused for both the input rotate/crop pass and the final flip pass; it is reset to identity
     * before each.
     */
    private float [] mCropMatrix = new float[16];
    private boolean mEofVideo;
    private boolean mEofAudio;

    private String mAppFilesPath;
    private String mInputFilename;
    private String mOutputFilename;
    private MoviePlayer mVideoPlayer;
    private VideoEncoderCore mVideoEncoder;
    private Surface mDecSurface;
    private Surface mEncSurface;
    private TranscodeThread mTranscodeThread;
    private EglCore mEglCore;
    private WindowSurface mEncWindowSurface;
    private FullFrameRect mDecRect;
    private int mDecTextureId;
    private SurfaceTexture mDecST;
    private FullFrameRect mBlitRect;
    private int mBlitTextureId;
    private int mBlitFrameBuffer;
    private FullFrameRect mScaleRect;
    private int mScaledTextureId;
    private int mScaledFrameBuffer;
    private FullFrameRect mFilterRect;
    private int mFiltedTextureId;
    private int mFiltedFrameBuffer;
    private int mLogoTextureId;
    private final float[] mLogoSTMatrix = new float[16];

    private String mFilterA;
    private String mFilterB;
    private float mFilterAPercent;
    private int mInputWidth;
    private int mInputHeight;
    private int mInputAudioChannels;
    private int mInputSampleRate;
    /**
     * Monitor for the one-frame handshake between postVideoRender and postVideoEnc.
     */
    private Object mVideoSync = new Object();
    private boolean mVideoProcessing;
    /**
     * Total length in milliseconds, used for progress and passed to MoviePlayer.
     */
    private int mTotalDuration;
    private GpuFilterManager mFilterManager = null;
    private boolean mLogoEnable;
    private int mBeautyFilterLevel;

    /**
     * Native decoder handle for the extra audio track; zero means no extra track.
     */
    private int mAdditionalAudioDec = 0;
    private String mAdditionalAudioPath = null;
    private boolean mNativeAudioOn = true;

    public HwTranscoder() {
    }

    /**
     * Both filters start as the normal portrait filter with percent 1, so only filter A is
     * applied, and the logo is off.
     */
    public void init(String appFilesPath) {
        mAppFilesPath = appFilesPath;
        mFilterA = FilterUtil.getFilterName(CameraFilter.FILTER_PORTRAIT_NORMAL);
        mFilterB = FilterUtil.getFilterName(CameraFilter.FILTER_PORTRAIT_NORMAL);
        mFilterAPercent = 1.0f;
        mLogoEnable = false;
    }

    public boolean startTranscode(String inputFilename, String outputFilename, int width, int height, int bitrate, int duration, int angle) {
        // Adding 8 before clearing the low four bits rounds to the nearest multiple of 16: 540 and
        // 536 become 544, 535 becomes 528. Height is not rounded.
        mWidth = (width + 8) >> 4 << 4;//round to a multiple of 16
        mHeight = height;
        mBitrate= bitrate;
        mTotalDuration = duration;
        mAngle = angle;
        mEofVideo = false;
        mEofAudio = false;
        mVideoProcessing = false;

        mInputFilename = inputFilename;
        mOutputFilename = outputFilename;

        // The extra audio decoder starts on the caller's thread before the transcode thread
        // exists, so its handle is set before any audio callback.
        if (mAdditionalAudioPath != null && !mAdditionalAudioPath.isEmpty())
            mAdditionalAudioDec = H264MediaRecoder.decode_audio_start(mAdditionalAudioPath, 1);

        mHandler = null;
        mStopRequested = false;
        mTranscodeThread = new TranscodeThread();
        mTranscodeThread.start();
        mRunning = true;

        return true;
    }

    public void stopTranscode() {
        if (mRunning) {
            // mHandler is assigned on the transcode thread and may not exist yet; a quit requested
            // before then is sent by that thread once it creates the handler. join waits at most
            // one second for the thread to finish.
            synchronized (this) {
                if (mHandler != null)
                    mHandler.sendMessage(mHandler.obtainMessage(mHandler.MSG_QUIT));
                else
                    mStopRequested = true;
            }
            if (mTranscodeThread != null)
                try {
                    mTranscodeThread.join(1000);
                } catch (Exception e) {
                }
            // Runs on the caller's thread after join has returned or timed out.
            if (mAdditionalAudioDec != 0)
                H264MediaRecoder.decode_audio_stop(true, mAdditionalAudioDec);
        }
    }

    /**
     * Read by the transcode thread on every frame, so a change affects the next frame rendered.
     */
    public void setCameraFilter(CameraFilter filterA, CameraFilter filterB, float percent) {
        mFilterA = FilterUtil.getFilterName(filterA);
        mFilterB = FilterUtil.getFilterName(filterB);
        mFilterAPercent = percent;
    }

    public void setOnVideoProgressListener(IVideoProgressListener listener) {
        mProgressListener = listener;
    }

    public void setLogo(boolean enable) {
        mLogoEnable = enable;
    }

    public void setBeautyFilterLevel(int level) {
        mBeautyFilterLevel = level;
    }

    public void setAdditionalAudio(String filename) {
        mAdditionalAudioPath = filename;
    }

    public void setNativeAudioOn(boolean onoff) {
        mNativeAudioOn = onoff;
    }

    /**
     * Must run on the transcode thread: it makes the encoder surface current there. The offscreen
     * textures and framebuffers are all mWidth by mHeight, and the returned Surface feeds decoded
     * frames into mDecTextureId.
     */
    private Surface initGL(Surface surface) {
        mEglCore = new EglCore(null, 1);
        mEncWindowSurface = new WindowSurface(mEglCore, surface, false);
        mEncWindowSurface.makeCurrent();

        mDecRect = new FullFrameRect(
                new Texture2dProgram(Texture2dProgram.ProgramType.TEXTURE_EXT));
        mDecTextureId = mDecRect.createTextureObject();
        mDecST = new SurfaceTexture(mDecTextureId);
        mDecST.setOnFrameAvailableListener(this);
        mLogoTextureId = GlUtil.genTexture2D(mAppFilesPath + "/logo.png");
        Surface decSurface = new Surface(mDecST);

        mBlitRect = new FullFrameRect(
                new Texture2dProgram(Texture2dProgram.ProgramType.TEXTURE_2D_OVERLAY));
        mBlitTextureId = GlUtil.genTexture2D(mWidth, mHeight);
        mBlitFrameBuffer = GlUtil.genFrameBuffer(mBlitTextureId);

        mScaleRect = new FullFrameRect(
                new Texture2dProgram(Texture2dProgram.ProgramType.TEXTURE_2D));
        mScaledTextureId = GlUtil.genTexture2D(mWidth, mHeight);
        mScaledFrameBuffer = GlUtil.genFrameBuffer(mScaledTextureId);

        // The filter manager is given mScaledTextureId as its input, which is why the logo pass
        // renders into mScaledFrameBuffer.
        mFilterManager = new GpuFilterManager(mAppFilesPath, mWidth, mHeight, mScaledTextureId, 0);

        mFilterRect = new FullFrameRect(
                new Texture2dProgram(Texture2dProgram.ProgramType.TEXTURE_2D));
        mFiltedTextureId = GlUtil.genTexture2D(mWidth, mHeight);
        mFiltedFrameBuffer = GlUtil.genFrameBuffer(mFiltedTextureId);

        return decSurface;
    }

    /**
     * Called after Looper.loop returns, on the same thread that created these objects while the
     * context was current.
     */
    private void releaseGL() {
        GlUtil.deleteTexture2D(mLogoTextureId);
        mFilterRect.release(true);
        GlUtil.deleteTexture2D(mFiltedTextureId);
        GlUtil.deleteFrameBuffer(mFiltedFrameBuffer);
        mScaleRect.release(true);
        GlUtil.deleteTexture2D(mScaledTextureId);
        GlUtil.deleteFrameBuffer(mScaledFrameBuffer);
        mBlitRect.release(true);
        GlUtil.deleteTexture2D(mBlitTextureId);
        GlUtil.deleteFrameBuffer(mBlitFrameBuffer);
        mDecRect.release(true);
        GlUtil.deleteTexture2D(mDecTextureId);
        mDecST.release();
        mEncWindowSurface.release();
        mEglCore.release();
        if (mFilterManager != null)
            mFilterManager.release(true);
        Log.i(TAG, "releaseGL end");
    }

    /**
     * The player must exist first because its dimensions, channel count and sample rate configure
     * the encoder. GL is built on the encoder's input surface, and the resulting decoder surface
     * is then given to the player.
     */
    private boolean prepareCodec() {
        File outputFile;

        mVideoPlayer = null;
        try {
            mVideoPlayer = new MoviePlayer(new File(mInputFilename), null, this, false, mTotalDuration);
        } catch (IOException ioe) {
            Log.e(TAG, "Unable to play movie", ioe);
            if (mDecSurface != null)
                mDecSurface.release();
            return false;
        }

        // Rotated inputs swap axes: a 1920x1080 stream at 90 degrees is treated as 1080x1920.
        if (mAngle == 90 || mAngle == 270) {
            mInputHeight = mVideoPlayer.getVideoWidth();
            mInputWidth = mVideoPlayer.getVideoHeight();
        } else {
            mInputWidth= mVideoPlayer.getVideoWidth();
            mInputHeight = mVideoPlayer.getVideoHeight();
        }
        mInputAudioChannels = mVideoPlayer.getAudioChannel();
        mInputSampleRate = mVideoPlayer.getAudioSampleRate();

        outputFile = new File(mOutputFilename);
        AudioRecorder.AudioConfig audioConfig = new AudioRecorder.AudioConfig();
        // The encoder is always set to stereo, matching the mono-to-stereo duplication in
        // postAudioRender.
        audioConfig.mChannelCfg = AudioFormat.CHANNEL_IN_STEREO;
        audioConfig.mSamplerRate = mInputSampleRate;
        audioConfig.mMinBufSize = 65536;
        try {
            mVideoEncoder = new VideoEncoderCore(
                    mWidth,
                    mHeight,
                    mBitrate,
                    audioConfig,
                    outputFile,
                    null,
                    null,
                    this);
        } catch (IOException ioe) {
            ioe.printStackTrace();
            return false;
        }
        mEncSurface = mVideoEncoder.getInputSurface();

        mDecSurface = initGL(mEncSurface);
        mVideoPlayer.setSurface(mDecSurface);

        return true;
    }

    /**
     * Shrinks the texture span about its centre along one axis so the input fills the output
     * without stretching. Example: input 1080x1920 (0.5625) into 544x960 (0.5667) scales t by
     * about 0.993, trimming the top and bottom. Ratios are compared exactly, so even a tiny
     * difference crops.
     */
    private void setInputCrop(float[] crop) {
        float outputRatio;
        float inputRatio = (float)mInputWidth / (float)mInputHeight;
        outputRatio = (float)mWidth / (float)mHeight;

        GlUtil.setVideoCropMatrix(crop, mInputWidth, mInputHeight, mAngle);
        if (inputRatio != outputRatio) {
            if (inputRatio < outputRatio) {
                Matrix.translateM(crop, 0, 0, 0.5f, 0);
                Matrix.scaleM(crop, 0, 1.0f, inputRatio / outputRatio, 1.0f);
                Matrix.translateM(crop, 0, 0, -0.5f, 0);
            } else {
                Matrix.translateM(crop, 0, 0.5f, 0, 0);
                Matrix.scaleM(crop, 0, outputRatio / inputRatio, 1.0f, 1.0f);
                Matrix.translateM(crop, 0, -0.5f, 0, 0);
            }
        }
    }
}

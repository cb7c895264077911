/*
 * Records rendered video to a file through a VideoEncoderCore. StartCapture stores the size and
 * rotation, replaces any existing file at the target path, builds the encoder and resets the frame
 * counter. Callers then render into the Surface from GetInputSurface and call SaveFrame to drain
 * encoder output. StopCapture tells the encoder to quit, drains it a last time and releases it.
 * Open, Close and Command do nothing here.
 */
package com.iqiyi.videoar.video_ar_sdk;

import android.view.Surface;

import java.io.File;
import java.io.IOException;

public class CaptureModule {
    private final String logTag = getClass().getSimpleName();

    private VideoEncoderCore encoder = null;

    private int width;
    private int height;
    private int frameNumber;
    private int rotation;
    private boolean capturing = false;
    private ICaptureCallback callback;

    public interface ICaptureCallback {
        void OnStats(String stats);
    }

    public CaptureModule() {
    }

    public boolean IsCapturing()
    {
        return this.capturing;
    }

    public boolean Open()
    {
        return true;
    }

    public void Close()
    {
    }

    public String Command(String command, String args)
    {
        return "";
    }

    public void SetCallback(ICaptureCallback cb)
    {
        callback = cb;
    }

    public boolean StartCapture(String videoPath, String videoTitle, int videoWidth, int videoHeight,
                                int videoBitrate, int videoRotation, float playbackSpeed,
                                boolean enableAudio, int aSampleRate, int aBitrate, String aCodecName) {
        // Size and rotation are stored before the encoder is built, so the getters report them
        // even if construction fails.
        width = videoWidth;
        height = videoHeight;
        rotation = videoRotation;
        File videoFile = new File(videoPath, videoTitle);
        // An existing file with the same name is deleted so the encoder starts a new file.
        if (videoFile.exists()) {
            videoFile.delete();
        }
        try {
            encoder = new VideoEncoderCore(videoWidth, videoHeight, videoBitrate,
                    videoFile, playbackSpeed, enableAudio, aSampleRate, aBitrate, aCodecName);
        } catch (IOException ioe) {
            // On failure the capturing flag and frame counter are left unchanged.
            return false;
        }

        frameNumber = 0;
        capturing = true;
        return true;
    }

    public void StopCapture()
    {
        // The flag is cleared first, so IsCapturing already reports false while the final drain
        // runs.
        capturing = false;
        if (encoder != null) {
            encoder.quit();
            // The final drain and release run while holding this object's monitor.
            synchronized (this) {
                try {
                    encoder.drainEncoder(true, false);
                    encoder.release();
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        }
    }

    public void SaveFrame(boolean encodeAudio)
    {
        if (encoder != null) {
            try {
                encoder.drainEncoder(encodeAudio, true);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * Returns null until StartCapture has built an encoder.
     */
    public Surface GetInputSurface() {
        if (encoder != null) {
            return encoder.getInputSurface();
        } else {
            return null;
        }
    }

    /**
     * Needs a prior successful StartCapture, because encoder is not checked for null here.
     */
    public float GetRecordSpeed() {
        return encoder.getRecordSpeed();
    }

    public int getVideoFrameNumber()
    {
        return frameNumber;
    }

    /**
     * Only StartCapture resets the counter, so callers keep it in step with the frames they
     * submit.
     */
    public void setVideoFrameNumber(int frameNum)  {
        this.frameNumber = frameNum;
    }

    public int getVideoRotation() {
        return rotation;
    }

    public int getVideoWidth()
    {
        return width;
    }

    public int getVideoHeight()
    {
        return height;
    }
}

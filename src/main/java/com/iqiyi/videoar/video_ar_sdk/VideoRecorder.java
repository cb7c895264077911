/*
 * Wraps one VideoEncoder per recording session. startRecording stores the frame settings, deletes
 * any existing output file, and builds the encoder, forwarding its stats strings to the listener
 * set here. Frames go in through getInputSurface, while setPaused and stopRecording pass on to the
 * encoder. stopRecording flushes, pauses, releases and drops the encoder. release stops a running
 * session first, then drops the listener.
 */
package com.iqiyi.videoar.video_ar_sdk;

import android.view.Surface;

import com.iqiyi.videoar.video_ar_sdk.capture.VideoEncoder;

import java.io.File;
import java.io.IOException;

public class VideoRecorder {
    //Recorder
    private int channelCount = 1;// 1单声道，2：立体声，此处仅作为参数记录
    private VideoEncoder recorder = null;
    private boolean recording = false;

    private int width;
    private int height;
    private int fps;
    public String getStatus(String url, String quality){
        return "";
    }
    public int getChannelCount() {
        return channelCount;
    }

    public void release(){
        if(recording){
            stopRecording();
        }
        listener = null;
    }

    public int getCount() {
        return count;
    }
    /**
     * Reset to 0 by each successful startRecording; otherwise changed only through setCount.
     */
    private int count;
    public void setCount(int mCount) {
        this.count = mCount;
    }

    public int getHeight() {
        return height;
    }

    public int getFps() {
        return fps;
    }

    public int getWidth() {
        return width;
    }

    public interface RecorderStatsListener{
        void OnStats(String stats);
    }

    private RecorderStatsListener listener = null;
    public void setListener(RecorderStatsListener listener1){

        this.listener = listener1;
    }

    /**
     * The output is new File(path, pkg), so pkg is a child name under the path directory. Returns
     * false only when the VideoEncoder constructor throws IOException; the width, height, fps and
     * channel fields are already updated by then, and recording keeps its old value.
     */
    public boolean startRecording(String path, String pkg, int width1, int height1, int bitrate,
                                  int fps1, float inScale, boolean mirror, int audioBitrate, int audioSample,
                                  String type, int channels, boolean aEnable) {
        this.width = width1;
        this.height = height1;
        this.fps = fps1;
        this.channelCount = channels;
        File filePath = new File(path, pkg);
        if (filePath.exists()) {
            filePath.delete();
        }
        try {
            recorder = new VideoEncoder(width1, height1, bitrate, filePath, inScale, mirror,
                    audioBitrate, audioSample, type, aEnable, new VideoEncoder.EncoderStatsListener() {
                @Override
                public void OnStats(String stats) {
                    if (listener != null){
                        listener.OnStats(stats);
                    }
                }
            });
        } catch (IOException e) {
            return false;
        }
        this.count = 0;
        recording = true;
        return true;
    }

    /**
     * Returns null when no encoder exists or when the encoder throws.
     */
    public Surface getInputSurface() {
        Surface res = null;
        try {
            if (recorder != null) {
                res = recorder.getInputSurface();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return res;
    }

    /**
     * Needs a live encoder: before startRecording or after stopRecording, recorder is null and
     * this throws NullPointerException.
     */
    public float getScale(){
        return recorder.getScale();
    }

    public boolean isRecording() {
        return recording;
    }



    public boolean isAvailable() {
        return true;
    }

    public void setPaused(boolean paused) {
        // Copying the field into a local means a concurrent stopRecording that nulls recorder
        // cannot null it between the check and the call.
        VideoEncoder local = recorder;
        if (local != null) {
            try {
                local.applyPause(paused, true);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    public void stopRecording() {
        // Cleared first, so isRecording already reports false during teardown.
        recording = false;

        if (recorder != null) {
            recorder.flush();

            // Pause and release run under the instance lock; any exception is only printed, and
            // recorder is still set to null below.
            synchronized (this) {
                try {
                    recorder.applyPause(true, false);
                    recorder.release();
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
            recorder = null;
        }
    }
}

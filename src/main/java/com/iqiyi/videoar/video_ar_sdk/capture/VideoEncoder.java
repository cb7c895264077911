package com.iqiyi.videoar.video_ar_sdk.capture;

import android.media.MediaCodec;
import android.media.MediaCodecInfo;
import android.media.MediaFormat;
import android.media.MediaMuxer;
import android.util.Log;
import android.view.Surface;

import java.io.File;
import java.io.IOException;
import java.nio.ByteBuffer;

/**
 * Records the frames drawn into its input surface as video and, when audio is enabled, the
 * microphone through an AudioRecorder, into one MP4 file. Its own thread drains the video
 * codec into the muxer; the muxer starts once both tracks (or the video track alone, without
 * audio) are added. While paused, encoded frames are dropped (the timeline goes on, so the
 * audio stays in step).
 */
public class VideoEncoder {

    private static final String TAG = "VideoEncoder";
    private static final int FRAME_RATE = 30;
    private static final int I_FRAME_INTERVAL = 1;
    private static final long DRAIN_TIMEOUT_US = 10000;

    /** Hears the recording's statistics as JSON text (the audio level, for one). */
    public interface EncoderStatsListener {
        void OnStats(String stats);
    }

    private final MediaCodec codec;
    private final Surface inputSurface;
    private final MediaMuxer muxer;
    private final AudioRecorder audioRecorder;
    private final float scale;
    private final MediaCodec.BufferInfo bufferInfo = new MediaCodec.BufferInfo();
    private final Thread drainThread;

    private volatile boolean running = true;
    private volatile boolean paused;
    private float audioVolume = 1.0f;
    private int videoTrack = -1;
    private boolean released;

    /**
     * Sets up the codec, the muxer for outputFile and, with aEnable, the audio recording.
     * mime is the video type ("video/avc" and the like); any other text gives H.264. scale is
     * the recording's scale, given back by getScale. mirror is applied by whoever draws the
     * frames; audioBitrate and audioSample are fixed by the AudioRecorder (44.1 kHz AAC).
     */
    public VideoEncoder(int width, int height, int bitRate, File outputFile, float scale, boolean mirror,
                        int audioBitrate, int audioSample, String mime, boolean aEnable,
                        EncoderStatsListener listener) throws IOException {
        this.scale = scale;
        String videoMime = mime != null && mime.startsWith("video/") ? mime : MediaFormat.MIMETYPE_VIDEO_AVC;
        MediaFormat format = MediaFormat.createVideoFormat(videoMime, width, height);
        format.setInteger(MediaFormat.KEY_COLOR_FORMAT, MediaCodecInfo.CodecCapabilities.COLOR_FormatSurface);
        format.setInteger(MediaFormat.KEY_BIT_RATE, bitRate);
        format.setInteger(MediaFormat.KEY_FRAME_RATE, FRAME_RATE);
        format.setInteger(MediaFormat.KEY_I_FRAME_INTERVAL, I_FRAME_INTERVAL);
        codec = MediaCodec.createEncoderByType(videoMime);
        try {
            codec.configure(format, null, null, MediaCodec.CONFIGURE_FLAG_ENCODE);
            inputSurface = codec.createInputSurface();
            codec.start();
            muxer = new MediaMuxer(outputFile.getAbsolutePath(), MediaMuxer.OutputFormat.MUXER_OUTPUT_MPEG_4);
        } catch (IOException | RuntimeException e) {
            codec.release();
            throw e instanceof IOException ? (IOException) e : new IOException(e);
        }
        AudioRecorder audio = null;
        if (aEnable) {
            audio = new AudioRecorder();
            if (audio.prepare(1, muxer, 1.0f, false, listener)) {
                audio.startRecordingLoop();
            } else {
                Log.d(TAG, "audio could not start; recording video only");
                audio.stopRecordingLoop();
                audio = null;
            }
        }
        audioRecorder = audio;
        drainThread = new Thread("video_encoder_drain") {
            @Override
            public void run() {
                while (running) {
                    drain(false);
                }
            }
        };
        drainThread.start();
    }

    public Surface getInputSurface() {
        return inputSurface;
    }

    public float getScale() {
        return scale;
    }

    /** Ends the video stream and writes out what the codec still holds. */
    public void flush() {
        running = false;
        try {
            drainThread.join(1000);
        } catch (InterruptedException e) {
            Thread.currentThread().interrupt();
        }
        synchronized (this) {
            if (released) {
                return;
            }
            try {
                codec.signalEndOfInputStream();
                drain(true);
            } catch (IllegalStateException e) {
                Log.d(TAG, "flush: " + e.getMessage());
            }
        }
    }

    /**
     * Pauses or resumes the recording. withAudio also mutes the audio while paused and gives it
     * its volume back on resume.
     */
    public synchronized void applyPause(boolean pause, boolean withAudio) {
        if (pause == paused) {
            return;
        }
        paused = pause;
        if (withAudio && audioRecorder != null) {
            AudioEncoder audioEncoder = audioRecorder.getEncoder();
            if (pause) {
                audioVolume = audioEncoder.getVolume();
                audioEncoder.setVolume(0f);
            } else {
                audioEncoder.setVolume(audioVolume);
            }
        }
    }

    /** Stops the audio, the codec and the muxer and frees them. */
    public synchronized void release() {
        if (released) {
            return;
        }
        released = true;
        running = false;
        try {
            drainThread.join(1000);
        } catch (InterruptedException e) {
            Thread.currentThread().interrupt();
        }
        if (audioRecorder != null) {
            audioRecorder.stopRecordingLoop();
        }
        try {
            codec.stop();
        } catch (IllegalStateException e) {
            Log.d(TAG, "release: " + e.getMessage());
        }
        codec.release();
        inputSurface.release();
        synchronized (muxer) {
            try {
                if (isMuxerStarted()) {
                    muxer.stop();
                }
            } catch (IllegalStateException e) {
                Log.d(TAG, "muxer stop: " + e.getMessage());
            }
            muxer.release();
        }
    }

    private boolean isMuxerStarted() {
        return audioRecorder != null ? audioRecorder.getEncoder().isMuxerStarted() : videoTrack >= 0;
    }

    /** Moves encoded frames to the muxer; with endOfStream, until the codec says it is done. */
    private void drain(boolean endOfStream) {
        while (true) {
            int index;
            try {
                index = codec.dequeueOutputBuffer(bufferInfo, DRAIN_TIMEOUT_US);
            } catch (IllegalStateException e) {
                return;
            }
            if (index == MediaCodec.INFO_TRY_AGAIN_LATER) {
                if (!endOfStream) {
                    return;
                }
            } else if (index == MediaCodec.INFO_OUTPUT_FORMAT_CHANGED) {
                synchronized (muxer) {
                    videoTrack = muxer.addTrack(codec.getOutputFormat());
                }
                if (audioRecorder != null) {
                    audioRecorder.getEncoder().startMuxerWhenReady();
                } else {
                    muxer.start();
                }
            } else if (index >= 0) {
                ByteBuffer data = codec.getOutputBuffer(index);
                boolean config = (bufferInfo.flags & MediaCodec.BUFFER_FLAG_CODEC_CONFIG) != 0;
                if (data != null && !config && !paused && bufferInfo.size > 0 && isMuxerStarted()) {
                    data.position(bufferInfo.offset);
                    data.limit(bufferInfo.offset + bufferInfo.size);
                    synchronized (muxer) {
                        muxer.writeSampleData(videoTrack, data, bufferInfo);
                    }
                }
                codec.releaseOutputBuffer(index, false);
                if ((bufferInfo.flags & MediaCodec.BUFFER_FLAG_END_OF_STREAM) != 0) {
                    return;
                }
            }
        }
    }
}

/*
 * Encodes frames drawn onto an AVC encoder's input surface and writes them, with optional audio,
 * into an MP4 file through a single MediaMuxer. The constructor configures and starts the encoder,
 * creates the muxer and, when asked, sets up an audio source that shares that muxer. A caller then
 * draws into getInputSurface() and calls drainEncoder() to move encoded output into the file,
 * passing true once at the end. The muxer is started only when the encoder first reports its
 * output format, either by the audio component that is present or directly. quit() and release()
 * raise stopRequested, and release() then tears the codec and muxer down.
 */
package com.iqiyi.videoar.video_ar_sdk;

import android.annotation.TargetApi;
import android.media.MediaCodec;
import android.media.MediaCodecInfo;
import android.media.MediaFormat;
import android.media.MediaMuxer;
import android.os.Build;
import android.util.Log;
import android.view.Surface;

import java.io.File;
import java.io.IOException;
import java.nio.ByteBuffer;

@TargetApi(18)
public class VideoEncoderCore {
    private final String TAG = getClass().getSimpleName();

    private MediaCodec encoder;
    private MediaCodec.BufferInfo bufferInfo;
    private MediaMuxer muxer;
    private int videoTrackIndex;                                    // 记录视频轨道索引
    private float recordSpeed;                                      // 视频录制的速度
    private boolean muxerStarted;                                   // 仅指编码线程
    Boolean isReady;

    private Surface inputSurface;
    AudioRecorder audioRecorder = null;                             // 记录录制时的音频

    private boolean usingAudioFile = false;

    private AudioFileDecoder audioFileDecoder = null;               // 解码音频文件
    private Thread audioThread;
    /**
     * Raised by quit() and release(); drainEncoder polls it so its wait for the audio muxer can
     * end.
     */
    private volatile Boolean stopRequested = false;
    private final Object stopLock = new Object();

    /* 记录开始时间，并通过系统时间和开始时间之差才能实现加速减速 */
    private long startTimeUs = -1;

    /**
     * Throws IOException when the encoder cannot start, after releasing the surface and encoder it
     * created, before any muxer exists. A non-empty audioFilePath takes precedence over
     * recordAudio, so at most one audio source is set up.
     */
    public VideoEncoderCore(int width, int height, int bitRate, File outputFile, float recordSpeed,
                            boolean recordAudio, int frameRate, int iFrameInterval, String audioFilePath)
            throws IOException {
        Log.i(TAG, "VideoEncoderCore create: " + "width " + width + " height " + height + " bitrate " + bitRate);

        bufferInfo = new MediaCodec.BufferInfo();

        /* 确保分辨率是4的倍数 */
        if (width % 4 != 0) {
            // Rounds down to a multiple of 4, e.g. a width of 1082 becomes 1082 / 4 * 4 = 270 * 4
            // = 1080; height is handled the same way.
            width = width / 4 * 4;
        }
        if (height % 4 != 0) {
            height = height / 4 * 4;
        }

        MediaFormat format = MediaFormat.createVideoFormat(MediaFormat.MIMETYPE_VIDEO_AVC, width, height);
        format.setInteger(MediaFormat.KEY_COLOR_FORMAT,
                MediaCodecInfo.CodecCapabilities.COLOR_FormatSurface);

        // With a key-frame interval of 0 the bitRate argument is ignored and replaced by 12 bits
        // per pixel, e.g. 1280x720 gives 11,059,200, plus constant-quality mode on Android 5.0 and
        // later.
        if(iFrameInterval == 0){
            format.setInteger(MediaFormat.KEY_BIT_RATE, 12*width*height);

            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
                // CQ  表示完全不采用码率限制策略
                format.setInteger(MediaFormat.KEY_BITRATE_MODE, MediaCodecInfo.EncoderCapabilities.BITRATE_MODE_CQ);
            }
        }else{
            format.setInteger(MediaFormat.KEY_BIT_RATE, bitRate);
        }

        format.setInteger(MediaFormat.KEY_FRAME_RATE, frameRate);       // 录制画面的帧率
        format.setInteger(MediaFormat.KEY_I_FRAME_INTERVAL, iFrameInterval);     // 录制画面的关键帧间隔

        encoder = MediaCodec.createEncoderByType(MediaFormat.MIMETYPE_VIDEO_AVC);
        encoder.configure(format, null, null, MediaCodec.CONFIGURE_FLAG_ENCODE);
        // MediaCodec requires the input surface to be created after configure and before start.
        inputSurface = encoder.createInputSurface();
        try {
            encoder.start();
        } catch (Exception e){
            Log.v("ex",e.toString());
            inputSurface.release();
            encoder.release();
            throw new IOException("encoder start failed", e);
        }

        synchronized (stopLock) {
            // Cleared so a fresh encoder's wait for the audio muxer is not cut short.
            stopRequested = false;
        }

        // The video track is added and the muxer started only once the encoder
        // reports its output format in drainEncoder().
        muxer = new MediaMuxer(outputFile.toString(), MediaMuxer.OutputFormat.MUXER_OUTPUT_MPEG_4);
        // Stays -1 until drainEncoder adds the track on the first output format change.
        videoTrackIndex = -1;

        this.recordSpeed = recordSpeed;
        muxerStarted = false;

        if(audioFilePath != null && !audioFilePath.isEmpty()) {
                usingAudioFile = true;
                audioFileDecoder = new AudioFileDecoder();
                // The decoder receives the muxer so it can add and write its own audio track.
                audioFileDecoder.start(audioFilePath, muxer);
        } else if (recordAudio) {
            audioRecorder = new AudioRecorder();
            audioRecorder.getAudioEncoder().prepare();
            audioRecorder.getAudioEncoder().setRecordSpeed(recordSpeed);
            audioRecorder.getAudioEncoder().setMuxer(muxer);
            audioRecorder.getAudioEncoder().setIsCapturing(true);
            // The audio encoder writes into the same muxer from its own thread, which is why muxer
            // calls here lock on the muxer.
            audioThread = new Thread(new AudioEncodeRunnable(this));
            if (!audioThread.isAlive()) {
                audioThread.start();
            }
        }
    }

    /* 计算相对于开始时间过去了多少us 其中考虑到速度因素 */
    private long computePresentationTimeUs() {
        // The first call records the start time, so the first frame written gets time 0.
        long currentTimeUs = System.nanoTime() / 1000;
        if (startTimeUs == -1) {
            startTimeUs = currentTimeUs;
        }
        MathUtils.Fraction fraction = MathUtils.Decimal2Fraction(recordSpeed);
        // Elapsed wall time is scaled by denominator / numerator: with a fraction of 2/1,
        // 1,000,000 us elapsed becomes 500,000 us; with 1/2 it becomes 2,000,000 us. Multiplying
        // before dividing keeps whole-microsecond precision.
        long resTime = (currentTimeUs - startTimeUs) * fraction.denominator / fraction.numerator;

        return resTime;
    }


    /* 将编码渲染结果写入本地mp4文件内 */
    public void drainEncoder(boolean isEndOfStream, boolean mediaCapture) {

        // Signalled before dequeuing so the encoder flushes its remaining frames and finally emits
        // a buffer flagged end-of-stream.
        if (isEndOfStream) {
            encoder.signalEndOfInputStream();
        }

        ByteBuffer[] encoderOutputBuffers = encoder.getOutputBuffers();

        while (true) {
            // Waits up to 10,000 us for one output buffer.
            int encoderStatus = encoder.dequeueOutputBuffer(bufferInfo, 10000);

            if (encoderStatus == MediaCodec.INFO_TRY_AGAIN_LATER) {
                // Without end of stream, no output means return to the caller; at end of stream
                // the loop keeps polling until the end-of-stream flag arrives.
                if (!isEndOfStream) {
                    break;      // out of while
                }
            } else if (encoderStatus == MediaCodec.INFO_OUTPUT_BUFFERS_CHANGED) {
                encoderOutputBuffers = encoder.getOutputBuffers();
            } else if (encoderStatus == MediaCodec.INFO_OUTPUT_FORMAT_CHANGED) {

                // should happen before receiving buffers, and should only happen once
                if ((audioRecorder != null && audioRecorder.getAudioEncoder().muxerStarted()) || muxerStarted) {
                    // MediaMuxer cannot add a track once it has started, so a second format change
                    // cannot be handled.
                    throw new RuntimeException("format changed twice");
                }

                MediaFormat newFormat = encoder.getOutputFormat();
                Log.d(TAG, "encoder output format changed: " + newFormat);

                // now that we have the output format, add the video track
                synchronized (muxer) {
                    // Locked because the audio side may use the same muxer from another thread.
                    videoTrackIndex = muxer.addTrack(newFormat);
                }

                // Exactly one component starts the muxer: the audio encoder, the audio file
                // decoder, or this class directly.
                if (audioRecorder != null) {
                    // 启动audio编码线程开始写出
                    boolean started = audioRecorder.getAudioEncoder().startMuxer();
                    // If the audio encoder cannot start the muxer yet, poll every 10 ms until it
                    // has or quit()/release() is called; until then every video frame would be
                    // dropped.
                    if (!started) {
                        /* 延迟等待音频开始写出 */
                        while (!stopRequested && !audioRecorder.getAudioEncoder().muxerStarted()) {
                            try {
                                Thread.sleep(10);
                            } catch (Exception e) {
                                e.printStackTrace();
                            }
                        }
                    }
                } else if (audioFileDecoder != null) {
                    audioFileDecoder.StartMuxer();
                    // Set here because isMediaStarted reads the local flag whenever there is no
                    // audio recorder.
                    muxerStarted = true;
                } else {
                    /* 当没有音频编码器时 */
                    muxer.start();
                    muxerStarted = true;
                }
            } else if (encoderStatus < 0) {
                Log.w(TAG, "unexpected result from encoder.dequeueOutputBuffer: " +
                        encoderStatus);
                // let's ignore it
            } else {
                ByteBuffer encodedData = encoderOutputBuffers[encoderStatus];
                if (encodedData == null) {
                    throw new RuntimeException("encoderOutputBuffer " + encoderStatus +
                            " was null");
                }

                if ((bufferInfo.flags & MediaCodec.BUFFER_FLAG_CODEC_CONFIG) != 0) {
                    // The codec config data was pulled out and fed to the muxer when we got
                    // the INFO_OUTPUT_FORMAT_CHANGED status.  Ignore it.
                    bufferInfo.size = 0;
                }

                if (bufferInfo.size != 0) {

                    // With an audio recorder the started state comes from its encoder, since
                    // muxerStarted stays false on that path; frames arriving before the muxer
                    // starts are logged and dropped.
                    boolean isMediaStarted = (audioRecorder != null && audioRecorder.getAudioEncoder().muxerStarted()) || (audioRecorder == null && muxerStarted);
                    if (!isMediaStarted) {
                        Log.e(TAG, "muxer hasn't started");
                    } else {
                        /* 调整 数据 */
                        encodedData.position(bufferInfo.offset);
                        encodedData.limit(bufferInfo.offset + bufferInfo.size);
                        // The codec's timestamp is replaced by the speed-scaled wall-clock time,
                        // which is what makes recording faster or slower than real time.
                        bufferInfo.presentationTimeUs = computePresentationTimeUs();
                        /* 利用muxer的函数进行 写出  */
                        synchronized (muxer) {
                            muxer.writeSampleData(videoTrackIndex, encodedData, bufferInfo);
                        }

                    }
                }
                /* 释放缓存数据 */
                encoder.releaseOutputBuffer(encoderStatus, false);

                // The end-of-stream flag ends draining whether or not it was expected; the buffer
                // has already been released above.
                if ((bufferInfo.flags & MediaCodec.BUFFER_FLAG_END_OF_STREAM) != 0) {
                    if (!isEndOfStream) {
                        Log.w(TAG, "reached end of stream unexpectedly");
                    }
                    break;      // out of while
                } else if (mediaCapture) {
                    // a media capture only needs one frame, so stop draining here
                    break;
                }
            }
        }

    }

    /**
     * Returns the encoder's input surface.
     */
    public Surface getInputSurface() {
        return inputSurface;
    }

    public float getRecordSpeed() {
        return recordSpeed;
    }

    /**
     * Only raises the stop flag, which ends the wait for the audio muxer; no component is stopped.
     */
    public void quit() {
        synchronized (stopLock) {
            stopRequested = true;
        }
    }

    /**
     * The flag is raised first so a drainEncoder waiting on the audio muxer can leave; each field
     * is nulled after use so a second call skips it.
     */
    public void release() {
        synchronized (stopLock) {
            stopRequested = true;
        }

        if (audioFileDecoder != null) {
            audioFileDecoder.stop();
            audioFileDecoder = null;
        }

        if (audioRecorder != null) {
            // Turns off capture in the shared audio encoder.
            audioRecorder.getAudioEncoder().setIsCapturing(false);
        }

        if (encoder != null) {
            encoder.stop();
            encoder.release();
            encoder = null;
        }

        if (muxer != null) {
            try {
                // MediaMuxer.stop throws if the muxer never started, so that failure is only
                // logged and release() still runs.
                muxer.stop();
            } catch (Throwable thr) {
                Log.d(TAG, "muxer stop throws an exception");
                thr.printStackTrace();
            }
            muxer.release();
            muxer = null;
        }
    }
}

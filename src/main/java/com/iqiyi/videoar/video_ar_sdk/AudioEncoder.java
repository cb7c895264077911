/*
 * Wraps a MediaCodec AAC encoder that turns PCM chunks into compressed samples and writes them to
 * a MediaMuxer, possibly shared with another track. prepare must run first to create and start the
 * codec, and setMuxer must supply the muxer before drain sees the output format. A caller
 * alternates two calls: encode queues one input chunk, and drain pulls finished output, adds the
 * audio track on the format change and writes samples once the muxer runs. The volatile capturing
 * flag gates both loops, so clearing it from another thread ends the waits for input buffers,
 * output and the muxer start.
 */
package com.iqiyi.videoar.video_ar_sdk;

import android.annotation.TargetApi;
import android.media.AudioFormat;
import android.media.MediaCodec;
import android.media.MediaCodecInfo;
import android.media.MediaFormat;
import android.media.MediaMuxer;
import android.util.Log;

import java.io.IOException;
import java.nio.ByteBuffer;

@TargetApi(18)
public class AudioEncoder {
    private final String tag = this.getClass().getSimpleName();
    protected MediaCodec mMediaCodec;
    protected int mTrackIndex;
    private MediaMuxer muxer;
    /**
     * Set only by startMuxer on its second call and read across threads, so drain refuses to write
     * samples until the muxer has started.
     */
    private volatile boolean muxerStarted;
    /**
     * Counts startMuxer calls since prepare; the muxer starts when it reaches two.
     */
    private int muxerStartCount;
    private MediaCodec.BufferInfo bufferInfo;
    private float recordSpeed;

    /**
     * Wall-clock microseconds of the first getPTSUs call; -1 means no call has happened yet.
     */
    private long startPtsUs = -1;

    private volatile boolean capturing;

    public AudioEncoder() {
    }

    public void setIsCapturing(boolean bcapturing) {
        capturing = bcapturing;
    }

    public boolean isCapturing() {
        return capturing;
    }

    public boolean prepare() {
        boolean result = true;
        // AAC-LC, 44.1 kHz mono at 64 kbps, with input chunks declared to be at most 16384 bytes.
        MediaFormat format = MediaFormat.createAudioFormat("audio/mp4a-latm", 44100, 1);

        format.setInteger(MediaFormat.KEY_AAC_PROFILE, MediaCodecInfo.CodecProfileLevel.AACObjectLC);
        format.setInteger("channel-mask", AudioFormat.CHANNEL_IN_MONO);
        format.setInteger(MediaFormat.KEY_BIT_RATE, 64000);
        format.setInteger(MediaFormat.KEY_CHANNEL_COUNT, 1);
        format.setInteger(MediaFormat.KEY_MAX_INPUT_SIZE, 16384);
        try {
            mMediaCodec = MediaCodec.createEncoderByType(MediaFormat.MIMETYPE_AUDIO_AAC);
        } catch (IOException e) {
            Log.d(tag, "MediaCodec createEncoder throws an exception");
            return false;
        }
        mMediaCodec.configure(format, null, null, MediaCodec.CONFIGURE_FLAG_ENCODE);
        mMediaCodec.start();
        bufferInfo = new MediaCodec.BufferInfo();
        // Reset so a freshly prepared encoder needs two more startMuxer calls before it may write.
        muxerStartCount = 0;
        muxerStarted = false;
        return result;
    }

    public void setRecordSpeed(float speed) {
        recordSpeed = speed;
    }

    public float getRecordSpeed() {
        return recordSpeed;
    }

    /**
     * Returns elapsed microseconds since the first call, scaled by the inverse of recordSpeed's
     * fraction: with numerator 2 and denominator 1, one second of wall time yields 500000.
     */
    public long getPTSUs() {
        long result = System.nanoTime() / 1000L;
        if (startPtsUs == -1) {
            startPtsUs = result;
        }
        MathUtils.Fraction fraction = MathUtils.Decimal2Fraction(recordSpeed);
        return (result-startPtsUs) * fraction.denominator / fraction.numerator;
    }

    protected void drain() {
        if (mMediaCodec == null) {
            Log.d(tag,"drain: audio thread quit mc null");
            return;
        }

        ByteBuffer[] encoderOutputBuffers = mMediaCodec.getOutputBuffers();
        int encoderStatus;
        ByteBuffer encodedData;
        while (capturing) {
            // Waits up to 10 ms; INFO_TRY_AGAIN_LATER then ends this drain pass so the caller can
            // queue more input.
            encoderStatus = mMediaCodec.dequeueOutputBuffer(bufferInfo, 10000);
            if (encoderStatus == MediaCodec.INFO_TRY_AGAIN_LATER) {
                break;
            } else if (encoderStatus == MediaCodec.INFO_OUTPUT_BUFFERS_CHANGED) {
                // not expected for an encoder
                encoderOutputBuffers = mMediaCodec.getOutputBuffers();
            } else if (encoderStatus == MediaCodec.INFO_OUTPUT_FORMAT_CHANGED) {
                // should happen before receiving buffers, and should only happen once
                if (muxerStarted) {
                    throw new RuntimeException("format changed twice");
                }
                // get output format from codec and pass them to muxer
                // getOutputFormat should be called after INFO_OUTPUT_FORMAT_CHANGED otherwise crash.
                MediaFormat format = mMediaCodec.getOutputFormat();
                // addTrack and writeSampleData both run under the muxer's lock, so track setup and
                // writes from threads sharing this muxer do not interleave.
                synchronized (muxer) {
                    mTrackIndex = muxer.addTrack(format);
                }

                // wait until the other track has been added and the muxer is started
                if (!startMuxer()) {
                    // Only the first of the two tracks waits here, spinning until the other
                    // encoder's startMuxer call starts the muxer or capturing is cleared.
                    while (!muxerStarted && capturing) {
                        try {
                            Thread.sleep(10);
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }
                }
            } else if (encoderStatus < 0) {
                // unexpected status
                Log.w(tag, "drain:unexpected result from encoder#dequeueOutputBuffer: " + encoderStatus);
            } else {
                encodedData = encoderOutputBuffers[encoderStatus];
                if (encodedData == null) {
                    throw new RuntimeException("encoderOutputBuffer " + encoderStatus + " was null");
                }

                if ((bufferInfo.flags & MediaCodec.BUFFER_FLAG_CODEC_CONFIG) != 0) {
                    // The codec config data is not written to the muxer; the output format
                    // is passed on INFO_OUTPUT_FORMAT_CHANGED instead, so just ignore this flag here
                    Log.d(tag, "drain:BUFFER_FLAG_CODEC_CONFIG");
                    bufferInfo.size = 0;
                }

                if (bufferInfo.size != 0) {
                    // A data buffer arriving before the muxer starts is fatal, which is why the
                    // format-change branch waits first.
                    if (!muxerStarted) {
                        throw new RuntimeException("drain:muxer hasn't started");
                    }

                    // write encoded data to muxer
                    synchronized (muxer) {
                        muxer.writeSampleData(mTrackIndex, encodedData, bufferInfo);
                    }
                }
                // return buffer to encoder
                mMediaCodec.releaseOutputBuffer(encoderStatus, false);
                // End of stream ends the pass; the buffer has already been returned to the codec
                // above.
                if ((bufferInfo.flags & MediaCodec.BUFFER_FLAG_END_OF_STREAM) != 0) {
                    // when EOS come.
                    break;      // out of while
                }
            }
        }
    }

    /**
     * Retries 10 ms dequeue attempts until an input buffer is free, returning without queuing if
     * capturing is cleared meanwhile. A negative length queues an empty buffer flagged end of
     * stream, as in encode(null, -1, pts); otherwise length bytes from offset 0 are queued with
     * the given timestamp.
     */
    protected void encode(ByteBuffer input, int length, long presentationTimeUs) {
        if (capturing) {
            ByteBuffer[] inputBuffers = mMediaCodec.getInputBuffers();
            int inputBufferIndex;
            // keep waiting for a free input buffer while still capturing
            do {
                if (!capturing) {
                    return;
                }
                inputBufferIndex = mMediaCodec.dequeueInputBuffer(10000);
            } while (inputBufferIndex < 0);
            final ByteBuffer inputBuffer = inputBuffers[inputBufferIndex];
            inputBuffer.clear();
            if (input != null) {
                inputBuffer.put(input);
            }
            if (length < 0) {
                mMediaCodec.queueInputBuffer(inputBufferIndex, 0, 0, presentationTimeUs, MediaCodec.BUFFER_FLAG_END_OF_STREAM);
            } else {
                mMediaCodec.queueInputBuffer(inputBufferIndex, 0, length, presentationTimeUs, 0);
            }
        }
    }

    public boolean muxerStarted() {
        return muxerStarted;
    }

    public void setMuxer(MediaMuxer m_muxer) {
        muxer = m_muxer;
    }

    public MediaMuxer getMuxer() {
        return muxer;
    }

    /**
     * Synchronized so two callers cannot both see a count of two: the second call starts the muxer
     * and returns true, while the first and any later calls return false.
     */
    public synchronized boolean startMuxer() {
        muxerStartCount++;
        if (muxerStartCount == 2) {
            muxer.start();
            muxerStarted = true;
            return true;
        }
        return false;
    }

    /**
     * Native routine; AudioRecorder passes each PCM chunk and the record speed, and encodes the
     * returned bytes when they are not null.
     */
    public native byte[] ProcessAudioData(int samplerate, int channels, float recordSpeed, byte[] inData);
}

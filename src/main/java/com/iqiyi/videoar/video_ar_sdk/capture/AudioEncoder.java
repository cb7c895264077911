/*
 * Encodes PCM into AAC (44.1 kHz, 192 kbps, LC profile) with a MediaCodec and writes the output
 * into a MediaMuxer shared with another track. configure creates and starts the codec. feedInput
 * queues one chunk of input, and drainEncoder pulls the encoded output and writes it to this
 * encoder's muxer track. The muxer may start only after both tracks are added: startMuxerWhenReady
 * counts the calls and starts it on the second, and drainEncoder waits when it is first. The
 * volatile running flag ends the input and output loops when another thread clears it.
 */
package com.iqiyi.videoar.video_ar_sdk.capture;

import android.annotation.TargetApi;
import android.media.MediaCodec;
import android.media.MediaCodecInfo;
import android.media.MediaFormat;
import android.media.MediaMuxer;
import android.util.Log;

import java.nio.ByteBuffer;

@TargetApi(18)
public class AudioEncoder {
    protected MediaCodec codec;

    private MediaCodec.BufferInfo bufferInfo;
    /**
     * Written by the thread that stops recording and read by the encoding thread's loops, hence
     * volatile.
     */
    private volatile boolean running;
    private final String tag = AudioEncoder.class.getSimpleName();
    private float volume;
    private MediaMuxer muxer;
    /**
     * Counts startMuxerWhenReady calls since configure; the muxer starts exactly when it reaches
     * 2.
     */
    private int trackCount;
    private volatile boolean muxerStarted;
    protected int audioTrack;

    /**
     * Writes output until none arrives within 10 ms, end of stream is seen, or running is cleared.
     * The outer loop makes one pass, since the return after the inner loop always ends it.
     */
    protected void drainEncoder()  {
        MediaCodec mc = codec;
        if (mc == null){
            Log.d(tag, "drain: audio thread quit mc null");
            return;
        }
        while (true) {
            ByteBuffer[] encoderOutputBuffers = mc.getOutputBuffers();
            while (running) {
                // get encoded data, waiting at most 10 ms
                int encoderStatus = codec.dequeueOutputBuffer(bufferInfo, 10000);
                if (encoderStatus == MediaCodec.INFO_TRY_AGAIN_LATER) {
                    // no output available yet
                    break;
                } else if (encoderStatus == MediaCodec.INFO_OUTPUT_BUFFERS_CHANGED) {
                    // not expected for an encoder
                    encoderOutputBuffers = codec.getOutputBuffers();
                } else if (encoderStatus == MediaCodec.INFO_OUTPUT_FORMAT_CHANGED) {
                    // should happen before receiving buffers, and should only happen once
                    if (muxerStarted) {
                        throw new RuntimeException("format changed twice");
                    }

                    MediaFormat newFormat = this.codec.getOutputFormat();
                    // now that we have the Magic Goodies, start the muxer
                    if (muxer != null) {
                        synchronized (muxer) {
                            // Locks the muxer object, as the sample write below does, so calls on
                            // the shared muxer from threads that take the same lock do not
                            // interleave.
                            audioTrack = muxer.addTrack(newFormat);
                        }
                        // The muxer starts only once both audio and video have added tracks; this
                        // thread spins until the other side starts it or running is cleared.
                        if (!startMuxerWhenReady()) {
                            while (!muxerStarted && running){
                                try {
                                    Thread.sleep(10);
                                } catch (Exception e) {
                                    e.printStackTrace();
                                }
                            }
                        }
                    }
                } else if (encoderStatus < 0) {
                    // let's ignore it
                    Log.w(tag, "drain:unexpected result from encoder#dequeueOutputBuffer: " + encoderStatus);
                } else {
                    // Indexes the array fetched before the loop, which is refreshed on
                    // INFO_OUTPUT_BUFFERS_CHANGED.
                    ByteBuffer encodedData = encoderOutputBuffers[encoderStatus];
                    if (encodedData == null) {
                        throw new RuntimeException("encoderOutputBuffer " + encoderStatus + " was null");
                    }

                    if ((bufferInfo.flags & MediaCodec.BUFFER_FLAG_CODEC_CONFIG) != 0) {
                        // The codec config data was added to the muxer when we got
                        // the INFO_OUTPUT_FORMAT_CHANGED status.  Ignore it.
                        Log.d(tag, "drain:BUFFER_FLAG_CODEC_CONFIG");
                        // A zero size skips the write below, but the buffer is still released back
                        // to the codec.
                        bufferInfo.size = 0;
                    }

                    if (bufferInfo.size != 0) {
                        if (!muxerStarted) {
                            throw new RuntimeException("drain:muxer hasn't started");
                        }
                        // write encoded data to muxer
                        if (muxer != null) {
                            synchronized (muxer) {
                                muxer.writeSampleData(audioTrack, encodedData, bufferInfo);
                            }
                        }
                    }

                    // return buffer to encoder
                    codec.releaseOutputBuffer(encoderStatus, false);
                    // The buffer is released before returning on end of stream, so the codec gets
                    // every index back.
                    if ((bufferInfo.flags & MediaCodec.BUFFER_FLAG_END_OF_STREAM) != 0) {
                        // when EOS come.
                        return;
                    }
                }
            }
            return;
        }
    }
    public void setVolume(float y){
        volume = y;
    }
    /**
     * Uses the same lock as the synchronized startMuxerWhenReady, so a muxer swap and a start do
     * not overlap.
     */
    public void setMuxer(MediaMuxer muxer) {
        synchronized (this){
            this.muxer = muxer;
        }
    }

    /**
     * Retries dequeueInputBuffer in 10 ms slices until a slot frees or running is cleared; when
     * running is false the chunk is dropped. A negative size queues an empty buffer flagged
     * end-of-stream, for example feedInput(null, -1, pts).
     */
    protected void feedInput(ByteBuffer buffer, int size, long pts){
        if (!running) return;

        ByteBuffer[] inputBuffers = codec.getInputBuffers();
        while (running){
            int inputBufferIndex = codec.dequeueInputBuffer(10000);
            if (inputBufferIndex >= 0) {
                ByteBuffer inputBuffer = inputBuffers[inputBufferIndex];
                inputBuffer.clear();
                if (buffer != null){
                    // Copies the source's remaining bytes; per ByteBuffer.put, this throws
                    // BufferOverflowException if they exceed the codec buffer's capacity.
                    inputBuffer.put(buffer);
                }
                if(size < 0){
                    codec.queueInputBuffer(inputBufferIndex, 0, 0, pts, MediaCodec.BUFFER_FLAG_END_OF_STREAM);
                }else
                    codec.queueInputBuffer(inputBufferIndex, 0, size, pts, 0);
                break;
            }
        }
    }

    public void setRunning(boolean running) {
        this.running = running;
    }

    /**
     * Returns false only when codec creation throws; exceptions from configure or start propagate.
     * trackCount and muxerStarted are reset so a reused encoder counts tracks afresh.
     */
    public boolean configure(int channels) {
        final MediaFormat format = MediaFormat.createAudioFormat(MediaFormat.MIMETYPE_AUDIO_AAC, 44100, channels);
        format.setInteger(MediaFormat.KEY_AAC_PROFILE, MediaCodecInfo.CodecProfileLevel.AACObjectLC);
        format.setInteger(MediaFormat.KEY_BIT_RATE, 192000);
        // Scales with channel count: stereo allows 32768 bytes per input buffer.
        format.setInteger(MediaFormat.KEY_MAX_INPUT_SIZE, channels * 16384);
        try {
            codec = MediaCodec.createEncoderByType(MediaFormat.MIMETYPE_AUDIO_AAC);
        }catch (Exception e){
            Log.d(tag, "MediaCodec createEncoder throws an exception");
            return false;
        }
        codec.configure(format, null, null, MediaCodec.CONFIGURE_FLAG_ENCODE);
        codec.start();
        bufferInfo = new MediaCodec.BufferInfo();
        trackCount = 0;
        muxerStarted = false;
        return true;
    }

    public float getVolume() {
        return volume;
    }

    public boolean isRunning() {
        return running;
    }

    public boolean isMuxerStarted() {
        return muxerStarted;
    }

    /**
     * Synchronized so two simultaneous callers see distinct counts: the first gets false and
     * waits, and the second starts the muxer. The other track must call this same instance for the
     * count to reach 2.
     */
    public synchronized boolean startMuxerWhenReady() {
        trackCount++;
        boolean res = trackCount == 2;
        if (res) {
            muxer.start();
            muxerStarted = true;
        }
        return res;
    }
    public native byte[] ProcessAudioData(int rate, int channel, float vol, byte[] pcm, int length, float amplify, int[] level);
}

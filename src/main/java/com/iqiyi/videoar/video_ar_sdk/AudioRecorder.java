/*
 * Captures microphone PCM with AudioRecord on the calling thread and feeds it through the owned
 * AudioEncoder until that encoder's capturing flag is cleared. startRecording picks the first
 * audio source that initializes, then loops over chunks: it reads one, passes it through the
 * native ProcessAudioData, encodes the result with a byte-count timestamp and drains output after
 * every chunk. It returns false only when no recorder could be created; errors inside the loop are
 * logged, and the recorder is still stopped and released.
 */
package com.iqiyi.videoar.video_ar_sdk;

import android.media.AudioFormat;
import android.media.AudioRecord;
import android.media.MediaRecorder;
import android.util.Log;

import java.nio.ByteBuffer;

public class AudioRecorder {
    public AudioRecorder()
    {
        audioEncoder = new AudioEncoder();
    }

    public AudioEncoder getAudioEncoder()
    {
        return audioEncoder;
    }

    public boolean startRecording()
    {
        AudioRecord audioRecord = null;


        // start audio recording
        final int minBufferSize = AudioRecord.getMinBufferSize( SAMPLE_RATE, AudioFormat.CHANNEL_IN_MONO, AUDIO_FORMAT);
        int bufferSize = SAMPLES_PER_FRAME * FRAMES_PER_BUFFER;
        if (bufferSize < minBufferSize)
        {
            // Rounds up to whole 1024-byte units and doubles: a minimum of 30000 gives (29 + 1) *
            // 1024 * 2 = 61440, against the default 25600.
            bufferSize = ((minBufferSize / SAMPLES_PER_FRAME) + 1) * SAMPLES_PER_FRAME * 2;
        }

        // Keeps the first source whose recorder reaches STATE_INITIALIZED; a constructor exception
        // ends the search with false instead of trying later sources.
        for (final int source : AUDIO_SOURCES)
        {
            try {
                audioRecord = new AudioRecord(source, SAMPLE_RATE, AudioFormat.CHANNEL_IN_MONO, AUDIO_FORMAT, bufferSize);
                final int state = audioRecord.getState();
                if (state != AudioRecord.STATE_INITIALIZED) {
                    audioRecord.release();
                    audioRecord = null;
                }
                if (audioRecord != null)
                    break;
            } catch (final Exception e) {
                Log.d("audioRecord", "audioRecord is null");
                return false;
            }
        }


        boolean bSuccess = false;
        if (audioRecord != null)
        {
            try
            {
                // If capturing is not already set, the recorder is released unused and the method
                // still returns true.
                if (audioEncoder.isCapturing()) {
                    final ByteBuffer buf = ByteBuffer.allocateDirect(SAMPLES_PER_FRAME);
                    int readBytes;
                    audioRecord.startRecording();
                    long ptsUS = 0;
                    try {
                        while (audioEncoder.isCapturing())
                        {
                            // read audio data from internal mic
                            buf.clear();
                            // Reads up to 1024 bytes, which is 512 16-bit samples.
                            readBytes = audioRecord.read(buf, SAMPLES_PER_FRAME);
                            if (readBytes > 0)
                            {

                                // set audio data to encoder
                                buf.position(readBytes);
                                // The limit becomes readBytes; the copy below uses absolute get,
                                // so the position is not consumed.
                                buf.flip();

                                byte[] buffer_audio = new byte[readBytes];
                                for ( int i = 0; i < readBytes; i++){
                                    buffer_audio[i] = buf.get(i);
                                }


                                byte[] buffer_audio_output = audioEncoder.ProcessAudioData(SAMPLE_RATE, 1, audioEncoder.getRecordSpeed(), buffer_audio);
                                if(buffer_audio_output != null){
                                    final ByteBuffer buf_output = ByteBuffer.wrap(buffer_audio_output);
                                    audioEncoder.encode(buf_output, buffer_audio_output.length, ptsUS);
                                    // microseconds of 16-bit mono audio at 44.1kHz per byte
                                    double bytes_per_ms = 11.337868480725623;
                                    // Timestamps follow processed output bytes, not wall time;
                                    // 2048 bytes advance about 23219.95 µs, and the compound
                                    // assignment truncates to long on each step, dropping the
                                    // fraction.
                                    ptsUS += buffer_audio_output.length * bytes_per_ms;
                                    audioEncoder.drain();
                                }

                            }
                        }
                    } catch (final Throwable e) {
                        // Any Throwable, including the encoder's RuntimeExceptions, ends the loop;
                        // finally still stops the recorder.
                        Log.d("audioEncoder","audioEncoder error "+e.getMessage());
                    } finally {
                        audioRecord.stop();
                    }
                }
            } finally {
                audioRecord.release();
            }
            bSuccess = true;
        }
        else
        {
            return false;
        }

        return bSuccess;
    }



    private static final int[] AUDIO_SOURCES = new int[] {
            MediaRecorder.AudioSource.MIC,
            MediaRecorder.AudioSource.DEFAULT,
            MediaRecorder.AudioSource.CAMCORDER,
            MediaRecorder.AudioSource.VOICE_COMMUNICATION,
            MediaRecorder.AudioSource.VOICE_RECOGNITION,
    };

    private AudioEncoder audioEncoder;
    private static final int FRAMES_PER_BUFFER = 25;
    private static final int SAMPLES_PER_FRAME = 1024; // AAC
    private static final int AUDIO_FORMAT = AudioFormat.ENCODING_PCM_16BIT;
    private static final int SAMPLE_RATE = 44100;
}

/*
 * Supplies microphone audio to the voice SDK as 48 kHz mono 16-bit PCM, the same format its
 * getters report. start builds the AudioRecord on first use and begins capture. readData pulls
 * bytes from it, and stop ends capture and releases it. After a failed start or a stop the
 * recorder field is null, so the next start builds a new one.
 */
package app.speech2;

import android.media.AudioFormat;
import android.media.AudioRecord;
import android.media.MediaRecorder;

import com.iqiyi.iig.shai.ihuman.vacommon.utils.LogUtils;
import com.iqiyi.iig.shai.ihuman.vasdk.core.VAAudioSource;


public class AudioRecorder implements VAAudioSource {
    public final int minBufferSize = AudioRecord.getMinBufferSize(48000, AudioFormat.CHANNEL_IN_MONO, AudioFormat.ENCODING_PCM_16BIT);
    public AudioRecord recorder;
    public static volatile AudioRecorder instance;

    @Override
    public int readData(byte[] audioData, int offsetInBytes, int sizeInBytes) {
        // The field is read once, so the null check and the read use the same object. The method
        // returns -1 before start or after stop, and otherwise returns AudioRecord.read's byte
        // count or error code.
        AudioRecord recorder = this.recorder;
        if (recorder == null) {
            return -1;
        }

        return recorder.read(audioData, offsetInBytes, sizeInBytes);
    }

    /**
     * The rate, bit depth and channel count must match the AudioRecord arguments used in start.
     */
    @Override
    public int getSampleRate() {
        return 48000;
    }

    @Override
    public int getBits() {
        return 16;
    }

    @Override
    public int getChannels() {
        return 1;
    }

    @Override
    public boolean start() {
        try {
            if (recorder == null) {
                recorder = new AudioRecord(MediaRecorder.AudioSource.MIC, 48000,
                        AudioFormat.CHANNEL_IN_MONO, AudioFormat.ENCODING_PCM_16BIT, minBufferSize);
            }
            // A constructed AudioRecord can still be uninitialized. It is released and dropped so
            // that a later start tries again.
            if (recorder.getState() != AudioRecord.STATE_INITIALIZED) {
                LogUtils.e("f", "AudioRecord init failed");
                recorder.release();
                recorder = null;
                return false;
            }
            LogUtils.d("f", "REC start");
            recorder.startRecording();
            return true;
        } catch (Throwable e) {
            // Any throw during construction or startRecording leaves the field null and the method
            // returning false.
            LogUtils.e("f", "failed to start record", e);
            if (recorder != null) {
                recorder.release();
            }
            recorder = null;
            return false;
        }
    }

    @Override
    public void stop() {
        if (recorder != null) {
            recorder.stop();
            recorder.release();
        }
        recorder = null;
    }
}

// Stand-in for the speech SDK's microphone stream (the recognition SDK's native library is not on
// this host): the microphone's 16 kHz mono 16-bit PCM as a stream, read from the platform's
// AudioRecord. A microphone that can't be opened (no device, no permission) throws IOException.
package com.baidu.speech;

import android.media.AudioFormat;
import android.media.AudioRecord;
import android.media.MediaRecorder;

import java.io.IOException;
import java.io.InputStream;

public class MicrophoneInputStream extends InputStream {

    private static final int SAMPLE_RATE = 16000;

    private final AudioRecord record;

    public MicrophoneInputStream() throws IOException {
        int min = AudioRecord.getMinBufferSize(SAMPLE_RATE, AudioFormat.CHANNEL_IN_MONO,
                AudioFormat.ENCODING_PCM_16BIT);
        AudioRecord r;
        try {
            r = new AudioRecord(MediaRecorder.AudioSource.MIC, SAMPLE_RATE, AudioFormat.CHANNEL_IN_MONO,
                    AudioFormat.ENCODING_PCM_16BIT, Math.max(min, SAMPLE_RATE * 2));
        } catch (RuntimeException e) {
            throw new IOException("microphone unavailable", e);
        }
        if (r.getState() != AudioRecord.STATE_INITIALIZED) {
            r.release();
            throw new IOException("microphone unavailable");
        }
        r.startRecording();
        record = r;
    }

    @Override
    public int read() throws IOException {
        byte[] one = new byte[1];
        return read(one, 0, 1) == 1 ? one[0] & 0xff : -1;
    }

    @Override
    public int read(byte[] buffer, int offset, int length) throws IOException {
        int n = record.read(buffer, offset, length);
        if (n < 0) {
            throw new IOException("microphone read failed: " + n);
        }
        return n;
    }

    @Override
    public void close() {
        record.stop();
        record.release();
    }
}

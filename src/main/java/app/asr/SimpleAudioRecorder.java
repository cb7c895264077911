package app.asr;

import android.media.AudioFormat;
import android.media.AudioRecord;
import android.media.MediaRecorder;

import app.net3.Logger2;

import valrovia.sdk.AudioSource;

/**
 * 采集48k, 单声道，音频。
 */
class SimpleAudioRecorder implements AudioSource {
    /**
     * 48 kHz mono 16-bit PCM; the buffer size is the platform minimum for that format.
     */
    private static final int SAMPLE_RATE = 48000;
    private static volatile SimpleAudioRecorder instance;
    private final int bufferSize;
    private AudioRecord audioRecord;

    private SimpleAudioRecorder() {
        int chn=AudioFormat.CHANNEL_IN_MONO;
        // A negative error code from getMinBufferSize makes the AudioRecord constructor fail, and
        // start() then reports false.
        bufferSize = AudioRecord.getMinBufferSize(SAMPLE_RATE,chn,AudioFormat.ENCODING_PCM_16BIT);
    }

    public static AudioSource getInstance(){
        if(instance==null){
            synchronized (SimpleAudioRecorder.class){
                if(instance==null){
                    instance=new SimpleAudioRecorder();
                }
            }
        }
        return instance;
    }

    @Override
    public int getSampleRate() {
        return SAMPLE_RATE;
    }

    @Override
    public int readData(byte[] data, int offset, int size) {
        // Returns -1 when not started; otherwise the byte count or an AudioRecord error code.
        return audioRecord==null?-1:audioRecord.read(data,offset,size);
    }

    @Override
    public boolean start(){
        try {
            if (audioRecord == null) {
                audioRecord = new AudioRecord(MediaRecorder.AudioSource.MIC,
                        SAMPLE_RATE, AudioFormat.CHANNEL_IN_MONO, AudioFormat.ENCODING_PCM_16BIT, bufferSize);
            }
            // A record that failed to initialise is released and dropped so the next start()
            // builds a fresh one.
            if (audioRecord.getState() != AudioRecord.STATE_INITIALIZED) {
                Logger2.logErrorAlways("SimpleAudioRecordWrapper", "AudioRecord init failed");
                audioRecord.release();
                audioRecord = null;
                return false;
            }
            Logger2.logErrorIfEnabled("SimpleAudioRecordWrapper", "REC start");
            audioRecord.startRecording();
            return true;
        } catch (Throwable t) {
            Logger2.logErrorWithThrowable("SimpleAudioRecordWrapper", "failed to start record", t);
            // The record is released on every failure path, so no microphone handle is left open.
            if(audioRecord!=null){
                audioRecord.release();
            }
            audioRecord=null;
            return false;
        }
    }

    @Override
    public void stop(){
        if (audioRecord != null) {
            audioRecord.stop();
            audioRecord.release();
            audioRecord = null;
        }
    }
}

package com.velreren.video.child.book.audiougc.recorder;

import android.media.MediaRecorder;
import android.os.Handler;
import android.os.Looper;

import com.velreren.video.child.book.audiougc.recorder.listener.RecordResultListener;
import com.velreren.video.child.book.audiougc.recorder.listener.RecordSoundListener;
import com.velreren.video.child.book.audiougc.recorder.listener.RecordStateListener;

import java.io.File;

/**
 * Records the microphone into one file through MediaRecorder, reports its state, the sound level
 * every 100 ms while recording, and the finished file.
 */
public class RecordHelper {

    public enum RecordState {
        IDLE, RECORDING, STOP, FINISH
    }

    private static final long SOUND_INTERVAL_MS = 100L;

    private final Handler mainHandler = new Handler(Looper.getMainLooper());
    private MediaRecorder mediaRecorder;
    private File resultFile;
    private volatile RecordState state = RecordState.IDLE;
    public RecordStateListener stateListener;
    public RecordResultListener resultListener;
    public RecordSoundListener soundListener;

    private final Runnable soundTask = new Runnable() {
        @Override
        public void run() {
            if (state != RecordState.RECORDING || mediaRecorder == null) {
                return;
            }
            if (soundListener != null) {
                soundListener.onSoundSize(mediaRecorder.getMaxAmplitude() * 100 / 32767);
            }
            mainHandler.postDelayed(this, SOUND_INTERVAL_MS);
        }
    };

    public RecordState getState() {
        return state;
    }

    public void start(String filePath, RecordConfig config) {
        if (state == RecordState.RECORDING) {
            return;
        }
        resultFile = new File(filePath);
        File dir = resultFile.getParentFile();
        if (dir != null && !dir.exists()) {
            dir.mkdirs();
        }
        MediaRecorder recorder = new MediaRecorder();
        try {
            recorder.setAudioSource(MediaRecorder.AudioSource.MIC);
            recorder.setOutputFormat(config.getFormat().outputFormat);
            recorder.setAudioEncoder(config.getFormat().encoder);
            recorder.setOutputFile(filePath);
            recorder.prepare();
            recorder.start();
        } catch (Exception e) {
            recorder.release();
            notifyError("record start failed: " + e.getMessage());
            return;
        }
        mediaRecorder = recorder;
        setState(RecordState.RECORDING);
        mainHandler.postDelayed(soundTask, SOUND_INTERVAL_MS);
    }

    public void stop() {
        if (state != RecordState.RECORDING || mediaRecorder == null) {
            return;
        }
        mainHandler.removeCallbacks(soundTask);
        setState(RecordState.STOP);
        boolean written = true;
        try {
            mediaRecorder.stop();
        } catch (RuntimeException e) {
            // MediaRecorder refuses a stop before any sound was taken: the file is unusable.
            written = false;
        }
        mediaRecorder.release();
        mediaRecorder = null;
        if (!written) {
            resultFile.delete();
            setState(RecordState.IDLE);
            notifyError("record too short");
            return;
        }
        setState(RecordState.FINISH);
        if (resultListener != null) {
            resultListener.onResult(resultFile);
        }
    }

    private void setState(RecordState newState) {
        state = newState;
        if (stateListener != null) {
            stateListener.onStateChange(newState);
        }
    }

    private void notifyError(String error) {
        state = RecordState.IDLE;
        if (stateListener != null) {
            stateListener.onError(error);
        }
    }
}

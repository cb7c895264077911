package com.velreren.cartoon.imbase.audio;

import android.media.MediaRecorder;

import java.io.File;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

/**
 * The IM voice recorder: records the microphone as AAC into {@link RecordFileManager}'s file and
 * tells its listeners when a recording starts and when it is finished. A cancelled recording tells
 * nobody and leaves no file.
 */
public final class AudioRecorderManager {

    private static final List<RecordCallback> LISTENERS = new CopyOnWriteArrayList<>();
    private static MediaRecorder recorder;

    private AudioRecorderManager() {
    }

    public static void addRecordListener(RecordCallback callback) {
        LISTENERS.add(callback);
    }

    public static void removeRecordListener(RecordCallback callback) {
        LISTENERS.remove(callback);
    }

    static synchronized boolean isRecording() {
        return recorder != null;
    }

    static synchronized void start() {
        if (recorder != null) {
            return;
        }
        MediaRecorder r = new MediaRecorder();
        try {
            r.setAudioSource(MediaRecorder.AudioSource.MIC);
            r.setOutputFormat(MediaRecorder.OutputFormat.AAC_ADTS);
            r.setAudioEncoder(MediaRecorder.AudioEncoder.AAC);
            r.setOutputFile(RecordFileManager.getRecordPath());
            r.prepare();
            r.start();
        } catch (Exception e) {
            r.release();
            return;
        }
        recorder = r;
        for (RecordCallback callback : LISTENERS) {
            callback.onRecordStart();
        }
    }

    static void stop() {
        if (!release()) {
            return;
        }
        for (RecordCallback callback : LISTENERS) {
            callback.onRecordFinish();
        }
    }

    static void cancel() {
        if (release()) {
            new File(RecordFileManager.getRecordPath()).delete();
        }
    }

    private static synchronized boolean release() {
        if (recorder == null) {
            return false;
        }
        try {
            recorder.stop();
        } catch (RuntimeException e) {
            // stopped too soon after starting: the file holds no audio
            recorder.release();
            recorder = null;
            new File(RecordFileManager.getRecordPath()).delete();
            return false;
        }
        recorder.release();
        recorder = null;
        return true;
    }
}

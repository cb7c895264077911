package com.velreren.cartoon.imbase.audio;

/** The IM audio controls as the pages call them: start, stop or cancel the voice recording. */
public final class AudioPlayerManager {

    private AudioPlayerManager() {
    }

    public static void startRecord() {
        AudioRecorderManager.start();
    }

    /** Ends the recording; the recorder's listeners hear onRecordFinish. */
    public static void stopRecord() {
        AudioRecorderManager.stop();
    }

    /** Drops the recording in progress without telling the listeners. */
    public static void cancelRecord() {
        AudioRecorderManager.cancel();
    }

    public static boolean isRecording() {
        return AudioRecorderManager.isRecording();
    }
}

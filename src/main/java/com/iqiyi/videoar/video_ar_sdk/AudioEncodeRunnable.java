package com.iqiyi.videoar.video_ar_sdk;

import android.util.Log;

/**
 * Body of the encoder's audio thread: records from the microphone into the audio encoder until
 * capturing is switched off.
 */
class AudioEncodeRunnable implements Runnable {

    private final VideoEncoderCore encoderCore;

    AudioEncodeRunnable(VideoEncoderCore encoderCore) {
        this.encoderCore = encoderCore;
    }

    @Override
    public void run() {
        AudioRecorder recorder = encoderCore.audioRecorder;
        if (recorder != null && !recorder.startRecording()) {
            Log.d("VideoEncoderCore", "audio recording could not start");
        }
    }
}

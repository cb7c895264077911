package org.velreren.video.module.api.search;

import android.os.Bundle;

import keep.KeepAnnotation;

/**
 * What the search module's speech recognizer reports while it listens: the stages of one
 * utterance, its partial and final results (as the platform's recognition bundles), the sound
 * level, raw audio and errors. Implementations are found through this interface name at runtime.
 */
@KeepAnnotation
public interface IVoiceAsrCallback {
    void onReadyForSpeech(Bundle params);

    void onBeginningOfSpeech();

    void onRmsChanged(float rmsdB);

    void onBufferReceived(byte[] buffer);

    void onEndOfSpeech();

    void onError(int error);

    void onPartialResults(Bundle partialResults);

    void onResults(Bundle results);

    void onEvent(int eventType, Bundle params);

    /** The intent the recognizer worked out of what was said. */
    void onIntent(String intent);
}

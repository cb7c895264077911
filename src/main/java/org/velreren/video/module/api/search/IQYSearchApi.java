package org.velreren.video.module.api.search;

import android.app.Activity;

/**
 * The search module's interface as other modules reach it (ModuleManager.getModule("search", ...)):
 * voice input for pages that ask for it.
 */
public interface IQYSearchApi {
    /**
     * Starts listening in the given activity and reports to the callback until the utterance ends
     * or fails; the flag asks for partial results while the user speaks.
     */
    void voiceRecognition(Activity activity, IVoiceAsrCallback callback, boolean partialResults);

    /** Stops listening; what was heard so far is still recognized and reported. */
    void stopListening();

    /** Frees the recognizer; a later voiceRecognition makes a new one. */
    void releaseRecognizer();
}

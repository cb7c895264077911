// Stand-in for the voice module's text-to-speech player (a speech engine that is not served
// here): there is no engine to speak with, so nothing is spoken and a waiting caller is told at
// once that the text was not played.
package com.velreren.voice.tts;

import android.webkit.ValueCallback;

public final class TtsPlayer {

    private TtsPlayer() {
    }

    public static void speak(String text) {
    }

    public static void speakWithCallback(String text, ValueCallback<Boolean> callback) {
        if (callback != null) {
            callback.onReceiveValue(Boolean.FALSE);
        }
    }

    public static void stop() {
    }
}

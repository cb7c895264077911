package app.webbridge;

import android.webkit.ValueCallback;

import app.voice.VoiceEngineManager;

/**
 * Speaks the app's short voice prompts to the child through the voice engine: a prompt, a prompt
 * whose end the caller waits for, and stopping the prompt that is playing.
 */
public final class WebBridge {
    private WebBridge() {
    }

    /** Speaks the prompt. */
    public static void evaluateJs(String text) {
        VoiceEngineManager.getInstance().playTtsDefault(text, null);
    }

    /** Speaks the prompt; the callback learns whether it was spoken to the end. */
    public static void evaluateJsWithCallback(String text, ValueCallback<Boolean> callback) {
        VoiceEngineManager.getInstance().playTtsDefault(text, callback);
    }

    /** Speaks a message prompt. */
    public static void showMessage(String text) {
        VoiceEngineManager.getInstance().playTtsDefault(text, null);
    }

    /** Stops the prompt that is playing, before another one starts. */
    public static void releaseBridge() {
        VoiceEngineManager.getInstance().stopSpeaking();
    }

    /** Stops the prompt and its playback. */
    public static void cancelJs() {
        VoiceEngineManager.getInstance().stopPlayback();
    }
}

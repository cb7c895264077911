package app.voice2;

import android.webkit.ValueCallback;

import app.voice.VoiceEngineManager;
import com.iqiyi.iig.shai.ihuman.vasdk.core.ITTSListener;

/**
 * The assistant's session front: whether it is awake (listening for a command) and whether the
 * screen holding it is paused, with speech going through VoiceEngineManager.
 */
public class VoiceEngine {
    private static final VoiceEngine INSTANCE = new VoiceEngine();

    private boolean awake;
    private boolean paused;

    public static VoiceEngine getInstance() {
        return INSTANCE;
    }

    /** Starts listening for a command, unless the voice screen is paused. */
    public synchronized void wakeUp() {
        awake = true;
        if (!paused) {
            VoiceEngineManager.getInstance().onResume();
        }
    }

    /** Stops listening for a command. */
    public synchronized void sleep() {
        awake = false;
        VoiceEngineManager.getInstance().stopListening();
    }

    /** The voice screen left the front: listening stops but an awake session stays awake. */
    public synchronized void pause() {
        paused = true;
        VoiceEngineManager.getInstance().stopListening();
    }

    /** The voice screen came back: an awake session listens again. */
    public synchronized void resume() {
        paused = false;
        if (awake) {
            VoiceEngineManager.getInstance().onResume();
        }
    }

    public void cancelSpeaking() {
        VoiceEngineManager.getInstance().stopSpeaking();
    }

    /** Speaks text; the listener hears start then finished, or an error when it was not spoken. */
    public void speak(String text, final ITTSListener listener) {
        VoiceEngineManager.getInstance().speak(text, new ValueCallback<Boolean>() {
            @Override
            public void onReceiveValue(Boolean spoken) {
                if (listener == null) return;
                if (Boolean.TRUE.equals(spoken)) {
                    listener.onStart();
                    listener.onFinished();
                } else {
                    listener.onError(-1, "not spoken");
                }
            }
        });
    }

    /**
     * Asks the assistant for a guide answer to the question. The guide service belongs to the speech
     * SDK, which this build does not hold (VoiceEngineManager never initializes), so the answer is "".
     */
    public void guide(String question, ValueCallback<String> callback) {
        if (callback != null) {
            callback.onReceiveValue("");
        }
    }
}

package com.velreren.cartoon.ai.engine;

import android.os.RemoteException;
import android.webkit.ValueCallback;

import app.voice.VoiceEngineManager;
import com.iqiyi.iig.shai.ihuman.vasdk.core.ITTSListener;

/**
 * The speech engine under the name the screens use: each call is handed to the app's
 * {@link VoiceEngineManager}. A prompt played through {@link #playTTS} is reported to its callback
 * as finished when the engine says it was spoken, and as an error otherwise.
 */
public class VoiceEngine {

    /** Error code given to a playTTS callback when the engine did not speak the prompt. */
    public static final int ERROR_NOT_SPOKEN = -1;

    private static final VoiceEngine INSTANCE = new VoiceEngine();

    private final VoiceEngineManager manager = VoiceEngineManager.getInstance();

    public static VoiceEngine getInstance() {
        return INSTANCE;
    }

    /**
     * Starts the engine. The manager's shutdown() is the member the app calls to start it (after
     * privacy consent in PrivacyDialog, and where the short-video screens set up speech, as
     * ClubUGCMbwActivity.initSpeech does); configureEngine() only refreshes an engine that is
     * already initialized.
     */
    public void init() {
        manager.shutdown();
    }

    public void initVoiceEngine() {
        manager.shutdown();
    }

    /** The flag is true in the game process; the engine starts the same either way. */
    public void initVoiceEngine(boolean gameProcess) {
        manager.shutdown();
    }

    /** Starts listening. */
    public void wakeup() {
        manager.resetEngine();
    }

    /** Stops listening. */
    public void sleep() {
        manager.stopListening();
    }

    public void speak(String text, ValueCallback<Boolean> callback) {
        manager.speak(text, callback);
    }

    public void playTTS(final String text, final ITTSCallback callback) {
        manager.speak(text, new ValueCallback<Boolean>() {
            @Override
            public void onReceiveValue(Boolean spoken) {
                if (callback == null) {
                    return;
                }
                try {
                    if (Boolean.TRUE.equals(spoken)) {
                        callback.onTTSComplete(text);
                    } else {
                        callback.onTTSError(text, ERROR_NOT_SPOKEN, "not spoken");
                    }
                } catch (RemoteException e) {
                    e.printStackTrace();
                }
            }
        });
    }

    /**
     * Speaks text; the listener hears start and finished when the engine spoke it, and
     * ERROR_NOT_SPOKEN otherwise.
     */
    public void speak(String text, final ITTSListener listener) {
        manager.speak(text, new ValueCallback<Boolean>() {
            @Override
            public void onReceiveValue(Boolean spoken) {
                if (listener == null) {
                    return;
                }
                if (Boolean.TRUE.equals(spoken)) {
                    listener.onStart();
                    listener.onFinished();
                } else {
                    listener.onError(ERROR_NOT_SPOKEN, "not spoken");
                }
            }
        });
    }

    /** The voice screen left the front. */
    public void pause() {
        manager.onPause();
    }

    /** The voice screen came back to the front. */
    public void resume() {
        manager.onResume();
    }

    /**
     * Asks the assistant for a guide answer to the question. The guide service is part of the
     * speech SDK, which the manager does not hold (it never initializes), so the answer is "".
     */
    public void guide(String question, ValueCallback<String> callback) {
        if (callback != null) {
            callback.onReceiveValue("");
        }
    }

    public void stopSpeaking() {
        manager.stopSpeaking();
    }

    public void cancelTTSSpeaking() {
        manager.stopSpeaking();
    }

    public void stop() {
        manager.stop();
    }
}

/*
 * Stand-in for the app's voice engine (speech recognition and speech synthesis), which needs the
 * speech SDK and its servers, neither of which can be had here. Only the members the app calls
 * stand. The engine never initializes: nothing is recognized or spoken, a speak request answers its
 * callback with false at once, and a playTts listener is never told that speech started. The UI
 * callback and the playback listeners are only held.
 */
package app.voice;

import android.webkit.ValueCallback;

import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

public class VoiceEngineManager {
    public static boolean ANDROID_AR_OPEN = false;
    public static boolean ANDROID_AR_NEW_SHOW = false;

    private static final VoiceEngineManager INSTANCE = new VoiceEngineManager();

    /** Whether recording is on, as the game pages set and read it. */
    public boolean ready;

    private final List<PlaybackCallback> listeners = new CopyOnWriteArrayList<>();
    private Object uiCallback;
    private int environment;

    public static VoiceEngineManager getInstance() {
        return INSTANCE;
    }

    public boolean isInitialized() {
        return false;
    }

    public void configureEngine() {
    }

    public void resetEngine() {
    }

    public void shutdown() {
    }

    public void onResume() {
    }

    public void onPause() {
    }

    public void stop() {
    }

    public void stopListening() {
    }

    public void stopPlayback() {
    }

    public void stopSpeaking() {
    }

    public void stopVoiceInput() {
    }

    public void setEnvironment(int environment) {
        this.environment = environment;
    }

    public void setUiCallback(Object callback) {
        this.uiCallback = callback;
    }

    public void addListener(PlaybackCallback listener) {
        listeners.add(listener);
    }

    public void removeListener(PlaybackCallback listener) {
        listeners.remove(listener);
    }

    public void playTtsDefault(String text, ValueCallback<Boolean> callback) {
        if (callback != null) {
            callback.onReceiveValue(false);
        }
    }

    public void speak(String text, ValueCallback<Boolean> callback) {
        if (callback != null) {
            callback.onReceiveValue(false);
        }
    }

    public void playTts(String text, NoopTtsListener listener, int mode) {
    }
}

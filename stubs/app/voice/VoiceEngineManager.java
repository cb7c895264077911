/*
 * Stand-in for the app's manager of the speech engine (recognition and spoken prompts, a native
 * SDK that is not served). Only the members that the application's startup and the privacy consent call are here. With no
 * engine, voice input never starts; the calls record the state the engine would be put in.
 */
package app.voice;

/**
 * Process-wide entry to the speech engine.
 */
public class VoiceEngineManager {

    private static final VoiceEngineManager INSTANCE = new VoiceEngineManager();

    private boolean listening;
    private boolean paused;

    private VoiceEngineManager() {
    }

    public static VoiceEngineManager getInstance() {
        return INSTANCE;
    }

    /** Ends voice input if it is running. */
    public void stopVoiceInput() {
        listening = false;
    }

    /** The app went to the foreground: the engine holds still. */
    public void onPause() {
        paused = true;
    }

    /** The app went to the background: the engine may take voice input again. */
    public void onResume() {
        paused = false;
    }

    /** Stops the engine and releases it; with no engine, voice input just ends. */
    public void shutdown() {
        listening = false;
        paused = false;
    }
}

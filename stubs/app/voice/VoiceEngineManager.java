/*
 * Stand-in for the app's voice engine manager (app.voice.VoiceEngineManager), the singleton over
 * the speech recognition and TTS engine, which is not served. Called members only (for now those
 * that the privacy consent calls): getInstance() and shutdown(). No engine runs, so shutting down
 * has nothing to release beyond the manager's own started flag.
 */
package app.voice;

public class VoiceEngineManager {

    private static final VoiceEngineManager INSTANCE = new VoiceEngineManager();

    private boolean started;

    private VoiceEngineManager() {
    }

    public static VoiceEngineManager getInstance() {
        return INSTANCE;
    }

    /** Stops the engine and releases it; here it clears the started flag. */
    public void shutdown() {
        started = false;
    }
}

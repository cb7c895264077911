// Stand-in for the voice engine SDK's listener type (the speech engine is not available here):
// the engine hands it to the app's screen controller, which only keeps or ignores it.
package voice.engine;

public interface VoiceEngineListener {
}

// Stand-in for the voice engine SDK's search result (the speech engine is not available here):
// the app only passes it on from the engine's callback to the voice state listeners.
package voice.engine;

public class VoiceResult {
}

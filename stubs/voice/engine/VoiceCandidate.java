// Stand-in for the voice engine SDK's VoiceCandidate (the speech engine is not available here): one candidate the engine recognized in an image.
package voice.engine;

public class VoiceCandidate {
}

// Stand-in for the voice engine SDK's VoiceSession (the speech engine is not available here): one voice session of the engine, handed back with its result.
package voice.engine;

public class VoiceSession {
}

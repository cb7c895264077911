// Stand-in for the voice engine SDK's VoiceSlotInfo (the speech engine is not available here): the slot information the engine asks the app for.
package voice.engine;

public class VoiceSlotInfo {
}

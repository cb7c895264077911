// Stand-in for the voice engine SDK's search result (the speech engine is not available here):
// the app only passes it on from the engine's callback to the voice state listeners, after
// checking that it carries data.
package voice.engine;

public class VoiceResult {
    /** The result's payload from the engine; null when the search brought nothing back. */
    public Object data;
}

package belroria;

import com.velreren.video.child.agent.RtcAgentError;

/**
 * What app.belroria.RtcManager reports to the agent call pages: a stream published in the room
 * (onAgentSpeakStart), the agent's conversation stage from a room message (code 3 gives
 * onAgentSpeakEnd, the other accepted codes onResumeTalking), and a failed join (onRtcError).
 * Calls may come on the SDK's threads.
 */
public interface RtcListener {
    void onAgentSpeakStart();

    void onResumeTalking();

    void onAgentSpeakEnd();

    void onRtcError(RtcAgentError code);
}

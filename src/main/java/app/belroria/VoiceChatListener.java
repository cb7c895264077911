/*
 * Callback set for an agent error, the agent being ready, and room join and leave events.
 */
package app.belroria;

import com.velreren.video.child.agent.RtcAgentError;

public interface VoiceChatListener {
    void onAgentError(RtcAgentError rtcAgentError);

    void onAgentReady();

    void onRoomJoined();

    void onRoomLeft();
}

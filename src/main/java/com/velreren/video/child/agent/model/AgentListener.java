/*
 * Callback pair, one for outgoing and one for incoming AgentMessage objects.
 */
package com.velreren.video.child.agent.model;

public interface AgentListener {
    void onMessageSent(AgentMessage message);

    void onMessageReceived(AgentMessage message);
}

/*
 * Singleton MsgStatus subtype; the private constructor leaves INSTANCE as its only object.
 */
package com.velreren.video.child.agent.model;

public final class AgentMessageState extends MsgStatus {
    public static final AgentMessageState INSTANCE = new AgentMessageState();

    private AgentMessageState() {
        super();
    }

}

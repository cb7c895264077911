/*
 * Singleton MsgStatus subtype; the private constructor leaves INSTANCE as its only object.
 */
package com.velreren.video.child.agent.model;

public final class NullMessageState extends MsgStatus {
    public static final NullMessageState INSTANCE = new NullMessageState();

    private NullMessageState() {
        super();
    }

}

/*
 * Singleton MsgStatus subtype; the private constructor leaves INSTANCE as its only object.
 */
package com.velreren.video.child.agent.model;

public final class UserMessageState extends MsgStatus {
    public static final UserMessageState INSTANCE = new UserMessageState();

    private UserMessageState() {
        super();
    }


}

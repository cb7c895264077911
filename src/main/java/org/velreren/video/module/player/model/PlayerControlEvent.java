/*
 * Keeps its own copy of the event code because PlayerEvent holds its copy in a private field with
 * no getter.
 */
package org.velreren.video.module.player.model;

/**
 * 播控类型的事件
 */
public class PlayerControlEvent extends PlayerEvent {

    private int eventType;


    public PlayerControlEvent(int eventType) {
        super(eventType);
        this.eventType = eventType;
    }

    public int getEventType() {
        return eventType;
    }

}

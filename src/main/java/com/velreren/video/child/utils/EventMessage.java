package com.velreren.video.child.utils;

/**
 * Chainable event holder; setData and setEventID return the raw type, so calls chained after them
 * lose T.
 */
public class EventMessage<T> {
    private int eventId;
    private T data;
    private int position;

    public EventMessage setData(T date) {
        this.data = date;
        return this;
    }


    public int getPosition() {
        return position;
    }

    public EventMessage<T> setPosition(int position) {
        this.position = position;
        return this;
    }

    public int getEventID() {
        return eventId;
    }

    public EventMessage setEventID(int eventId) {
        this.eventId = eventId;
        return this;
    }

    public T getData() {
        return data;
    }


}

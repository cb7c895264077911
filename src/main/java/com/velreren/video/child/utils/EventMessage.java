/*
 * Carries a generic event with chainable setters: one int id, an arbitrary payload and a list
 * position. Each id-style setter (eventId, type, code, eventType, action, what) writes the same
 * field, so whichever is called last wins and any id getter returns that value.
 */
package com.velreren.video.child.utils;

public class EventMessage<T> {
    private int eventId;
    private T data;
    private int position;

    /**
     * Returns the raw EventMessage type, so a chain that starts here loses the payload's generic
     * type; setPayload returns EventMessage<T>.
     */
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

    // The id and the data also go by the names the other EventMessage variants used
    // (eventId, type, code, eventType; payload).

    public int getEventId() {
        return eventId;
    }

    public EventMessage<T> setEventId(int eventId) {
        this.eventId = eventId;
        return this;
    }

    public int getType() {
        return eventId;
    }

    public EventMessage<T> setType(int type) {
        this.eventId = type;
        return this;
    }

    public int getEventType() {
        return eventId;
    }

    public EventMessage<T> setEventType(int type) {
        this.eventId = type;
        return this;
    }

    public int getCode() {
        return eventId;
    }

    public EventMessage<T> setCode(int code) {
        this.eventId = code;
        return this;
    }

    public T getPayload() {
        return data;
    }

    public EventMessage<T> setPayload(T payload) {
        this.data = payload;
        return this;
    }

    public EventMessage<T> setAction(int action) {
        this.eventId = action;
        return this;
    }

    public EventMessage<T> setWhat(int what) {
        this.eventId = what;
        return this;
    }
}

package com.velreren.video.child.utils;

/**
 * An EventBus event of the book and audio pages: an event id (or a code) and its data, built by
 * chaining the setters.
 */
public class EventBuilder<T> {

    private int eventId;
    private int code;
    public T data;

    public EventBuilder() {
    }

    public EventBuilder<T> setEventId(int eventId) {
        this.eventId = eventId;
        return this;
    }

    public EventBuilder<T> setEventID(int eventId) {
        this.eventId = eventId;
        return this;
    }

    public EventBuilder<T> setCode(int code) {
        this.code = code;
        return this;
    }

    public EventBuilder<T> setData(T data) {
        this.data = data;
        return this;
    }

    public int getEventId() {
        return eventId;
    }

    public int getEventID() {
        return eventId;
    }

    public int getCode() {
        return code;
    }

    public T getData() {
        return data;
    }

    @Override
    public String toString() {
        return "EventBuilder{eventId=" + eventId + ", code=" + code + ", data=" + data + "}";
    }
}

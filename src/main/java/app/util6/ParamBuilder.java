package app.util6;

/**
 * Event message posted on the app's EventBus: an int event id (set and read as limit, eventId or
 * what; all three name the same id) and a payload (set and read as value or data; both name the
 * same payload). The setters return this, so a message is built in one chain and posted.
 * The two fields are public as well, for the Kotlin callers that assign them directly.
 */
public class ParamBuilder<T> {

    public int limit;
    public T value;
    /** A number that goes with the event (a duration, or the index of the entry it concerns). */
    public int duration;

    public ParamBuilder<T> setLimit(int limit) {
        this.limit = limit;
        return this;
    }

    public int getLimit() {
        return limit;
    }

    public ParamBuilder<T> setEventId(int eventId) {
        this.limit = eventId;
        return this;
    }

    public int getEventId() {
        return limit;
    }

    public int getWhat() {
        return limit;
    }

    public ParamBuilder<T> setDuration(int duration) {
        this.duration = duration;
        return this;
    }

    public ParamBuilder<T> setValue(T value) {
        this.value = value;
        return this;
    }

    public T getValue() {
        return value;
    }

    public ParamBuilder<T> setData(T data) {
        this.value = data;
        return this;
    }

    public T getData() {
        return value;
    }
}

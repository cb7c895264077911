package helper;

/**
 * An EventBus event that carries only a numeric code, such as the sticky 4258 posted when the
 * startup login check has finished.
 */
public class SimpleEvent {
    private int code;

    /** Sets the code and returns this event, so it can be built and posted in one expression. */
    public SimpleEvent setValue(int code) {
        this.code = code;
        return this;
    }

    public int getCode() {
        return code;
    }
}

/*
 * Holds a string together with the wall-clock milliseconds at which create() built it.
 */
package app.model2;

public class TimedValue {
    public String value;
    public long createdAt;

    public static TimedValue create(String raw) {
        TimedValue value = new TimedValue();
        value.value = raw;
        value.createdAt = System.currentTimeMillis();
        return value;
    }
}

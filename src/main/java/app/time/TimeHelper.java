/*
 * Empty final class with only a public no-argument constructor.
 */
package app.time;

public final class TimeHelper {
    public TimeHelper() {
    }
}

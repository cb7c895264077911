/*
 * Logging contract that takes either format parameters or a message with a throwable.
 */
package app.stats3;

public interface Logger2 {
    void log(String message, Object... parameters);

    void log(String message, Throwable error);
}

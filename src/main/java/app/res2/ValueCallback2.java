package app.res2;

/**
 * Receives a value.
 *
 * @param <T> value type
 */
public interface ValueCallback2<T> {
    /**
     * Receives a value.
     *
     * @param value the value
     */
    void accept(T value);
}

/*
 * Generic callback that hands a single result of type T to onResult.
 */
package app.callbacks2;

public interface Callback2<T> {
    void onResult(T data);
}

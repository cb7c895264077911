/*
 * Result callback: onSuccess receives typed data, onFailed an untyped failure value.
 */
package http3;

public interface Callback2<T> {
    void onSuccess(T data);
    void onFailed(Object data);
}

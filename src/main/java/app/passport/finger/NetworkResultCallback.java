/*
 * Delivers a typed success value, a coded failure, or a network error.
 */
package app.passport.finger;

public interface NetworkResultCallback<T> {
    void onSuccess(T t);
    void onFailed(String code, String error);
    void onNetworkError();
}

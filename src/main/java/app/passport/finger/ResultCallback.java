/*
 * Delivers typed data, a coded failure, or a thrown error to the caller.
 */
package app.passport.finger;

public interface ResultCallback<T> {
    void onSuccess(T data);
    void onFailed(String code, String message);
    void onError(Throwable e);

}

/*
 * Receives the outcome of an asynchronous call, either a result or a throwable.
 */
package app.network2;

public interface Callback2<ResultType> {
    void onError(Throwable throwable);

    void onSuccess(ResultType result);
}

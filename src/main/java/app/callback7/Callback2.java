/*
 * Callback contract that delivers either a typed result or an error code with its description.
 */
package app.callback7;

public interface Callback2<T> {

    void onSuccess(T t);

    void onError(String errCode, String errInfo);

}

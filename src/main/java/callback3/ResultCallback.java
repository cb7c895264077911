/*
 * Async result contract: onSuccess delivers a T, and onError delivers a throwable with a code and
 * message.
 */
package callback3;

public interface ResultCallback<T> {
    void onSuccess(T responds);
    void onError(Throwable e, int code, String msg);
}

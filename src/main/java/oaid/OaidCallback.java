/*
 * Receives the result of an OAID request: the value on success, or the exception on failure.
 */
package oaid;

public interface OaidCallback {
    void onSuccess(String oaid);

    void onFailure(Exception e);
}

/*
 * Receives the outcome of an authorization step as a code and a message.
 */
package app.peltetro.callback;

public interface AuthCallback {
    void onAuthResult(String code, String msg);
}

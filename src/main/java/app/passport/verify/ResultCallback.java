/*
 * Reports success with one string, or failure with a code and reason.
 */
package app.passport.verify;

public interface ResultCallback {
    void onFailed(String result, String reason);

    void onSuccess(String result);
}

/*
 * Callback contract where onGetToken delivers a string result and onFail signals failure without
 * details.
 */
package login.callback;

public interface TokenCallback {

    void onGetToken(String str);

    void onFail();
}

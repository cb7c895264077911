/*
 * Declares a single no-argument callback, onResult, that returns nothing.
 */
package app.login2;

public interface PassportCallback {
    void onResult();
}

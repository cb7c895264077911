/*
 * Single shared slot for the pending login callback; each new login overwrites it.
 */
package app.login4;

public class CallbackHolder {

    private static CallbackHolder instance = new CallbackHolder();

    public static CallbackHolder getInstance() {
        return instance;
    }

    public LoginCallback callback;
}

package app.passport;

import org.velreren.video.module.icommunication.Callback;

/**
 * Told the result of a login the app started: onSuccess when the user logged in, onFail when the
 * login page closed without a login. {@link #callback} holds the one waiting for the login page
 * that is open now; the page takes it and clears it when it finishes.
 */
public abstract class LoginModuleCallback extends Callback<Object> {

    /** The callback of the login in progress, or null. */
    public static LoginModuleCallback callback;
}

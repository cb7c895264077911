package app.passport;

import login.LoginListener;

/**
 * A LoginListener that ignores every change; a listener overrides only the changes it cares
 * about.
 */
public abstract class LoginListenerAdapter implements LoginListener {

    @Override
    public void login() {
    }

    @Override
    public void logout() {
    }

    @Override
    public void onLoginUserInfoChanged() {
    }
}

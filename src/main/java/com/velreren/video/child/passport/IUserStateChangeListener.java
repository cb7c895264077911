/*
 * Receives the login, logout and login-user-info-changed events fanned out by
 * PassportCallbackImpl.
 */
package com.velreren.video.child.passport;

public interface IUserStateChangeListener {
    void login();

    void logout();

    void onLoginUserInfoChanged();
}

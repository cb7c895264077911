package com.iqiyi.passportsdk.login;

/**
 * A submit that waits for a login: told once whether the login succeeded or failed.
 */
public interface AiVideoPreSubmitEvent {
    void loginSuccess();

    void onLoginFailed();
}

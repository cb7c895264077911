package com.iqiyi.passportsdk.login;

/**
 * A login callback that does nothing on either outcome, for callers that care about only one of
 * them and override just that.
 */
public class LoginCallbackAdapter extends LoginCallback<Object> {

    @Override
    public void onLoginSuccess() {
    }

    @Override
    public void onLoginFailed() {
    }
}

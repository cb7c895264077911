package com.iqiyi.qyplayercardview.event;

/** Told that the login a card action waited for succeeded. */
public interface LoginCallback {
    void onLoginSuccess();
}

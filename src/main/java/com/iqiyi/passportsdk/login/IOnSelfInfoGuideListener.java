package com.iqiyi.passportsdk.login;

/**
 * Told when the guide that asks a new account for its nickname, icon and other info has ended, so
 * the page that started it can go on.
 */
public interface IOnSelfInfoGuideListener {
    void onSuccess(Object result);
}

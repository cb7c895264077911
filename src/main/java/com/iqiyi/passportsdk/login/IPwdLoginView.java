package com.iqiyi.passportsdk.login;

import com.iqiyi.passportsdk.bean.CheckEnvResult;

/**
 * What the password login presenter tells its page. The full-screen page and the lite page name
 * several of the same events differently; each pair here is one event, the first name is the one
 * the presenter calls and by default it goes on to the second, so a page overrides whichever name
 * it uses.
 */
public interface IPwdLoginView {

    /** The login request went out. */
    default void showLoading() {
        onLoadingShown();
    }

    default void onLoadingShown() {
    }

    /** The login request came back. */
    default void dismissLoading() {
        onLoadingDismissed();
    }

    default void onLoadingDismissed() {
    }

    /** The request did not reach the server or got no answer. */
    default void onNetworkError() {
        onTimeout();
    }

    default void onTimeout() {
    }

    /** Any other refusal, with the server's code and message. */
    default void onLoginFailed(String code, String msg) {
        onShowMessage(code, msg);
    }

    default void onShowMessage(String code, String msg) {
    }

    /** P00801: this device is new, the account has to be verified on it. */
    default void onErrorP00801() {
        onNewDeviceLogin();
    }

    default void onNewDeviceLogin() {
    }

    /** P00803: the new device is verified on the web page (by e-mail). */
    default void onErrorP00803() {
        onVerifyDeviceH5();
    }

    default void onVerifyDeviceH5() {
    }

    /** P00807: the account's phone has to be verified first. */
    default void onErrorP00807() {
        onVerifyPhoneEntrance();
    }

    default void onVerifyPhoneEntrance() {
    }

    /** P00908: the account is protected; the page opens the login-protect page. */
    default void onLoginProtect(String token) {
        onShowToast(token);
    }

    default void onShowToast(String msg) {
    }

    /** The account is held by the system (the page's "system preserve" dialog). */
    default void onAccountPreserved(String token) {
        onShowVerifyDialog(token);
    }

    default void onShowVerifyDialog(String firstLoginSmsContent) {
    }

    /** P00223: an environment check (its level, auth type and token) comes before the login. */
    void onCheckEnvResult(CheckEnvResult result);

    void onLoginSecondVerify(String token, String title);

    /** Signed in; the user's details are loaded. */
    void onLoginSuccess();
}

package com.iqiyi.passportsdk.callback;

/**
 * The answer to a passport request a page makes (an SMS code sent, a login by SMS code): done,
 * refused by the server, not sent for want of a network, or held back until the slide check is
 * passed.
 */
public interface RequestCallback {

    void onSuccess();

    /**
     * The server refused: code is its error code, msg its message.
     */
    void onFailed(String code, String msg);

    void onNetworkError();

    /**
     * The server wants the slide check first (its answer P00223). A page without one hears a
     * refusal.
     */
    default void onSlideVerification() {
        onFailed("P00223", null);
    }
}

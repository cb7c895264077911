package com.iqiyi.passportsdk.register;

/**
 * The answer to a request for an SMS code (RegisterManager.getSmsCode and its variants): sent,
 * refused, or one of the checks the server may ask for first.
 */
public interface GetSmsCodeCallback {

    /**
     * The code was sent.
     */
    void onSuccess();

    /**
     * The server refused: code is its error code, msg its message.
     */
    void onFailed(String code, String msg);

    /**
     * The request did not reach the server.
     */
    void onNetworkError();

    /**
     * The server wants a picture code first; msg is its message. A page that offers no picture
     * code ignores it.
     */
    default void onNeedVcode(String msg) {
    }

    /**
     * The server wants the slide check first. A page that offers no slide check ignores it.
     */
    default void onSlideVerification() {
    }

    /**
     * The server wants the user to send an SMS up instead. A page that offers no upstream SMS
     * ignores it.
     */
    default void onVerifyUpSMS() {
    }
}

package com.iqiyi.passportsdk.sms;

/**
 * The answer to a lite page's SMS request for a phone (see {@link SmsLoginManager}): done, the
 * slide check wanted first, the upstream SMS wanted instead (the daily limit is reached), or
 * refused with the server's message and code.
 */
public interface SmsLoginCallback {

    void onSuccess();

    /** The server wants the slide check first. */
    void onNeedVerify();

    /** The server wants the user to send an SMS up instead. */
    void onNeedGuide();

    /** Refused: the server's message and code (both null-able; a network failure has no code). */
    void onFailed(String errorMsg, String errorCode);
}

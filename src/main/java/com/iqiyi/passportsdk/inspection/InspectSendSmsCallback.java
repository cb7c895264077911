package com.iqiyi.passportsdk.inspection;

/**
 * The answer to sending the SMS code of a security check (account inspection, second
 * verification): sent, to be verified by an SMS the user sends up instead, refused, or not
 * reached.
 */
public interface InspectSendSmsCallback {

    void onSuccess();

    /**
     * The server wants the user to send an SMS up instead of receiving one.
     */
    void onVerifyUpSMS();

    /**
     * The server refused: code is its error code, msg its message.
     */
    void onFailed(String code, String msg);

    void onNetworkError();
}

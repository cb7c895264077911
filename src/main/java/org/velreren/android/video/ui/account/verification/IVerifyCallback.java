package org.velreren.android.video.ui.account.verification;

/**
 * The result of a phone verification step run by PhoneVerifyHandler (obtaining the phone number,
 * an access token, or verifying the number).
 */
public interface IVerifyCallback {

    /**
     * The step succeeded; result is the token or phone number the step produces.
     */
    void onSuccess(String result);

    /**
     * The step failed: code is the server's error code (empty when the network failed), message
     * its text.
     */
    void onFailed(String code, String message);
}

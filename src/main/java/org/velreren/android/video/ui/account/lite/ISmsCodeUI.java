package org.velreren.android.video.ui.account.lite;

/**
 * A page that asks for an SMS code (LiteSmsVerifyUI, PhoneVerifySmsCodeUI, PhoneVerifyEmailCodeUI),
 * as its SmsCodeViewHolder drives it.
 */
public interface ISmsCodeUI {

    /**
     * All digits of the code have been typed: verify it.
     */
    void onSmsCodeFill();

    /**
     * The user asked for the code to be sent again.
     */
    void onClickRetry();

    /**
     * A code read from a received SMS (or pasted): fill it into the boxes.
     */
    void onPasteSms(String content);

    /**
     * Shows the soft keyboard for the given box.
     */
    void showKeyboard(android.view.View focusView);
}

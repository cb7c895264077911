package org.velreren.android.video.pay.models;

/**
 * The SMS code answer: the plan code to pay with, and the message when no code was sent.
 */
public class SmsCodeResult {
    public String code = "";
    public String msg = "";
    public String planCode = "";
}

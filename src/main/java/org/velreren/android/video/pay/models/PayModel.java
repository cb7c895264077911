package org.velreren.android.video.pay.models;

/**
 * A pay server answer as the old pay pages get it in a handler message: the raw response (data),
 * which the next page parses, and the server's message text for a failure.
 */
public class PayModel {
    public String data = "";
    public String message = "";
}

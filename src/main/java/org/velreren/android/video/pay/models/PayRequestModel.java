package org.velreren.android.video.pay.models;

/**
 * A confirm request for an order paid on a pay channel's web page: the order, its pay type and
 * channel, the user's cookie and the platform's extra values.
 */
public class PayRequestModel {
    public String authCookie = "";
    public String orderId = "";
    public String payType = "";
    public String channel = "";
    public String extra = "";
    /** A wallet recharge's fee, in fen. */
    public String fee = "";
}

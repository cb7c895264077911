package org.velreren.android.video.pay.common.models;

/**
 * The older common cashier's order request: the partner's order number, the partner, platform,
 * version and signature from the cashier address, the client info, and the cashier and pay types
 * of a payment.
 */
public class PayOrder {
    public String partnerOrderNo;
    public String partner;
    public String platform;
    public String version;
    public String sign;
    public String clientInfo;
    public String cashierType;
    public String payType;
}

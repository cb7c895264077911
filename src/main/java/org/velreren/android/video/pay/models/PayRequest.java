package org.velreren.android.video.pay.models;

/**
 * A pay request as the pay pages hand it to the pay helper: the service, product and amount, the
 * pay type, the user, the page's statistics values and the coupon, card and auto-renew choices.
 */
public class PayRequest {
    public String serviceCode = "";
    public String pid = "";
    public String payType = "";
    public String payment = "";
    public int amount;
    public int vipAmount;
    public String plancode = "";
    public String skuCode = "";
    public String partner = "";
    public String platform = "";
    public String orderId = "";
    public String cookie = "";
    public String usercookie = "";
    public String authCookie = "";
    public String userId = "";
    public String userName = "";
    public String email = "";
    public String aid = "";
    public String fc = "";
    public String fr = "";
    public String pageRseat = "";
    public String pageBlock = "";
    public String pageRpage = "";
    public String extraParams = "";
    public String extra = "";
    public String extendInfo = "";
    public String couponKey = "";
    public String couponCode = "";
    public String autoRenew = "";
    public String rememberCard = "";
    public String cardType = "";
    public String cardPassword = "";
    public String authCode = "";
    public String passportAuthCode = "";
    /** The bank card page version the VIP order pages send. */
    public String cardVersion = "";
}

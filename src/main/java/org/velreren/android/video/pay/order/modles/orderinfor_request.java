package org.velreren.android.video.pay.order.modles;

/**
 * The VIP order page's order request: the parameters the page fills in for the order address.
 */
public class orderinfor_request {

    public String appKey = "";
    public String amount = "";
    public String payType = "";
    public String couponKey = "";
    public String productCode = "";
    public String userId = "";
    public String partnerCode = "";
    public String extendParams = "";
    public String couponAutoBuy = "";
    public String payAutoRenew = "";
    public String clientVersion = "";
    public String aid = "";
    public String fc = "";
    public String fr = "";
}

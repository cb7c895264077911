/*
 * Plain holder for a pay-order response that PayDoPayDataParser fills. Most string fields default
 * to "" so an absent key leaves an empty value rather than null.
 */
package com.iqiyi.pay.vippayment.models;

import com.iqiyi.basepay.parser.PayBaseModel;

public class PayDoPayData extends PayBaseModel {

    public String code;
    public String message;
    public String payType = "";
    public String serviceCode = "";
    public String content = "";
    public String orderCode = "";
    public String sign = "";
    public String timeStamp = "";
    public String nonceNum = "";
    public String wpackage = "";
    public String partnerId = "";
    public String prepayId = "";
    public String order_code = "";
    public String reason;
    public String redirectUrl = "";

    public String respcode;
    public String orderId = "";
    public String wxsign_url = "";

    /**
     * Built only when payType is "70"; otherwise it stays null.
     */
    public SmsPayData mSMPayData = null;
    public String peopleId = "";

    public String isFingerprintOpen = "";

}

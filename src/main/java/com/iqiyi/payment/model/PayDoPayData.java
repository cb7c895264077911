/*
 * Holds a do-pay response as public fields with no parsing of its own.
 */
package com.iqiyi.payment.model;

import com.iqiyi.basepay.parser.PayBaseModel;

public class PayDoPayData extends PayBaseModel {
    /**
     * code, message, reason and respcode start null; every other string starts empty, so only
     * these four need null checks before use.
     */
    public String code;
    public String content = "";
    public String isFingerprintOpen = "";
    public String message;
    public String nonceNum = "";
    public String orderCode = "";
    public String orderId = "";
    public String order_code = "";
    public String partnerId = "";
    public String payType = "";
    public String peopleId = "";
    public String prepayId = "";
    public String reason;
    public String redirectUrl = "";
    public String respcode;
    public String serviceCode = "";
    public String sign = "";
    public String timeStamp = "";
    public String wpackage = "";
    public String wxsign_url = "";
}

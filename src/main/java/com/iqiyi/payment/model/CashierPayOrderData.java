/*
 * Holds the fields of a cashier pay-order response as public mutable fields, with no parsing logic
 * of its own.
 */
package com.iqiyi.payment.model;

import com.iqiyi.basepay.parser.PayBaseModel;

public class CashierPayOrderData extends PayBaseModel {
    public String appid = "";
    public String cardId = "";
    public String channelCode = "";
    public String channelData = "";
    public String channelMsg = "";
    /**
     * code, message, name, partner_order_no, pay_type and shortPayType start as null, unlike the
     * other strings, which start empty, so readers of these six must allow for null.
     */
    public String code;
    public String content = "";
    public String contentType = "";
    public String create_time = "";
    public String data = "";
    public String errorCode = "";
    public String errorMsg = "";
    public String fee = "";
    public String isFingerprintOpen = "";
    public String is_wallet_pwd_set = "";
    public String key = "";
    public String mpackage = "";
    /**
     * This is the only non-string field, and it defaults to false.
     */
    public boolean market_display = false;
    public String message;
    public String name;
    public String noncestr = "";
    public String order_code = "";
    public String orderId = "";
    public String partner = "";
    public String partner_order_no;
    public String partnerid = "";
    public String pay_center_order_code = "";
    public String pay_type;
    public String payData = "";
    public String platform = "";
    public String pre_entrustweb_id = "";
    public String prepayid = "";
    public String shortPayType;
    public String sign = "";
    public String status = "";
    public String timestamp = "";
    public String wxsign_url = "";
}

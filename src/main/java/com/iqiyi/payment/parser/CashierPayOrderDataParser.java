/*
 * Turns a cashier order-creation response into a flat CashierPayOrderData by reading top-level
 * status fields, then the data object, then a nested business object. Each level is read only when
 * its parent object is present, so fields below a missing level keep the model's defaults. The raw
 * text of data and of the business object is kept too, so callers can use either the parsed fields
 * or the original JSON.
 */
package com.iqiyi.payment.parser;

import com.iqiyi.basepay.parser.PayBaseParser;
import com.iqiyi.payment.model.CashierPayOrderData;

import org.json.JSONObject;

import app.util8.AppUtils;

public class CashierPayOrderDataParser extends PayBaseParser<CashierPayOrderData> {
    @Override
    public CashierPayOrderData parse(JSONObject json) {
        CashierPayOrderData cashierPayOrderData = new CashierPayOrderData();
        cashierPayOrderData.code = readString(json, "code");
        cashierPayOrderData.message = readString(json, "message");
        // message falls back to msg only when message is null or empty; a non-empty message wins
        // even if msg is also sent.
        if (AppUtils.isNullOrEmpty(cashierPayOrderData.message)) {
            cashierPayOrderData.message = readString(json, "msg");
        }
        JSONObject dataJson = readObj(json, "data");
        if (dataJson != null) {
            // contentType is read from the outer object, not from data, but it is assigned only
            // when data exists.
            cashierPayOrderData.contentType = readString(json, "contentType");
            // Keeps the whole data object as a JSON string next to the individual fields read
            // below.
            cashierPayOrderData.data = dataJson.toString();
            cashierPayOrderData.partner_order_no = readString(dataJson, "partner_order_no");
            cashierPayOrderData.pay_type = readString(dataJson, "pay_type");
            // pay_type and payType are distinct keys, stored in separate fields.
            cashierPayOrderData.shortPayType = readString(dataJson, "payType");
            cashierPayOrderData.create_time = readString(dataJson, "create_time");
            cashierPayOrderData.order_code = readString(dataJson, "order_code");
            cashierPayOrderData.orderId = readString(dataJson, "orderId");
            cashierPayOrderData.partner = readString(dataJson, "partner");
            cashierPayOrderData.key = readString(dataJson, "key");
            cashierPayOrderData.pay_center_order_code = readString(dataJson, "pay_center_order_code");
            cashierPayOrderData.status = readString(dataJson, "status");
            cashierPayOrderData.content = readString(dataJson, "content");
            cashierPayOrderData.channelCode = readString(dataJson, "channel_code");
            cashierPayOrderData.channelData = readString(dataJson, "channel_data");
            cashierPayOrderData.channelMsg = readString(dataJson, "channel_msg");
            cashierPayOrderData.wxsign_url = readString(dataJson, "url");
            cashierPayOrderData.name = readString(dataJson, "name");
            cashierPayOrderData.is_wallet_pwd_set = readString(dataJson, "is_wallet_pwd_set");
            cashierPayOrderData.fee = readString(dataJson, "fee");
            JSONObject businessJson = readObj(dataJson, "business_data");
            // Prefers business_data and uses businessData only when the snake_case key gives no
            // object. Example: data with only businessData uses that object; with both present,
            // business_data wins.
            if (businessJson == null && readObj(dataJson, "businessData") != null) {
                businessJson = readObj(dataJson, "businessData");
            }
            if (businessJson != null) {
                cashierPayOrderData.payData = businessJson.toString();
                cashierPayOrderData.appid = readString(businessJson, "appid");
                cashierPayOrderData.mpackage = readString(businessJson, "package");
                cashierPayOrderData.prepayid = readString(businessJson, "prepayid");
                cashierPayOrderData.partnerid = readString(businessJson, "partnerid");
                cashierPayOrderData.noncestr = readString(businessJson, "noncestr");
                cashierPayOrderData.timestamp = readString(businessJson, "timestamp");
                cashierPayOrderData.sign = readString(businessJson, "sign");
                cashierPayOrderData.pre_entrustweb_id = readString(businessJson, "pre_entrustweb_id");
            }
        }
        return cashierPayOrderData;
    }
}

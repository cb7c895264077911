/*
 * Turns a cashier pay-order JSON reply into a CashierPayOrderData in one pass: code and message
 * from the top level, order and channel fields from "data", and app-payment signing fields from
 * "data.business_data". A missing "data" or "business_data" object skips that block and leaves the
 * model's defaults in place, and a new object is returned in every case.
 */
package com.iqiyi.pay.commonpayment.parsers;

import android.support.annotation.NonNull;
import android.support.annotation.Nullable;

import com.iqiyi.basepay.parser.PayBaseParser;
import com.iqiyi.basepay.util.CommonUtils;
import com.iqiyi.pay.commonpayment.models.CashierPayOrderData;

import org.json.JSONObject;

public class CashierPayOrderDataParser extends PayBaseParser<CashierPayOrderData> {

    @Nullable
    @Override
    public CashierPayOrderData parse(@NonNull JSONObject json) {
        CashierPayOrderData payOrderData = new CashierPayOrderData();
        payOrderData.code = readString(json, "code");
        payOrderData.message = readString(json, "message");

        // Some replies carry their text under "msg"; it is read only when "message" gave an empty
        // value.
        if (CommonUtils.isEmpty(payOrderData.message)) {
            payOrderData.message = readString(json, "msg");
        }

        JSONObject dataobj = readObj(json, "data");
        if (dataobj != null) {
            // Keeps the whole data object as JSON text before picking single fields out of it.
            payOrderData.data = dataobj.toString();
            payOrderData.partner_order_no = readString(dataobj, "partner_order_no");
            payOrderData.pay_type = readString(dataobj, "pay_type");
            payOrderData.create_time = readString(dataobj, "create_time");
            payOrderData.order_code = readString(dataobj, "order_code");
            payOrderData.partner = readString(dataobj, "partner");
            payOrderData.key = readString(dataobj, "key");
            payOrderData.pay_center_order_code = readString(dataobj, "pay_center_order_code");
            payOrderData.status = readString(dataobj, "status");
            payOrderData.content = readString(dataobj, "content");
            payOrderData.channelCode = readString(dataobj, "channel_code");
            payOrderData.channelData = readString(dataobj, "channel_data");
            payOrderData.channelMsg = readString(dataobj, "channel_msg");
            // The JSON key read here is "url", not the field's name.
            payOrderData.wxsign_url = readString(dataobj, "url");
            JSONObject businessData = readObj(dataobj, "business_data");
            if (businessData != null) {
                payOrderData.payData = businessData.toString();
                payOrderData.appid = readString(businessData, "appid");
                // Stored as mpackage because package is a reserved word in Java.
                payOrderData.mpackage = readString(businessData, "package");
                payOrderData.prepayid = readString(businessData, "prepayid");

                payOrderData.partnerid = readString(businessData, "partnerid");
                payOrderData.noncestr = readString(businessData, "noncestr");
                payOrderData.timestamp = readString(businessData, "timestamp");
                payOrderData.sign = readString(businessData, "sign");
                // Read from the key "sigtype".
                payOrderData.signType = readString(businessData, "sigtype");
            }
        }
        return payOrderData;
    }
}

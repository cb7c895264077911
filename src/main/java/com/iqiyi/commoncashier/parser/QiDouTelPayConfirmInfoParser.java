/*
 * Copies a payment confirmation into QiDouTelPayConfirmInfo: the code, the top-level message
 * stored as msg, then, when a data object exists, the order status, order identifiers, create and
 * pay times, pay types, fee details, service, user, partner and mobile values, each read as a
 * string.
 */
package com.iqiyi.commoncashier.parser;

import com.iqiyi.basepay.parser.PayBaseParser;
import com.iqiyi.commoncashier.model.QiDouTelPayConfirmInfo;

import org.json.JSONObject;

public class QiDouTelPayConfirmInfoParser extends PayBaseParser<QiDouTelPayConfirmInfo> {
    @Override
    public QiDouTelPayConfirmInfo parse(JSONObject jsonObj) {
        QiDouTelPayConfirmInfo cashierInfo = new QiDouTelPayConfirmInfo();
        cashierInfo.code = jsonObj.optString("code");
        // msg is filled from the key message, not from a key named msg.
        cashierInfo.msg = jsonObj.optString("message");
        JSONObject dataObj = jsonObj.optJSONObject("data");
        // Without data every order field keeps the model's initial value; with data, optString
        // turns any missing key into an empty string rather than null.
        if (dataObj != null) {
            cashierInfo.status = dataObj.optString("status");
            cashierInfo.order_code = dataObj.optString("order_code");
            cashierInfo.create_time = dataObj.optString("create_time");
            cashierInfo.pay_time = dataObj.optString("pay_time");
            cashierInfo.pay_type = dataObj.optString("pay_type");
            cashierInfo.base_pay_type = dataObj.optString("base_pay_type");
            cashierInfo.fee = dataObj.optString("fee");
            cashierInfo.fee_unit = dataObj.optString("fee_unit");
            cashierInfo.fee_code = dataObj.optString("fee_code");
            cashierInfo.service_id = dataObj.optString("service_id");
            cashierInfo.uid = dataObj.optString("uid");
            cashierInfo.partner = dataObj.optString("partner");
            cashierInfo.partner_order_no = dataObj.optString("partner_order_no");
            cashierInfo.mobile = dataObj.optString("moblie");
            // This reads "extra_common_param", the key matching the field name.
            cashierInfo.extra_common_param = dataObj.optString("extra_common_param");
        }
        return cashierInfo;
    }
}

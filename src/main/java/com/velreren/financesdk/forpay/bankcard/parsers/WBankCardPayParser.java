/*
 * Parses a card payment reply into a WBankCardPayModel. The raw JSON text is kept in jsonData and
 * code and msg are read; the code then picks which data fields to copy: the full order record on
 * A00000, the SMS challenge fields on RISK00001, and nothing for CARD00006, SMS00002, RISK00002 or
 * any other code.
 */
package com.velreren.financesdk.forpay.bankcard.parsers;

import com.velreren.financesdk.forpay.bankcard.models.WBankCardPayModel;
import com.velreren.financesdk.forpay.base.parser.PayBaseParser;

import org.json.JSONObject;

public class WBankCardPayParser extends PayBaseParser<WBankCardPayModel> {

    @Override
    public WBankCardPayModel parse(JSONObject jsonObj) {

        WBankCardPayModel model = new WBankCardPayModel();

        // Keeps the whole reply as text before any field is read.
        model.jsonData = jsonObj.toString();

        model.code = readString(jsonObj, "code");
        model.msg = readString(jsonObj, "msg");

        JSONObject dataObj = readObj(jsonObj, "data");

        // On A00000, order, amount, user, partner and service fields are all copied from data.
        if (model.code.equals("A00000")) {

            model.order_code = readString(dataObj, "order_code");
            model.create_time = readString(dataObj, "create_time");
            model.order_status = readString(dataObj, "order_status");

            // fee is kept as a string, not parsed as a number.
            model.fee = readString(dataObj, "fee");

            model.uid = readString(dataObj, "uid");
            model.pay_type = readString(dataObj, "pay_type");
            model.subject = readString(dataObj, "subject");
            model.partner = readString(dataObj, "partner");
            model.mobile = readString(dataObj, "mobile");
            model.partner_order_no = readString(dataObj, "partner_order_no");

            model.extra_common_param = readString(dataObj, "extra_common_param");
            model.service_id = readString(dataObj, "service_id");
            model.pid = readString(dataObj, "pid");

        } else if (model.code.equals("CARD00006") || model.code.equals("SMS00002")) {
            // 这两种情况无需解析 data

        } else if (model.code.equals("RISK00001")) {
            // 交易被风控拦截，需要走验证码的流程。

            model.mobile = readString(dataObj, "mobile");
            // In this branch only mobile, sms_key, sms_code_length and sms_template are read, and
            // the code length stays a string.
            model.sms_key = readString(dataObj, "sms_key");
            model.sms_code_length = readString(dataObj, "sms_code_length");
            model.sms_template = readString(dataObj, "sms_template");

        } else if (model.code.equals("RISK00002")) {
            // 无需解析 data
        }

        // Codes outside the four branches leave every data field at its model default.
        return model;
    }

}

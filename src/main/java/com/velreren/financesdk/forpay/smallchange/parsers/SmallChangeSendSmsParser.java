/*
 * Parses the SMS-send response into SmallChangeSendSmsRespModel. The message text comes from the
 * message key, not msg as in the common parser. order_code and sms_key are read from the nested
 * data object and stay unset when that object is absent.
 */
package com.velreren.financesdk.forpay.smallchange.parsers;

import com.velreren.financesdk.forpay.base.parser.PayBaseParser;
import com.velreren.financesdk.forpay.smallchange.model.SmallChangeSendSmsRespModel;

import org.json.JSONObject;

public class SmallChangeSendSmsParser extends PayBaseParser<SmallChangeSendSmsRespModel> {
    @Override
    public SmallChangeSendSmsRespModel parse(JSONObject json) {
        SmallChangeSendSmsRespModel model = new SmallChangeSendSmsRespModel();
        model.code = readString(json, "code");
        model.msg = readString(json, "message");

        JSONObject dataObj = readObj(json, "data");
        if (dataObj != null) {
            model.order_code = readString(dataObj, "order_code");
            model.sms_key = readString(dataObj, "sms_key");
        }
        return model;
    }
}

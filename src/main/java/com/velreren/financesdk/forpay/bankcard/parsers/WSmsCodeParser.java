/*
 * Parses an SMS-code reply into a WSmsCodeModel. The raw JSON text goes to jsonData and code and
 * msg come from the top level; cache key, order code, channel response code and message, SMS key
 * and transaction sequence come from data.
 */
package com.velreren.financesdk.forpay.bankcard.parsers;

import com.velreren.financesdk.forpay.bankcard.models.WSmsCodeModel;
import com.velreren.financesdk.forpay.base.parser.PayBaseParser;

import org.json.JSONObject;

public class WSmsCodeParser extends PayBaseParser<WSmsCodeModel> {
    @Override
    public WSmsCodeModel parse(JSONObject jsonObj) {
        WSmsCodeModel model = new WSmsCodeModel();
        // Stored before any field is read, so the caller gets the full reply text even when data
        // is absent.
        model.jsonData = jsonObj.toString();

        model.code = readString(jsonObj, "code");
        model.msg = readString(jsonObj, "msg");
        JSONObject dataObj = readObj(jsonObj, "data");

        // The field names keep the server's snake_case keys one to one.
        if (dataObj != null) {
            model.cache_key = readString(dataObj, "cache_key");
            model.order_code = readString(dataObj, "order_code");
            model.channel_resp_code = readString(dataObj, "channel_resp_code");
            model.channel_resp_msg = readString(dataObj, "channel_resp_msg");
            model.sms_key = readString(dataObj, "sms_key");
            model.trans_seq = readString(dataObj, "trans_seq");
        }

        return model;
    }
}

/*
 * Parses the send-SMS reply into a WGetSmsModel: code and msg, then the transaction sequence,
 * cache key, SMS key, order code and fee from data.
 */
package com.velreren.financesdk.forpay.bankcard.parsers;

import com.velreren.financesdk.forpay.bankcard.models.WGetSmsModel;
import com.velreren.financesdk.forpay.base.parser.PayBaseParser;

import org.json.JSONObject;

public class WGetSmsParser extends PayBaseParser<WGetSmsModel> {

    @Override
    public WGetSmsModel parse(JSONObject jsonObj) {
        WGetSmsModel model = new WGetSmsModel();

        model.code = readString(jsonObj, "code");
        model.msg = readString(jsonObj, "msg");

        JSONObject dataObj = readObj(jsonObj, "data");

        if (dataObj != null) {
            // Snake_case keys such as trans_seq map to camelCase fields, and none of them is set
            // when data is missing.
            model.transSeq = readString(dataObj, "trans_seq");
            model.cacheKey = readString(dataObj, "cache_key");
            model.smsKey = readString(dataObj, "sms_key");
            model.orderCode = readString(dataObj, "order_code");

            model.fee = readString(dataObj, "fee");
        }

        return model;
    }

}

/*
 * Maps a user-info verification reply onto WVerifyUserInfoModel: code and msg from the top level,
 * and from data the transaction sequence, SMS and cache keys, order code and fee.
 */
package com.velreren.financesdk.forpay.bankcard.parsers;

import com.velreren.financesdk.forpay.bankcard.models.WVerifyUserInfoModel;
import com.velreren.financesdk.forpay.base.parser.PayBaseParser;

import org.json.JSONObject;

public class WVerifyUserInfoParser extends PayBaseParser<WVerifyUserInfoModel> {
    @Override
    public WVerifyUserInfoModel parse(JSONObject jsonObject) {
        WVerifyUserInfoModel wVerifyUserInfoModel = new WVerifyUserInfoModel();
        // Unlike the two SMS parsers, the raw reply text is not kept.
        wVerifyUserInfoModel.code = readString(jsonObject, "code");
        wVerifyUserInfoModel.msg = readString(jsonObject, "msg");

        JSONObject jsonObjectData = readObj(jsonObject, "data");
        if (jsonObjectData != null) {
            wVerifyUserInfoModel.trans_seq = readString(jsonObjectData, "trans_seq");
            wVerifyUserInfoModel.sms_key = readString(jsonObjectData, "sms_key");
            wVerifyUserInfoModel.cache_key = readString(jsonObjectData, "cache_key");
            wVerifyUserInfoModel.order_code = readString(jsonObjectData, "order_code");
            // fee is the only value here read through readInt; the rest are strings.
            wVerifyUserInfoModel.fee = readInt(jsonObjectData, "fee");
        }

        return wVerifyUserInfoModel;
    }
}

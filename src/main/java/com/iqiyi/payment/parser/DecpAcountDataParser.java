/*
 * Parses decp account data in two ways: parse reads the response envelope and the order code,
 * while the static parseDecpAccount turns an account array into pay types for scene 18 and tags
 * each one with the order's code.
 */
package com.iqiyi.payment.parser;

import app.payment.parser.PayTypeParser;

import com.iqiyi.basepay.parser.PayBaseParser;
import com.iqiyi.payment.model.DecpAcountData;
import com.iqiyi.payment.paytype.models.PayType;

import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

public class DecpAcountDataParser extends PayBaseParser<DecpAcountData> {

    /**
     * str becomes orderCode before the null check, so the result carries it even when json is
     * null; the pay types get order_code from the JSON instead, which may differ.
     */
    public static DecpAcountData parseDecpAccount(JSONObject json, String str) {
        DecpAcountData decpAcountData = new DecpAcountData();
        decpAcountData.orderCode = str;
        if (json == null) {
            return decpAcountData;
        }
        // optInt gives 0 when fee is missing or not a number.
        decpAcountData.originalPrice = json.optInt("fee");
        String orderCode = json.optString("order_code");
        JSONArray accountsArray = json.optJSONArray("decp_accounts");
        List<PayType> payTypes = PayTypeParser.parsePayTypesByScene(accountsArray, 18);
        if (payTypes != null) {
            for (int i = 0; i < payTypes.size(); i++) {
                PayType payType = payTypes.get(i);
                if (payType != null) {
                    payType.order_code = orderCode;
                }
            }
        }
        // This applies the same null check used above. payTypeList is left unset
        // when no pay type survives.
        if (payTypes != null && payTypes.size() >= 1) {
            decpAcountData.payTypeList = payTypes;
        }
        return decpAcountData;
    }

    @Override
    public DecpAcountData parse(JSONObject json) {
        DecpAcountData decpAcountData = new DecpAcountData();
        if (json == null) {
            return decpAcountData;
        }
        decpAcountData.code = json.optString("code");
        // Here the message comes only from msg, with no message key read.
        decpAcountData.message = json.optString("msg");
        JSONObject dataJson = json.optJSONObject("data");
        if (dataJson == null) {
            return decpAcountData;
        }
        decpAcountData.orderCode = dataJson.optString("order_code");
        return decpAcountData;
    }
}

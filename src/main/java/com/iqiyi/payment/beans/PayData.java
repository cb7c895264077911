/*
 * Builds a pay payload from a JSON object by reading three strings by key and wrapping the nested
 * payObject section.
 */
package com.iqiyi.payment.beans;

import com.iqiyi.basepay.parser.PayBaseModel;

import org.json.JSONObject;

public class PayData extends PayBaseModel {
    public String orderCode;
    public PayObject payObject;
    public String payText;
    public String payUrl;

    public PayData(JSONObject object) {
        this.orderCode = readString(object, "orderCode");
        this.payUrl = readString(object, "payUrl");
        this.payText = readString(object, "payText");
        JSONObject jsonObject = readObj(object, "payObject");
        // When readObj gives null, payObject stays null, so callers must check it before use.
        if (jsonObject != null) {
            this.payObject = new PayObject(jsonObject);
        }
    }
}

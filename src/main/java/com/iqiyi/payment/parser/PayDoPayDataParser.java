/*
 * Turns a JSON reply to a pay request into a PayDoPayData. parse accepts either a wrapped reply or
 * the bare body. In a wrapped reply, the response object carries a header with respcode and
 * reason, and the body sits under result. parse copies status fields from the body and payment
 * fields from its data object, trying a second spelling of several keys when the first is empty.
 */
package com.iqiyi.payment.parser;

import com.iqiyi.basepay.util.BaseCoreUtil;
import com.iqiyi.basepay.parser.PayBaseParser;
import com.iqiyi.payment.model.PayDoPayData;

import org.json.JSONObject;

public class PayDoPayDataParser extends PayBaseParser<PayDoPayData> {
    @Override
    public PayDoPayData parse(JSONObject ori_json) {
        PayDoPayData payData = new PayDoPayData();
        JSONObject json;
        // When response is present, the header fields are read and the body is taken from result.
        // If result is absent, json ends up null and only respcode and reason are filled.
        if (ori_json.has("response")) {
            JSONObject object = ori_json.optJSONObject("response");
            JSONObject header = object.optJSONObject("header");
            payData.respcode = readString(header, "respcode", "");
            payData.reason = readString(header, "reason", "");
            json = object.optJSONObject("result");
        } else {
            json = ori_json;
        }
        if (json != null) {
            payData.code = json.optString("code");
            payData.message = json.optString("message");
            // optString yields an empty string for a missing key, so msg is used whenever message
            // is absent or empty.
            if (BaseCoreUtil.isEmpty(payData.message)) {
                payData.message = json.optString("msg");
            }
            payData.payType = json.optString("payType");
            payData.serviceCode = json.optString("serviceCode");
            payData.peopleId = json.optString("peopleId");
            JSONObject data = json.optJSONObject("data");
            if (data != null) {
                // content is kept as text. When content is itself a JSON object, optString gives
                // its JSON text and is_fp_open is also read from inside it.
                payData.content = data.optString("content");
                JSONObject jsonContent = data.optJSONObject("content");
                if (jsonContent != null) {
                    payData.isFingerprintOpen = jsonContent.optString("is_fp_open");
                }
                payData.orderCode = data.optString("orderCode");
                payData.sign = data.optString("sign");
                payData.timeStamp = data.optString("timestamp");
                // The lower-case key is tried first and the camel-case spelling only when that is
                // empty; nonce, partner id and prepay id work the same way.
                if (BaseCoreUtil.isEmpty(payData.timeStamp)) {
                    payData.timeStamp = data.optString("timeStamp");
                }
                payData.nonceNum = data.optString("noncestr");
                if (BaseCoreUtil.isEmpty(payData.nonceNum)) {
                    payData.nonceNum = data.optString("nonceNum");
                }
                payData.wpackage = data.optString("package");
                payData.partnerId = data.optString("partnerid");
                if (BaseCoreUtil.isEmpty(payData.partnerId)) {
                    payData.partnerId = data.optString("partnerId");
                }
                payData.prepayId = data.optString("prepayid");
                if (BaseCoreUtil.isEmpty(payData.prepayId)) {
                    payData.prepayId = data.optString("prepayId");
                }
                payData.order_code = data.optString("order_code");
                payData.orderCode = data.optString("orderCode");
                payData.redirectUrl = data.optString("redirectUrl");
                payData.orderId = data.optString("orderId", "");
                payData.wxsign_url = data.optString("url", "");
            }
        }
        return payData;
    }
}

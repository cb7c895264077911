/*
 * Turns a pay-order JSON reply into PayDoPayData. It accepts either a wrapped form, where
 * "response" holds a "header" with respcode and reason plus a "result" object, or the bare result
 * object itself. It then reads status fields from that object and order or payment fields from its
 * "data" child. Several keys are tried in two spellings. It always returns a new object, even when
 * no result object is found.
 */
package com.iqiyi.pay.vippayment.parsers;

import android.support.annotation.NonNull;
import android.support.annotation.Nullable;

import com.iqiyi.basepay.util.CommonUtils;
import com.iqiyi.basepay.parser.PayBaseParser;
import com.iqiyi.pay.vippayment.models.PayDoPayData;
import com.iqiyi.pay.vippayment.models.SmsPayData;

import org.json.JSONObject;

public class PayDoPayDataParser extends PayBaseParser<PayDoPayData> {

	@Override
	@Nullable
	public PayDoPayData parse(@NonNull JSONObject json) {

		PayDoPayData ppdData = new PayDoPayData();
		JSONObject object = null;

		// Only the wrapped form sets respcode and reason; for a bare object they stay null.
		if (json.has("response")) {
			JSONObject response = json.optJSONObject("response");
			JSONObject header = response.optJSONObject("header");
			ppdData.respcode = readString(header, "respcode", "");
			ppdData.reason = readString(header, "reason", "");
			object = response.optJSONObject("result");
		} else {

			object = json;
		}

		// When the result object is absent, the returned object keeps its defaults: null code and
		// message, and "" for most other strings.
		if (object != null) {
			ppdData.code = object.optString("code");
			ppdData.message = object.optString("message");
			// Falls back to "msg" when "message" is missing or empty.
			if (CommonUtils.isEmpty(ppdData.message)) {
				ppdData.message = object.optString("msg");
			}
			ppdData.payType = object.optString("payType");
			ppdData.serviceCode = object.optString("serviceCode");
			ppdData.peopleId = object.optString("peopleId");

			JSONObject dataObject = object.optJSONObject("data");

			if (dataObject != null) {
				// optString on a nested object returns its JSON text, so content holds either a
				// plain string or the serialized object.
				ppdData.content = dataObject.optString("content");

				// When content is itself an object, its "is_fp_open" flag is pulled out
				// separately.
				JSONObject contentObject = dataObject.optJSONObject("content");
				if (contentObject != null) {
					ppdData.isFingerprintOpen = contentObject.optString("is_fp_open");
				}

				ppdData.orderCode = dataObject.optString("orderCode");
				ppdData.sign = dataObject.optString("sign");
				ppdData.timeStamp = dataObject.optString("timestamp");
				// Each field below tries the lower-case key first and then the camel-case
				// spelling, so either form from the server fills the same field.
				if (CommonUtils.isEmpty(ppdData.timeStamp)) {
					ppdData.timeStamp = dataObject.optString("timeStamp");
				}
				ppdData.nonceNum = dataObject.optString("noncestr");
				if (CommonUtils.isEmpty(ppdData.nonceNum)) {
					ppdData.nonceNum = dataObject.optString("nonceNum");
				}
				ppdData.wpackage = dataObject.optString("package");
				ppdData.partnerId = dataObject.optString("partnerid");
				if (CommonUtils.isEmpty(ppdData.partnerId)) {
					ppdData.partnerId = dataObject.optString("partnerId");
				}
				ppdData.prepayId = dataObject.optString("prepayid");
				if (CommonUtils.isEmpty(ppdData.prepayId)) {
					ppdData.prepayId = dataObject.optString("prepayId");
				}
				ppdData.order_code = dataObject.optString("order_code");
				ppdData.orderCode = dataObject.optString("orderCode");
				ppdData.redirectUrl = dataObject.optString("redirectUrl");
				ppdData.orderId = dataObject.optString("orderId", "");
				ppdData.wxsign_url = dataObject.optString("url", "");

				//sms pay
				if ("70".equals(ppdData.payType)) {
					ppdData.mSMPayData = new SmsPayData();
					ppdData.mSMPayData.subnum = dataObject.optString("subnum");
					ppdData.mSMPayData.orderCode = dataObject.optString("orderCode");
					ppdData.mSMPayData.type = dataObject.optString("type");
					ppdData.mSMPayData.companyName = dataObject.optString("companyname");
					ppdData.mSMPayData.url = dataObject.optString("url");
					ppdData.mSMPayData.unsubCode = dataObject.optString("unsubcode");
					ppdData.mSMPayData.price = dataObject.optString("price");
					ppdData.mSMPayData.subCode = dataObject.optString("subcode");
					ppdData.mSMPayData.pName = dataObject.optString("pname");
					ppdData.mSMPayData.unsubNum = dataObject.optString("unsubnum");
					ppdData.mSMPayData.payType = dataObject.optString("payType");
					ppdData.mSMPayData.originPrice = dataObject.optString("originprice");
					ppdData.mSMPayData.mobile = dataObject.optString("mobile");
				}

			}
		}

		return ppdData;

	}

}

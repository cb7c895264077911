/*
 * Turns a JSON response into SmsData, reading code, message and contentType from the top level and
 * orderCode and redirectUrl from the nested data object.
 */
package com.iqiyi.pay.vipphone.parsers;

import android.support.annotation.NonNull;
import android.support.annotation.Nullable;

import com.iqiyi.basepay.parser.PayBaseParser;
import com.iqiyi.pay.vipphone.models.SmsData;

import org.json.JSONObject;

public class SmsDataParser extends PayBaseParser<SmsData> {

	@Nullable
	@Override
	public SmsData parse(@NonNull JSONObject json) {
		SmsData smsData = new SmsData();

		smsData.code = json.optString("code");
		smsData.message = json.optString("message");
		smsData.contentType = json.optString("contentType");
		JSONObject data = json.optJSONObject("data");
		// Without a data object, orderCode keeps its empty-string default and redirectUrl stays
		// null.
		if(data != null) {
			smsData.orderCode = data.optString("orderCode");
			smsData.redirectUrl = data.optString("redirectUrl");
		}
		return smsData;
	}
}

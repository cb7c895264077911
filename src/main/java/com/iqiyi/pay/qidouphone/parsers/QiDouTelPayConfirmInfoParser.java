/*
 * Builds QiDouTelPayConfirmInfo from the confirm response with org.json's optString, so a key
 * absent inside data comes back as an empty string, while a missing data object leaves all those
 * fields null.
 */
package com.iqiyi.pay.qidouphone.parsers;

import android.support.annotation.NonNull;

import com.iqiyi.basepay.parser.PayBaseParser;
import com.iqiyi.pay.qidouphone.models.QiDouTelPayConfirmInfo;

import org.json.JSONObject;

public class QiDouTelPayConfirmInfoParser
      extends PayBaseParser<QiDouTelPayConfirmInfo> {

  @Override
  public QiDouTelPayConfirmInfo parse(@NonNull JSONObject jsonObject) {
    QiDouTelPayConfirmInfo model = new QiDouTelPayConfirmInfo();

    model.code = jsonObject.optString("code");
    // The top-level message key is stored in msg, which generateCashierResult passes on as the
    // result message.
    model.msg = jsonObject.optString("message");

    JSONObject obj = jsonObject.optJSONObject("data");
    if (obj != null) {
      model.status = obj.optString("status");
      model.order_code = obj.optString("order_code");
      model.create_time = obj.optString("create_time");
      model.pay_time = obj.optString("pay_time");
      model.pay_type = obj.optString("pay_type");
      model.base_pay_type = obj.optString("base_pay_type");
      model.fee = obj.optString("fee");
      model.fee_unit = obj.optString("fee_unit");
      model.fee_code = obj.optString("fee_code");
      model.service_id = obj.optString("service_id");
      model.uid = obj.optString("uid");
      model.partner = obj.optString("partner");
      model.partner_order_no = obj.optString("partner_order_no");
      model.mobile = obj.optString("moblie");
      model.extra_common_param = obj.optString("extra_common_param");
    }

    return model;
  }
}

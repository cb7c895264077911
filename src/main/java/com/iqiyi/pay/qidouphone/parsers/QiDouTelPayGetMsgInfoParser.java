/*
 * Builds QiDouTelPayGetMsgInfo from the SMS-request response: code and message from the top level,
 * order fields from data, and content plus a set of app and signing fields from
 * data.business_data. Each level is optional, and when a level is absent its fields keep the
 * model's empty defaults.
 */
package com.iqiyi.pay.qidouphone.parsers;

import android.support.annotation.NonNull;

import com.iqiyi.basepay.parser.PayBaseParser;
import com.iqiyi.pay.qidouphone.models.QiDouTelPayGetMsgInfo;

import org.json.JSONObject;

public class QiDouTelPayGetMsgInfoParser extends PayBaseParser<QiDouTelPayGetMsgInfo> {
  @Override
  public QiDouTelPayGetMsgInfo parse(@NonNull JSONObject obj) {
    QiDouTelPayGetMsgInfo model = new QiDouTelPayGetMsgInfo();
    model.code = readString(obj, "code");
    model.message = readString(obj, "message");
    JSONObject dataObj = readObj(obj, "data");
    if (dataObj != null) {
      // Snake_case response keys are mapped onto the model's camelCase fields.
      model.payCenterOrderCode = readString(dataObj, "pay_center_order_code");
      model.payType = readString(dataObj, "pay_type");
      model.createTime = readString(dataObj, "create_time");
      model.status = readString(dataObj, "status");
      model.partnerOrderNo = readString(dataObj, "partner_order_no");
      model.mobile = readString(dataObj, "mobile");
      model.redirectUrl = readString(dataObj, "redirect_url");

      // content and the appid through sign fields all come from business_data; when it is absent
      // they stay empty even though data was present.
      JSONObject valObj = readObj(dataObj, "business_data");
      if (valObj != null) {
        model.content = readString(valObj, "content");

        model.appId = readString(valObj, "appid");
        model.mPackage = readString(valObj, "package");
        model.prepayId = readString(valObj, "prepayid");
        model.partnerId = readString(valObj, "partnerid");
        model.nonceStr = readString(valObj, "noncestr");
        model.timestamp = readString(valObj, "timestamp");
        model.sign = readString(valObj, "sign");
      }
    }

    return model;
  }
}

/*
 * Turns the cashier JSON into a QiDouTelPayCashierInfo: code from the top level, everything else
 * from the data object. Channels whose payType is in the phone-bill list become PayType entries,
 * the qds array becomes products numbered from 1, and rechargeLimit supplies the limits. Without
 * data only code is set and both lists stay null, which the fragment treats as a failed load and a
 * default rate.
 */
package com.iqiyi.pay.qidouphone.parsers;

import android.support.annotation.NonNull;

import com.iqiyi.basepay.parser.PayBaseParser;
import com.iqiyi.pay.common.constants.SupportCommonPayTypes;
import com.iqiyi.pay.paytype.PayTypeSupportHelper;
import com.iqiyi.pay.paytype.models.PayType;
import com.iqiyi.pay.qidou.models.QiDouProduct;
import com.iqiyi.pay.qidouphone.models.QiDouTelPayCashierInfo;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONObject;

// 收银台
public class QiDouTelPayCashierInfoParser extends PayBaseParser<QiDouTelPayCashierInfo> {
  @Override
  public QiDouTelPayCashierInfo parse(@NonNull JSONObject obj) {
    QiDouTelPayCashierInfo model = new QiDouTelPayCashierInfo();
    model.code = readString(obj, "code");
    JSONObject dataObj = readObj(obj, "data");
    if (dataObj == null) {
      // Returning here leaves every other field at its default, including the null lists.
      return model;
    }
    model.platform = readString(dataObj, "platform");
    model.accessCode = readString(dataObj, "accessCode");
    model.ot = readString(dataObj, "ot");
    model.uid = readString(dataObj, "uid");
    model.latestPayType = readString(dataObj, "latestPayType");

    // 用户信息
    model.openId = readString(dataObj, "openId");
    model.qd = readString(dataObj, "qd");

    //获取可用的支付方式
    JSONArray payArr = readArr(dataObj, "channels");
    if (payArr != null && payArr.length() > 0) {
      String[] channels = SupportCommonPayTypes.QYCMP_PAYMETHODS_TEL;
      String channel;
      // The list is created before filtering, so if every channel is unsupported it stays empty,
      // which calculateRate treats like a missing list and falls back to 50.
      model.qdPayTypes = new ArrayList<>();
      for (int i = 0; i < payArr.length(); i++) {
        JSONObject payObj = payArr.optJSONObject(i);
        if (payObj != null) {
          channel = readString(payObj, "payType");
          // Channels whose payType is not in the phone-bill list (QYCMP_PAYMETHODS_TEL) are skipped.
          if (!PayTypeSupportHelper.isSupportPayType(channel, channels)) {
            continue;
          }
          PayType type = new PayType();
          type.payType = readString(payObj, "payType");
          type.name = readString(payObj, "channelName");
          type.sort = readInt(payObj, "bySort");
          type.recommend = readString(payObj, "checked");
          // A missing or non-numeric ratio keeps the default.
          type.exchargeRatio = payObj.optDouble("exchargeRatio", type.exchargeRatio);
          model.qdPayTypes.add(type);
        }
      }
    }

    // 产品列表
    JSONArray qdArray = readArr(dataObj, "qds");
    // Null entries in qds are skipped.
    if (qdArray != null && qdArray.length() > 0) {
      model.products = new ArrayList<>();
      QiDouProduct mPayMethodDetail;
      JSONObject childObj;
      for (int i = 0; i < qdArray.length(); i++) {
        childObj = qdArray.optJSONObject(i);
        if (childObj != null) {
          mPayMethodDetail = new QiDouProduct();
          mPayMethodDetail.amount = readString(childObj, "amount");
          mPayMethodDetail.checked = readString(childObj, "checked");
          // A missing bySort becomes -1.
          mPayMethodDetail.bySort = readInt(childObj, "bySort", -1);
          // index counts only products actually added and starts at 1: for [obj, null, obj] the
          // two products get 1 and 2.
          mPayMethodDetail.index = model.products.size() + 1;
          model.products.add(mPayMethodDetail);
        }
      }
    }

    //充值限额
    JSONObject rechargeLimit = readObj(dataObj, "rechargeLimit");
    if (rechargeLimit != null) {
      // A missing limit key gives -1, matching the model's default.
      model.maxLimit = readInt(rechargeLimit, "maxLimit", -1);
      model.minLimit = readInt(rechargeLimit, "minLimit", -1);
    }

    return model;
  }
}

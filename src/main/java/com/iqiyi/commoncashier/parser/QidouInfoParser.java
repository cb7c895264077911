/*
 * Builds a QidouInfo from a response: code and message are always read, and only when the code is
 * A00000 the QR code lifetime, recharge limits and the list of amounts from qds. The amount list
 * is sorted with PayBaseModel.sort and then gets one extra editable entry at its end for a custom
 * amount.
 */
package com.iqiyi.commoncashier.parser;

import com.iqiyi.basepay.parser.PayBaseModel;
import com.iqiyi.basepay.parser.PayBaseParser;
import com.iqiyi.commoncashier.model.QidouInfo;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONObject;

import app.util8.ParseUtil;
import app.util8.AppUtils;

public class QidouInfoParser extends PayBaseParser<QidouInfo> {
    @Override
    public QidouInfo parse(JSONObject jsonObject) {
        QidouInfo qidouInfo = new QidouInfo();
        qidouInfo.code = jsonObject.optString("code");
        qidouInfo.msg = jsonObject.optString("message");
        if ("A00000".equals(qidouInfo.code)) {
            String expireTimeStr = jsonObject.optString("qrCodeExpire");
            // qrCodeExpire holds the given number times 1000: "90" gives 90000, and a missing or
            // empty value gives 60000; 60 is also the default handed to the int parser.
            if (!AppUtils.isNullOrEmpty(expireTimeStr)) {
                int time = ParseUtil.parseIntOrDefault(expireTimeStr, 60);
                qidouInfo.qrCodeExpire = time * 1000;
            } else {
                qidouInfo.qrCodeExpire = 60 * 1000;
            }

            JSONObject rechargeLimitobj = jsonObject.optJSONObject("rechargeLimit");
            // When rechargeLimit is missing the limits keep the model's defaults; inside it, a
            // missing maxLimit means Integer.MAX_VALUE and a missing minLimit means 0.
            if (rechargeLimitobj != null) {
                qidouInfo.rechargeLimitMax = rechargeLimitobj.optInt("maxLimit", Integer.MAX_VALUE);
                qidouInfo.rechargeLimitMin = rechargeLimitobj.optInt("minLimit", 0);
            }

            JSONArray qidousJson = jsonObject.optJSONArray("qds");
            if (qidousJson != null) {
                qidouInfo.qidouList = new ArrayList<>();
                for (int i = 0; i < qidousJson.length(); i++) {
                    JSONObject obj = qidousJson.optJSONObject(i);
                    if (obj != null) {
                        QidouInfo.Qidou qidou = new QidouInfo.Qidou();
                        qidou.amount = obj.optString("amount");
                        qidou.bySort = obj.optInt("bySort");
                        String checked = obj.optString("checked");
                        // Only the exact string "1" marks a preset amount as selected.
                        if ("1".equals(checked)) {
                            qidou.checked = true;
                        } else {
                            qidou.checked = false;
                        }
                        qidou.canEdit = false;
                        qidouInfo.qidouList.add(qidou);
                    }
                }

                // Sorting runs before the editable entry is added so that entry stays last; it is
                // added even when qds is an empty array, but not when qds is absent.
                PayBaseModel.sort(qidouInfo.qidouList);

                // editable entry for a custom amount
                QidouInfo.Qidou otherQidou = new QidouInfo.Qidou();
                otherQidou.canEdit = true;
                qidouInfo.qidouList.add(otherQidou);
            }
        }
        return qidouInfo;
    }
}

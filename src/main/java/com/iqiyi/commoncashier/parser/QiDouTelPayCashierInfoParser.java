/*
 * Builds QiDouTelPayCashierInfo from a response: the top-level code, then from data the platform,
 * ot, product and mobile descriptions, the H5 link, the payment channels and a list of
 * QiDouProduct entries from data.qds.
 */
package com.iqiyi.commoncashier.parser;

import app.payment.parser.PayTypeParser;

import com.iqiyi.basepay.parser.PayBaseParser;
import com.iqiyi.pay.qidou.models.QiDouProduct;
import com.iqiyi.commoncashier.model.QiDouTelPayCashierInfo;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONObject;

public class QiDouTelPayCashierInfoParser extends PayBaseParser<QiDouTelPayCashierInfo> {
    @Override
    public QiDouTelPayCashierInfo parse(JSONObject json) {
        QiDouTelPayCashierInfo cashierInfo = new QiDouTelPayCashierInfo();
        cashierInfo.code = readString(json, "code");
        JSONObject dataObj = readObj(json, "data");
        if (dataObj != null) {
            cashierInfo.platform = readString(dataObj, "platform");
            cashierInfo.ot = readString(dataObj, "ot");
            cashierInfo.product_description = dataObj.optString("product_description");
            cashierInfo.mobile_description = dataObj.optString("mobile_description");
            cashierInfo.mobile_h5url = dataObj.optString("mobile_h5url");
            // The channels array is handed to PayTypeParser.parsePayTypesByScene together with the
            // scene value 17.
            cashierInfo.qdPayTypes = PayTypeParser.parsePayTypesByScene(readArr(dataObj, "channels"), 17);
            JSONArray arrQds = readArr(dataObj, "qds");
            // products keeps the model's initial value when qds is absent or empty; a new list is
            // created only when there is at least one entry.
            if (arrQds != null && arrQds.length() > 0) {
                cashierInfo.products = new ArrayList<>();
                for (int i = 0; i < arrQds.length(); i++) {
                    JSONObject qdJson = arrQds.optJSONObject(i);
                    if (qdJson != null) {
                        QiDouProduct prod = new QiDouProduct();
                        prod.amount = readString(qdJson, "amount");
                        prod.checked = readString(qdJson, "checked");
                        prod.bySort = readInt(qdJson, "bySort", -1);
                        // index is 1-based and counts only added products, so skipped non-object
                        // entries leave no gap: for [a, null, b], a gets 1 and b gets 2. A missing
                        // bySort becomes -1.
                        prod.index = cashierInfo.products.size() + 1;
                        cashierInfo.products.add(prod);
                    }
                }
            }
        }
        return cashierInfo;
    }
}

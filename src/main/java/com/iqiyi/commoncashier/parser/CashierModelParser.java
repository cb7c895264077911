/*
 * Builds a CashierModel from a response by reading data.cashier_type and attaching the matching
 * info object, which is built from the whole response rather than from the data object. For the
 * three regular cashier types it also sets a page name on CommonCashierTracker before returning,
 * so the tracking page is chosen as a side effect of parsing.
 */
package com.iqiyi.commoncashier.parser;

import com.iqiyi.basepay.parser.PayBaseParser;
import com.iqiyi.commoncashier.model.CashierInfo;
import com.iqiyi.commoncashier.model.CashierModel;
import com.iqiyi.commoncashier.model.RechargeInfo;

import app.cashier2.CommonCashierTracker;

import org.json.JSONObject;

/**
 * 收银台类型
 *
 */
public class CashierModelParser extends PayBaseParser<CashierModel> {
    @Override
    public CashierModel parse(JSONObject jsonObject) {
        CashierModel cashierModel = new CashierModel();
        JSONObject dataObj = jsonObject.optJSONObject("data");
        // A response without a data object yields a model with no type and no info object, while
        // an unrecognized type, including a missing one read as an empty string, yields null, so
        // callers must handle both outcomes.
        if (dataObj != null) {
            cashierModel.cashierType = dataObj.optString("cashier_type");

            switch (cashierModel.cashierType) {
                case "qidou":
                    // 奇豆
                    cashierModel.cashierInfoObject = new RechargeInfo(jsonObject);
                    return cashierModel;

                case "common":
                    // 普通收银台
                    CommonCashierTracker.setPageName("common_cashier");
                    cashierModel.cashierInfoObject = new CashierInfo(jsonObject);
                    return cashierModel;

                case "sign":
                    // 签约收银台
                    CommonCashierTracker.setPageName("common_cashier_sign");
                    cashierModel.cashierInfoObject = new CashierInfo(jsonObject);
                    return cashierModel;

                case "common_sign":
                    // 签约并支付收银台
                    CommonCashierTracker.setPageName("common_cashier_signandpay");
                    cashierModel.cashierInfoObject = new CashierInfo(jsonObject);
                    return cashierModel;

                default:
                    return null;
            }
        } else {
            return cashierModel;
        }
    }
}

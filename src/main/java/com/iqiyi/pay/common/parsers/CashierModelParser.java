/*
 * Chooses which cashier info to build from data.cashier_type: common gives a CashierInfo and qidou
 * a RechargeInfo, each parsed from the whole response object.
 */
package com.iqiyi.pay.common.parsers;

import android.support.annotation.NonNull;
import android.support.annotation.Nullable;

import com.iqiyi.basepay.parser.PayBaseParser;
import com.iqiyi.pay.common.models.CashierInfo;
import com.iqiyi.pay.common.models.CashierModel;
import com.iqiyi.pay.qidou.models.RechargeInfo;

import org.json.JSONObject;

public class CashierModelParser extends PayBaseParser<CashierModel> {

    @Nullable
    @Override
    public CashierModel parse(@NonNull JSONObject data) {
        CashierModel cashierModel = new CashierModel();
        JSONObject jsonObject = data.optJSONObject("data");
        if (jsonObject != null) {
            cashierModel.cashierType = jsonObject.optString("cashier_type");
            String cashType = cashierModel.cashierType;
            // 65535 marks no match. The hash switch, followed by equals, maps common to 0 and
            // qidou to 1, so any other string, including the empty one optString returns for a
            // missing key, reaches default and returns null.
            char typeIndex = 65535;
            switch (cashType.hashCode()) {
                case -1354814997:
                    if (cashType.equals("common")) {
                        typeIndex = 0;
                        break;
                    }
                    break;
                case 107585586:
                    if (cashType.equals("qidou")) {
                        typeIndex = 1;
                        break;
                    }
                    break;
            }
            switch (typeIndex) {
                case 0:
                    // The full response is passed rather than the nested object, because
                    // CashierInfo reads code, msg and data from it itself.
                    cashierModel.cashierInfoObject = new CashierInfo(data);
                    break;
                case 1:
                    cashierModel.cashierInfoObject = new RechargeInfo(data);
                    break;
                default:
                    return null;
            }
            return cashierModel;
        }
        // Without a data object the model comes back with both type and info null.
        return cashierModel;
    }
}

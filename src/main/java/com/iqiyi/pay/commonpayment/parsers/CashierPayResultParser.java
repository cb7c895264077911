/*
 * Maps a cashier pay-result JSON reply onto a CashierPayResultInternal through its setters: code
 * and message from the top level, and the order, fee, timing and partner details from the "data"
 * object. Without "data" only code and message are set, and a new object is returned in every
 * case.
 */
package com.iqiyi.pay.commonpayment.parsers;

import android.support.annotation.NonNull;
import android.support.annotation.Nullable;

import com.iqiyi.basepay.parser.PayBaseParser;

import org.json.JSONObject;
import com.iqiyi.payment.model.CashierPayResultInternal;

public class CashierPayResultParser extends PayBaseParser<CashierPayResultInternal> {
    @Nullable
    @Override
    public CashierPayResultInternal parse(@NonNull JSONObject json) {
        CashierPayResultInternal payResult = new CashierPayResultInternal();

        payResult.setCode(readString(json, "code"));
        payResult.setMessage(readString(json, "message"));
        // Unlike the order-data parser, "msg" replaces the message whenever the key exists, even
        // if "message" was already filled.
        if (json.has("msg")) {
            payResult.setMessage(readString(json, "msg"));
        }
        JSONObject dataobj = readObj(json, "data");
        if (dataobj != null) {
            payResult.setUid(readString(dataobj, "uid"));
            payResult.setService_id(readString(dataobj, "service_id"));
            payResult.setSubject(readString(dataobj, "subject"));
            payResult.setPid(readString(dataobj, "pid"));
            payResult.setPay_time(readString(dataobj, "pay_time"));
            payResult.setOrder_code(readString(dataobj, "order_code"));
            payResult.setOrder_status(readString(dataobj, "order_status"));
            payResult.setFee(readString(dataobj, "fee"));
            payResult.setBonus(readString(dataobj, "bonus"));
            payResult.setUpdate_time(readString(dataobj, "update_time"));
            payResult.setExtra_common_param(readString(dataobj, "extra_common_param"));
            payResult.setPay_type(readString(dataobj, "pay_type"));
            payResult.setTrade_code(readString(dataobj, "trade_code"));
            payResult.setCreate_time(readString(dataobj, "create_time"));
            payResult.setReal_fee(readString(dataobj, "real_fee"));
            payResult.setPartner(readString(dataobj, "partner"));
            payResult.setPartner_order_no(readString(dataobj, "partner_order_no"));
            payResult.setMobile(readString(dataobj, "mobile"));
            // The boolean "market_display" decides the show-result-page flag; every other value
            // here is copied as a string.
            payResult.setShowResultPage(readBoolean(dataobj, "market_display"));
        }

        return payResult;
    }
}

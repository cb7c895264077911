/*
 * Builds a CashierPayResultInternal from a cashier payment-result response: top-level code and
 * message first, then, when data is an object, the order details and three flags. If data is
 * absent, the result carries only code and message. The flags come from strings: isFreeDut from
 * cashier_type, and is_pwd_set and is_fp_open from text values that default to true when their key
 * is missing.
 */
package com.iqiyi.payment.parser;

import com.iqiyi.basepay.parser.PayBaseParser;
import com.iqiyi.payment.model.CashierPayResultInternal;

import org.json.JSONObject;

public class CashierPayResultParser extends PayBaseParser<CashierPayResultInternal> {
    @Override
    public CashierPayResultInternal parse(JSONObject json) {
        CashierPayResultInternal cashierPayResultInternal = new CashierPayResultInternal();
        cashierPayResultInternal.setCode(readString(json, "code"));
        cashierPayResultInternal.setMessage(readString(json, "message"));
        // Whenever the msg key exists, its value replaces message, whatever message held before.
        if (json.has("msg")) {
            cashierPayResultInternal.setMessage(readString(json, "msg"));
        }
        JSONObject dataJson = readObj(json, "data");
        if (dataJson == null) {
            return cashierPayResultInternal;
        }
        // isFreeDut is true only for cashier_type "sign", compared ignoring case; any other value
        // or a missing key gives false.
        if ("sign".equalsIgnoreCase(readString(dataJson, "cashier_type"))) {
            cashierPayResultInternal.isFreeDut = true;
        } else {
            cashierPayResultInternal.isFreeDut = false;
        }
        cashierPayResultInternal.setUid(readString(dataJson, "uid"));
        cashierPayResultInternal.setService_id(readString(dataJson, "service_id"));
        cashierPayResultInternal.setSubject(readString(dataJson, "subject"));
        cashierPayResultInternal.setPid(readString(dataJson, "pid"));
        cashierPayResultInternal.setPay_time(readString(dataJson, "pay_time"));
        cashierPayResultInternal.setOrder_code(readString(dataJson, "order_code"));
        cashierPayResultInternal.setOrder_status(readString(dataJson, "order_status"));
        cashierPayResultInternal.setFee(readString(dataJson, "fee"));
        cashierPayResultInternal.setBonus(readString(dataJson, "bonus"));
        cashierPayResultInternal.setUpdate_time(readString(dataJson, "update_time"));
        cashierPayResultInternal.setExtra_common_param(readString(dataJson, "extra_common_param"));
        cashierPayResultInternal.setPay_type(readString(dataJson, "pay_type"));
        cashierPayResultInternal.setTrade_code(readString(dataJson, "trade_code"));
        cashierPayResultInternal.setCreate_time(readString(dataJson, "create_time"));
        cashierPayResultInternal.setReal_fee(readString(dataJson, "real_fee"));
        cashierPayResultInternal.setPartner(readString(dataJson, "partner"));
        cashierPayResultInternal.setPartner_order_no(readString(dataJson, "partner_order_no"));
        cashierPayResultInternal.setMobile(readString(dataJson, "mobile"));
        // market_display goes through readBoolean rather than being compared as text like the
        // flags below.
        cashierPayResultInternal.setShowResultPage(readBoolean(dataJson, "market_display"));
        // A missing is_pwd_set counts as set; when present, only the text true in any case gives
        // true, so "1" or "yes" give false.
        if (dataJson.has("is_pwd_set")) {
            if ("true".equalsIgnoreCase(readString(dataJson, "is_pwd_set"))) {
                cashierPayResultInternal.is_pwd_set = true;
            } else {
                cashierPayResultInternal.is_pwd_set = false;
            }
        } else {
            cashierPayResultInternal.is_pwd_set = true;
        }
        // Follows the same rule as is_pwd_set: absent means true, otherwise only a
        // case-insensitive "true" is true. Example: "TRUE" gives true, while "false" or "0" gives
        // false.
        if (!dataJson.has("is_fp_open")) {
            cashierPayResultInternal.is_fp_open = true;
        } else if ("true".equalsIgnoreCase(readString(dataJson, "is_fp_open"))) {
            cashierPayResultInternal.is_fp_open = true;
        } else {
            cashierPayResultInternal.is_fp_open = false;
        }
        return cashierPayResultInternal;
    }
}

/*
 * Turns a bind response into an AutoRenewBindResult, taking code from the top level, pay_type from
 * data, and a redirect value from business_data when it is present.
 */
package com.iqiyi.peltetro.autorenew.parser;

import com.iqiyi.basepay.parser.PayBaseParser;
import com.iqiyi.peltetro.autorenew.model.AutoRenewBindResult;

import org.json.JSONObject;

public class MonthlyBindResultParser extends PayBaseParser<AutoRenewBindResult> {
    @Override
    public AutoRenewBindResult parse(JSONObject json) {
        AutoRenewBindResult result = new AutoRenewBindResult();
        result.code = readString(json, "code");

        JSONObject dataObj = readObj(json, "data");
        if (dataObj != null) {
            result.payType = readString(dataObj, "pay_type");

            JSONObject businessDataObj = readObj(dataObj, "business_data");
            if (businessDataObj != null) {
                // For WECHATAPPSIGN the redirect field holds pre_entrustweb_id, and any other pay
                // type, including a missing one, reads redirect_url.
                if ("WECHATAPPSIGN".equals(result.payType)) {
                    result.redirect_url = readString(businessDataObj, "pre_entrustweb_id");
                } else {
                    result.redirect_url = readString(businessDataObj, "redirect_url");
                }
            }
        }
        return result;
    }
}

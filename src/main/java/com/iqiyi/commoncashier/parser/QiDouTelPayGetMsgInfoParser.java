/*
 * Reads the code and message of the response and, when data is present, its pay_type,
 * partner_order_no and redirect_url into the camel-case fields of QiDouTelPayGetMsgInfo.
 */
package com.iqiyi.commoncashier.parser;

import com.iqiyi.basepay.parser.PayBaseParser;
import com.iqiyi.commoncashier.model.QiDouTelPayGetMsgInfo;

import org.json.JSONObject;

public class QiDouTelPayGetMsgInfoParser extends PayBaseParser<QiDouTelPayGetMsgInfo> {
    @Override
    public QiDouTelPayGetMsgInfo parse(JSONObject json) {
        QiDouTelPayGetMsgInfo msgInfo = new QiDouTelPayGetMsgInfo();
        msgInfo.code = readString(json, "code");
        msgInfo.message = readString(json, "message");
        JSONObject dataObj = readObj(json, "data");
        if (dataObj != null) {
            msgInfo.payType = readString(dataObj, "pay_type");
            msgInfo.partnerOrderNo = readString(dataObj, "partner_order_no");
            msgInfo.redirectUrl = readString(dataObj, "redirect_url");
        }
        return msgInfo;
    }
}

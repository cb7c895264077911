/*
 * Reads the top-level code and, when a data object is present, its checkStatus and msg values into
 * a CertData model; without data only the code is set.
 */
package com.iqiyi.commoncashier.parser;

import com.iqiyi.basepay.parser.PayBaseParser;
import com.iqiyi.commoncashier.model.CertData;

import org.json.JSONObject;

public class CertDataParser extends PayBaseParser<CertData> {
    @Override
    public CertData parse(JSONObject jsonObject) {
        CertData certDataModel = new CertData();
        certDataModel.code = jsonObject.optString("code");
        JSONObject dataObj = jsonObject.optJSONObject("data");
        if (dataObj != null) {
            certDataModel.checkStatus = dataObj.optString("checkStatus");
            certDataModel.msg = dataObj.optString("msg");
        }
        return certDataModel;
    }
}

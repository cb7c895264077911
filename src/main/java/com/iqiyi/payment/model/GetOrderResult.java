/*
 * Parses a get-order response JSON: it reads code and message, then builds up to three nested
 * wrappers, each from its own key.
 */
package com.iqiyi.payment.model;

import com.iqiyi.basepay.parser.PayBaseModel;
import com.iqiyi.payment.beans.PayData;
import com.iqiyi.payment.beans.PayDataType;
import com.iqiyi.payment.beans.PayMetaData;

import org.json.JSONObject;

public class GetOrderResult extends PayBaseModel {
    public String code;
    public PayDataType dataType;
    public String message;
    public PayData payData;
    public PayMetaData metaData;

    public GetOrderResult(JSONObject object) {
        this.code = readString(object, "code");
        this.message = readString(object, "message");
        JSONObject jsonObject = readObj(object, "dataType");
        if (jsonObject != null) {
            this.dataType = new PayDataType(jsonObject);
        }
        // The key is payMetaData, while the field is named metaData.
        JSONObject jsonObject2 = readObj(object, "payMetaData");
        if (jsonObject2 != null) {
            this.metaData = new PayMetaData(jsonObject2);
        }
        // The data key feeds PayData; any section whose readObj result is null leaves its field
        // null.
        JSONObject jsonObject3 = readObj(object, "data");
        if (jsonObject3 != null) {
            this.payData = new PayData(jsonObject3);
        }
    }
}

/*
 * Describes how a payment's content is delivered: it reads the pay code, content type and pay type
 * strings, and wraps the nested payTypeMeta object when one is present.
 */
package com.iqiyi.payment.beans;

import com.iqiyi.basepay.parser.JSONBaseModel;

import org.json.JSONObject;

public class PayDataType extends JSONBaseModel {
    /**
     * These are constant values for contentType; the constructor stores whatever string is read
     * without checking it against them.
     */
    public static final String CONTENT_TYPE_DUT = "dut";
    public static final String CONTENT_TYPE_OBJ = "object";
    public static final String CONTENT_TYPE_TEXT = "text";
    public static final String CONTENT_TYPE_URL = "url";
    public String contentType;
    public String payCode;
    public PayTypeMeta payTypeMeta;
    public String payType;

    public PayDataType(JSONObject object) {
        this.payCode = readString(object, "payCode");
        this.contentType = readString(object, "contentType");
        this.payType = readString(object, "payType");
        JSONObject jsonObject = readObj(object, "payTypeMeta");
        // If the key yields no object, payTypeMeta stays null.
        if (jsonObject != null) {
            this.payTypeMeta = new PayTypeMeta(jsonObject);
        }
    }
}

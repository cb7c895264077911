/*
 * Metadata wrapper whose isSign reads the needSign key, not isSign as PayMetaData does.
 */
package com.iqiyi.payment.beans;

import org.json.JSONObject;

public class PayTypeMeta extends MetaData {
    public PayTypeMeta(JSONObject values) {
        super(values);
    }

    public boolean isSign() {
        return getBoolean("needSign");
    }
}

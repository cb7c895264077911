/*
 * Metadata wrapper whose isSign reads the isSign key of the wrapped object.
 */
package com.iqiyi.payment.beans;

import org.json.JSONObject;

public class PayMetaData extends MetaData {
    public PayMetaData(JSONObject values) {
        super(values);
    }

    public boolean isSign() {
        return getBoolean("isSign");
    }
}

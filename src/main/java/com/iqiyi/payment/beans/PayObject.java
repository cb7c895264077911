/*
 * Plain MetaData wrapper for the payObject section that adds no members.
 */
package com.iqiyi.payment.beans;

import org.json.JSONObject;

public class PayObject extends MetaData {
    public PayObject(JSONObject values) {
        super(values);
    }
}

/*
 * Wraps one JSON object and reads typed values from it by key, handing the wrapped object and the
 * key to the readers inherited from JSONBaseModel; getOriginalJsonObj returns the wrapped object
 * itself.
 */
package com.iqiyi.payment.beans;

import com.iqiyi.basepay.parser.JSONBaseModel;

import org.json.JSONObject;

public class MetaData extends JSONBaseModel {

    JSONObject values;

    public MetaData(JSONObject values) {
        this.values = values;
    }

    public boolean getBoolean(String key) {
        return readBoolean(this.values, key);
    }

    public int getInt(String key) {
        return readInt(this.values, key);
    }

    public Long getLong(String key) {
        return readLong(this.values, key);
    }

    public JSONObject getOriginalJsonObj() {
        return this.values;
    }

    public String getString(String key) {
        return readString(this.values, key);
    }
}

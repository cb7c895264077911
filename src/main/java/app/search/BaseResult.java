/*
 * Base for search results: subclass constructors call init to set a numeric type code, and
 * parseJson fills fields from JSON.
 */
package app.search;

import org.json.JSONException;

public abstract class BaseResult {
    public int type;

    public final void init(int type, float relevancy) {
        this.type = type;
        System.currentTimeMillis();
    }

    public abstract void parseJson(String str) throws JSONException;
}

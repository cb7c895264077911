/*
 * Result record carrying an integer item type and a string tag from the "itype" and "itag" JSON
 * keys, defaulting to 0 and the empty string.
 */
package app.result;

import android.text.TextUtils;

import org.json.JSONException;
import org.json.JSONObject;

public class ItemTagRecord extends Result2 {
    public int itemType;
    public String itemTag;

    protected ItemTagRecord(float score) {
        init(99, score);
    }

    @Override
    protected void parseFields(String in) throws JSONException {
        JSONObject json = new JSONObject(in);
        itemType = json.optInt("itype", 0);
        itemTag = json.optString("itag", "");
    }

    @Override
    protected boolean isSameAs(Result2 record) {
        if (!(record instanceof ItemTagRecord)) return false;

        // Both fields must agree, and TextUtils.equals treats two null tags as equal.
        return (itemType == ((ItemTagRecord) record).itemType) && TextUtils.equals(itemTag, ((ItemTagRecord) record).itemTag);
    }
}

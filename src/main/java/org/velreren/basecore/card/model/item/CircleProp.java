/*
 * Builds a prop description from a JSON card object by reading the top-level show types and then
 * only the first entry of its items array. parse never throws and never returns null: each failure
 * is logged and leaves the affected fields at their defaults (null strings, zero ints). toString
 * reports the parsed fields for logging.
 */
package org.velreren.basecore.card.model.item;

import org.json.JSONArray;
import org.json.JSONObject;

import app.log5.DebugLog2;

public class CircleProp extends _ITEM {
    private final static String TAG = "CircleProp";
    private static final long serialVersionUID = 1L;
    public int show_type;
    public int sub_type;
    public String id;
    public String prop_image;
    public int times;
    public int number;
    public String prop_name;
    public String prop_desc;
    public int prop_price;
    public String unit;


    /**
     * Reads the first entry of "items": name, description and price come from its "meta"
     * entries 0, 1 and 2, count, times and unit from its "other" object.
     *
     * @param jsonObject
     * @return
     */
    public static CircleProp parse(JSONObject jsonObject) {
        DebugLog2.info(TAG, "parse");
        CircleProp circleProp = new CircleProp();
        try {
            circleProp.show_type = jsonObject.optInt("show_type");
            // The sub type is read from the key subshow_type, not sub_type.
            circleProp.sub_type = jsonObject.optInt("subshow_type");

            JSONArray items = jsonObject.optJSONArray("items");
            // With items missing or empty, only the two show types are set and the rest stay at
            // their defaults.
            if (items != null && items.length() > 0) {
                // optJSONObject returns null for a non-object entry, so the next line then throws
                // and the outer catch leaves every item field unset.
                JSONObject item = items.optJSONObject(0);
                circleProp.id = item.optString("_id");
                circleProp.prop_image = item.optString("img");
                JSONArray metaArray = item.optJSONArray("meta");
                // Each meta read has its own try, so one failure (a null meta array, fewer than
                // three entries, or a non-object entry) skips just that field while the later
                // reads still run.
                try {
                    circleProp.prop_name = ((JSONObject) metaArray.get(0)).optString("text");
                } catch (Exception e) {
                    DebugLog2.error(TAG, e);
                }
                try {
                    circleProp.prop_desc = ((JSONObject) metaArray.get(1)).optString("text");
                } catch (Exception e) {
                    DebugLog2.error(TAG, e);
                }
                try {
                    // optInt coerces the text value, so a string such as "30" gives 30, while a
                    // missing or non-numeric value gives 0.
                    circleProp.prop_price = ((JSONObject) metaArray.get(2)).optInt("text");
                } catch (Exception e) {
                    DebugLog2.error(TAG, e);
                }
                try {
                    // A missing other object makes the next line throw a NullPointerException,
                    // leaving number, times and unit unset.
                    JSONObject otherObject = item.optJSONObject("other");
                    circleProp.number = otherObject.optInt("num");
                    circleProp.times = otherObject.optInt("times");
                    circleProp.unit = otherObject.optString("unit");
                } catch (Exception e) {
                    DebugLog2.error(TAG, e);
                }
            }
        } catch (Exception e) {
            DebugLog2.error(TAG, e);
        }


        return circleProp;

    }

    @Override
    public String toString() {
        // unit is not included in this string.
        return "CircleProp{" +
            "id= " + id + "'" +
            "show_type=" + show_type +
            "'" +
            ", sub_type=" + sub_type +
            "'" +
            ", prop_image='" + prop_image + '\'' +
            ", times=" + times +
            ", number=" + number +
            ", prop_name='" + prop_name + '\'' +
            ", prop_desc='" + prop_desc + '\'' +
            ", prop_price='" + prop_price + '\'' +
            '}';
    }
}

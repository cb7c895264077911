/*
 * Turns every entry of a JSON items array into a selectable prop item holding an id, type, name,
 * image, level, and checked and disabled flags. parse always returns a list, empty when items is
 * missing or empty, and never throws. After parsing, callers can change the checked flag, id,
 * count and type through the setters.
 */
package org.velreren.basecore.card.model.item;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

import app.log5.DebugLog2;

public class PropItem extends _ITEM {
    private static final long serialVersionUID = 1L;
    private String starName;
    private boolean checked;
    private boolean disabled;
    private String level;
    private String image;
    private String circleId;
    /**
     * Count starts at 1 and is never read from JSON; only setCount changes it.
     */
    private int count = 1;
    private String ctype;

    /**
     * Builds one item per entry of "items"; the level comes from the first "meta" entry,
     * the checked and disabled flags from "other".
     *
     * @param jsonObject
     * @return
     */
    public static List<PropItem> parse(JSONObject jsonObject) {
        // Created before the try so the caller gets a list even when parsing fails.
        List<PropItem> list = new ArrayList<>();
        try {
            JSONArray items = jsonObject.optJSONArray("items");
            if (items != null && items.length() > 0) {
                for (int i = 0; i < items.length(); i++) {
                    PropItem propItem = new PropItem();
                    // getJSONObject throws on a non-object entry, and the outer catch then ends
                    // the loop, so the list keeps only the items before that entry; for example, a
                    // bad third entry returns two items.
                    JSONObject item = items.getJSONObject(i);
                    propItem.circleId = item.optString("_id");
                    propItem.ctype = item.optString("ctype");
                    propItem.starName = item.optString("txt");
                    propItem.image = item.optString("img");
                    JSONArray metaArray = item.optJSONArray("meta");
                    // Only the first meta entry is read; a null or non-object entry leaves level
                    // null.
                    if (metaArray != null && metaArray.length() > 0) {
                        JSONObject meta = metaArray.optJSONObject(0);
                        if (meta != null) {
                            propItem.level = meta.optString("text");
                        }
                    }
                    // A missing "other" leaves both flags false.
                    JSONObject otherObject = item.optJSONObject("other");
                    if (otherObject != null) {
                        propItem.checked = otherObject.optBoolean("checked");
                        propItem.disabled = otherObject.optBoolean("disabled");
                    }
                    list.add(propItem);
                }
            }
        } catch (Exception e) {
            DebugLog2.error("PropItem",e);
        }

        return list;
    }

    public String getCircleId() {
        return circleId;
    }

    public int getCount() {
        return count;
    }

    public String getCtype() {
        return ctype;
    }

    public String getImage() {
        return image;
    }

    public String getLevel() {
        return level;
    }

    public String getStarName() {
        return starName;
    }

    public boolean isChecked() {
        return checked;
    }

    public boolean isDisabled() {
        return disabled;
    }

    public void setChecked(boolean checked) {
        this.checked = checked;
    }

    public void setCircleId(String circleId) {
        this.circleId = circleId;
    }

    public void setCount(int count) {
        this.count = count;
    }

    /**
     * Sets ctype, the field read back by getCtype.
     */
    public void setType(String type) {
        this.ctype = type;
    }

    /**
     * ctype is not included in this string.
     */
    @Override
    public String toString() {
        return "PropItem{" +
            "starName='" + starName + '\'' +
            ", checked=" + checked +
            ", disabled=" + disabled +
            ", level='" + level + '\'' +
            ", image='" + image + '\'' +
            ", circleId='" + circleId + '\'' +
            ", count=" + count +
            '}';
    }
}

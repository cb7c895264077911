/*
 * Card item model that adds image, text, ordering and type fields plus a string map of extra
 * attributes. Helper methods read that map with fallbacks: integer lookups return -1, and string
 * lookups return an empty string when the map or the value is missing. A separate local_data map
 * holds flags set on the client, such as the custom click marker.
 */
package org.velreren.basecore.card.model.item;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.velreren.basecore.card.model.PkVote;
import org.velreren.basecore.card.model.StarPrevues;
import org.velreren.basecore.card.model.unit.EVENT;
import org.velreren.basecore.card.model.unit._MARK;

import app.util6.TextHelper;

public class _B extends _ITEM implements Cloneable {
    public String img_type;
    public String img;

    public int is_default;

    public String _pc;

    public String _id;

    public int order;
    public String up;
    public String txt;

    public int show_order;
    public int label;
    public StarPrevues mStarPrevues;
    public String play_status;
    public int localFlag = 0;

    public int _tvct = -1;

    public int ctype;
    public int stype;
    public String sub_ctype;

    public Map<String, _MARK> marks;
    public Map<String, String> other;

    /**
     * These are transient, so they are not serialized and are null after deserialization.
     */
    public transient Map<String, EVENT> extra_events;
    public transient List<EVENT> keywords;

    public boolean shown;

    public boolean isShowDelete;

    public String film_top_icon;

    public HashMap<String, String> local_data = new HashMap<String, String>();

    public PkVote mPkVote;

    /**
     * Returns -1 when other is null or empty, or when dl_ctrl is absent or empty; otherwise it
     * converts the value with -1 as the fallback, so dl_ctrl "2" gives 2.
     */
    public int getDlCtrl() {
        return hasOtherInfo() && !TextHelper.isNullString(other.get("dl_ctrl"))
            ? TextHelper.toInt(other.get("dl_ctrl"), -1) : -1;
    }

    public int getDlLevel() {
        return hasOtherInfo() && !TextHelper.isNullString(other.get("dl_level")) ? TextHelper.toInt(other.get("dl_level"), -1) : -1;
    }

    /**
     * True only when _dl is exactly the string "1".
     */
    public boolean canBeDownload() {
        return hasOtherInfo() && "1".equals(other.get("_dl"));
    }

    public boolean hasOtherInfo() {
        return other != null && other.size() > 0;
    }

    public String getStrOtherInfo(String key) {
        if (other != null && key != null && !TextHelper.isNullString(other.get(key))) {
            return other.get(key);
        }
        return "";
    }

    /**
     * Unlike getStrOtherInfo, this passes the raw value, possibly null, to toInt with -1 as the
     * fallback.
     */
    public int getIntOtherInfo(String key) {
        if (other != null && key != null) {
            return TextHelper.toInt(other.get(key), -1);
        }
        return -1;
    }

    /**
     * Does nothing when other is null; it never creates the map.
     */
    public void putStrOtherInfo(String key, String value) {
        if (other != null && key != null) {
            other.put(key, value);
        }
    }

    public void setNeedSendCustomClick() {
        local_data.put("custom_click", "true");
    }

    public boolean isNeedSendCustomClick() {
        if (local_data.containsKey("custom_click")) {
            return TextHelper.contentEquals("true", local_data.get("custom_click"));
        } else {
            return false;
        }
    }

    /**
     * Object.clone is shallow, so the copy shares marks, other, local_data and the other
     * referenced objects with the original.
     */
    @Override
    public Object clone() throws CloneNotSupportedException {
        return super.clone();
    }
}

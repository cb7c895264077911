/*
 * Flat holder for one extra entry parsed from JSON; every string field defaults to empty text
 * rather than null. initWithJson fills all fields through readString and readInt, which fall back
 * to a default for a missing key and log instead of throwing. It then reports usability through
 * valid(), which holds when any of isActor, isVV, isIcon or isGrade does.
 */
package org.velreren.basecore.card.model.unit;

import java.io.Serializable;

import org.json.JSONObject;

import app.log5.DebugLog2;
import app.util6.TextHelper;

/**
 * 该类用于：
 * <p>
 * 演员
 * 评分
 * 角标
 * 播放量
 */
public class _EXTRA implements Serializable {
    private static final long serialVersionUID = -2236991034530558877L;

    /**
     * Log tag for exceptions caught by readString and readInt.
     */
    private static final String TAG = "_EXTRA";

    public String id = "";
	public String name = "";
	public String pp_ext = "";	
	public String tag = "";
    public String url = "";
    public String vv = "";
    public String vv_f = "";
    public String vv_p = "";
    public String vv_m = "";
    public String vv_t = "";
    public int direct;
    public int n;
    public String img = "";
    public String type = "";
	public String qy_score = "";
	public String db_score = "";
	public String img_url = "";
	
	/**
	 * UGC的字段
	 */
    public String ugc_id = "";
    public String ugc_url = "";
	public String ugc_user_type = "";
	public String ugc_name = "";
	public String ugc_avatar = "";
	public String ugc_recomendation = "";
	public int ugc_subscribeStatus;

    public boolean isActor() {
        return !TextHelper.isNullString(name);
    }

    public boolean isVV() {
        // vv_t is not checked, so an entry with only vv_t set does not count.
        return (!TextHelper.isNullString(vv)
                || !TextHelper.isNullString(vv_f)
                || !TextHelper.isNullString(vv_p)
                || !TextHelper.isNullString(vv_m));
    }

    public boolean isIcon() {
        // A non-zero direct or n, or a non-empty img or type, is enough.
        return (direct != 0
                || n != 0
                || !TextHelper.isNullString(img)
                || !TextHelper.isNullString(type));
    }

    public boolean isGrade() {
        return !TextHelper.isNullString(qy_score);
    }
	
    public boolean valid() {
        return isActor() || isVV() || isIcon() || isGrade();
    }

    /**
     * 初始化
     */
    public boolean initWithJson(JSONObject json) {
        if (json == null) {
            // A null JSON leaves every field as it was and only reports current validity.
            return valid();
        }
        id = readString(json, "id", "");
        name = readString(json, "name", "");
        pp_ext = readString(json, "pp_ext", "");
        tag = readString(json, "tag", "");
        url = readString(json, "url", "");
        vv = readString(json, "vv", "");
        vv_f = readString(json, "vv_f", "");
        vv_p = readString(json, "vv_p", "");
        vv_m = readString(json, "vv_m", "");
        vv_t = readString(json, "vv_t", "");
        direct = readInt(json, "direct", 0);
        n = readInt(json, "n", 0);
        img = readString(json, "img", "");
        type = readString(json, "type", "");
        qy_score = readString(json, "qy_score", "");
        db_score = readString(json, "db_score", "");
        img_url = readString(json, "img_url", "");

        // The ugc fields reuse the id, url and name keys, so after this call ugc_id, ugc_url and
        // ugc_name equal id, url and name.
        ugc_id = readString(json, "id", "");
        ugc_url = readString(json, "url", "");
        ugc_user_type = readString(json, "user_type", "");
        ugc_name = readString(json, "name", "");
        ugc_avatar = readString(json, "avatar", "");
        ugc_recomendation = readString(json, "recomendation", "");
        // The key is read exactly as spelled here, "subcribeStatus".
        ugc_subscribeStatus = readInt(json, "subcribeStatus", 0);
        return valid();
    }

    public static String readString(JSONObject json, String key) {
        return readString(json, key, "");
    }

    public static String readString(JSONObject json, String key, String defValue) {
        String res = defValue;
        try {
            if (json != null
                    && !TextHelper.isNullString(key)
                    && json.has(key)) {
                // The default applies only to an absent key. A present key goes through optString
                // and then TextHelper.nullToEmpty.
                res = json.optString(key, defValue);
                res = TextHelper.nullToEmpty(res);
            }
        } catch (Exception e) {
            // Any exception is logged under TAG, and the value held so far, normally the default,
            // is returned.
            DebugLog2.error(TAG, e);
        }

        return res;
    }

    public static int readInt(JSONObject json, String key) {
        // Defaults to -1 here, unlike the 0 that initWithJson passes explicitly.
        return readInt(json, key, -1);
    }

    public static int readInt(JSONObject json, String key, int defValue) {
        int res = defValue;
        try {
            if (json != null
                    && !TextHelper.isNullString(key)
                    && json.has(key)) {
                // org.json optInt coerces numeric strings, so "3" reads as 3, while non-numeric
                // text yields defValue.
                res = json.optInt(key, defValue);
            }
        } catch (Exception e) {
            DebugLog2.error(TAG, e);
        }

        return res;
    }
}

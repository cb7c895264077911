/*
 * Carries a video's trial-watching settings: a type, start and end times and a raw JSON string,
 * from which the constructor also pulls a tip type and a content type. The JSON is parsed only in
 * the constructor, so later changes to the public solvevia_json field do not update the tip
 * values.
 */
package org.teldetix.video.mode;

import android.text.TextUtils;

import java.io.Serializable;

import org.json.JSONException;
import org.json.JSONObject;

public final class TrialWatchingData implements Serializable {
    /**
     * Kept fixed so that Java serialization matches stored instances to this class.
     */
    private static final long serialVersionUID = -4888810660834594641L;
    
    public int solvevia_type;
    public int solvevia_startime;
    public int solvevia_endtime;
    public String solvevia_json;
    
    
    private int tip_type;//试看提示类型
    private int vip_content_type;//会员内容类型
    
    public TrialWatchingData(int solvevia_type, int solvevia_startime, int solvevia_endtime, String solvevia_json) {
        this.solvevia_type = solvevia_type;
        this.solvevia_startime = solvevia_startime;
        this.solvevia_endtime = solvevia_endtime;
        this.solvevia_json = solvevia_json;
        // Tip fields are filled only from the "data" object of solvevia_json. Empty or malformed
        // JSON leaves both at 0.
        parseTipType(solvevia_json);
    }

    @Override
    public String toString() {
        return "TrialWatchingData{" +
                "solvevia_type=" + solvevia_type +
                ", solvevia_startime=" + solvevia_startime +
                ", solvevia_endtime=" + solvevia_endtime +
                ", solvevia_json='" + solvevia_json + '\'' +
                ", tip_type=" + tip_type +
                ", vip_content_type=" + vip_content_type +
                '}';
    }

    private void parseTipType(String json) {

        if (!TextUtils.isEmpty(json)) {
            try {
                JSONObject j = new JSONObject(json);
                // getJSONObject throws JSONException when data is absent or not an object, and the
                // catch then leaves both fields at 0; optInt also gives 0 for a missing key. For
                // example, {"data":{"tip_type":2,"content_type":1}} yields tip type 2 and content
                // type 1.
                JSONObject data = j.getJSONObject("data");
                if (data != null) {
                    tip_type = data.optInt("tip_type");
                    vip_content_type = data.optInt("content_type");
                }
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * 获取会员内容类型
     */
    public int getTipContentType() {
        // Read from the content_type key of the data object.
        return vip_content_type;
    }

    /**
     * 获取提示类型
     */
    public int getTipType() {
        return tip_type;
    }

    public final static int TYPE_TRY_SEE_FEW_MINUTES = 1; // 几分钟试看
    public final static int TYPE_TRY_SEE_ALL_VIDEO = 2; // 完整片试看
    public final static int TYPE_TRY_SEE_DOBLY = 3; // 杜比试看
    public final static int TYPE_TRY_SEE_LIVE = 4; //直播试看
}

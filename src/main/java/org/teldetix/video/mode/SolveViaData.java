/*
 * Holds one serializable record of a trial-viewing window: a type, a start and end time and a JSON
 * payload, with tip_type read once from that payload's data object when the record is built.
 */
package org.teldetix.video.mode;

import android.text.TextUtils;

import java.io.Serializable;

import org.json.JSONException;
import org.json.JSONObject;

public class SolveViaData implements Serializable {
    private static final long serialVersionUID = -4888810660834594641L;
    public int solvevia_startime;
    public int solvevia_endtime;
    public String solvevia_json;
    public int solvevia_type;

    //试看类型
    public static final int TYPE_TRY_SEE_FEW_MINUTES = 1;	//!< 试看几分钟
    public static final int TYPE_TRY_SEE_ALL_VIDEO = 2;  	//!< 全片
    public static final int TYPE_TRY_SEE_DOBLY = 3; //dolby影院
    public static final int TYPE_TRY_SEE_LIVE = 4;  //直播试看

    private int tip_type = 0; //从 solvevia_json 的 data.tip_type 解析

    public int getTipType() {
        return tip_type;
    }

    /**
     * Any JSONException, such as one from a missing "data" key or malformed text, is printed and
     * swallowed, leaving tip_type at 0; optInt also gives 0 when tip_type is absent, so
     * {"data":{}} yields 0 while {"data":{"tip_type":2}} yields 2.
     */
    private void parseTipType(String result) {
        if (!TextUtils.isEmpty(result)) {
            try {
                JSONObject jsObj = new JSONObject(result);
                JSONObject jsData = jsObj.getJSONObject("data");
                if (jsData != null) {
                    tip_type = jsData.optInt("tip_type");
                }
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
    }

    //将试看数据保存在trysee_json
    public SolveViaData(int type, int start, int end, String json) {
        solvevia_type = type;
        solvevia_startime = start;
        solvevia_endtime = end;
        solvevia_json = json;
        // tip_type is derived only here, so changing solvevia_json afterwards does not update
        // getTipType().
        parseTipType(solvevia_json);
    }
}

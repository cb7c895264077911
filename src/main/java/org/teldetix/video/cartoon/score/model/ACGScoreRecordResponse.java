/*
 * Turns a score-record JSON string into ACGScoreRecordData, keeping only entries whose scoreType
 * is INCREASE. Only parse(String) does work; the JSONObject and byte-array overloads return null,
 * and isSuccessData returns false.
 */
package org.teldetix.video.cartoon.score.model;

import com.velreren.video.child.httpmanager.CartoonBaseResponseAdapter;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 用户积分记录实体response
 */

public class ACGScoreRecordResponse extends CartoonBaseResponseAdapter<ACGScoreRecordData> {
    @Override
    public ACGScoreRecordData parse(String data) {
        ACGScoreRecordData result = null;
        try {
            ACGScoreRecordData rs = new ACGScoreRecordData();
            List<ACGScoreRecord> list = new ArrayList<>();
            // A malformed string, or a missing data object, totalScore or list key, throws
            // JSONException; it is caught, so the method returns null rather than a partial
            // result.
            JSONObject jsonObject = new JSONObject(data);
            JSONObject dataObj = jsonObject.getJSONObject("data");
            if (dataObj != null) {
                int total = dataObj.getInt("totalScore");
                rs.setTotalScore(total);
                JSONArray arr_list = dataObj.getJSONArray("list");
                for (int i = 0; i < arr_list.length(); i++) {
                    JSONObject object = arr_list.getJSONObject(i);
                    // optString gives an empty string when the key is absent, so such entries fail
                    // the INCREASE test and are dropped; for example, an entry with scoreType
                    // DECREASE is skipped.
                    String type = object.optString("scoreType");
                    //过滤掉积分减少的记录
                    if (type == null || !type.equals("INCREASE")){
                        continue;
                    }
                    ACGScoreRecord item = new ACGScoreRecord();
                    item.setUserId(object.optString("userId"));
                    item.setScore(object.optString("score"));
                    item.setTotalScore(object.optString("totalScore"));
                    item.setChannelName(object.optString("channelName"));
                    // A missing eventTime becomes 0, which the record adapter shows as an empty
                    // date.
                    item.setEventTime(object.optLong("eventTime"));
                    list.add(item);
                }
                rs.setScoreRecordList(list);
                result = rs;
            }
        } catch (JSONException e) {
        }
        return result;
    }

    @Override
    public ACGScoreRecordData parse(JSONObject jsonObject) {
        return null;
    }

    @Override
    public ACGScoreRecordData convert(byte[] bytes, String s) {
        return null;
    }

    @Override
    public boolean isSuccessData(ACGScoreRecordData data) {
        return false;
    }

}

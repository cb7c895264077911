/*
 * Reads the user's total and today's score from the first element of a JSON data array into a
 * SignData, and the other overloads return null. The result is created before parsing, so
 * malformed JSON or a missing data array still returns a fresh SignData with nothing set rather
 * than null. An empty array leaves it unset, and missing score fields become 0.
 */
package org.teldetix.video.cartoon.score.model;

import com.velreren.video.child.httpmanager.CartoonBaseResponseAdapter;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class ACGSorceResponse extends CartoonBaseResponseAdapter<SignData> {
    @Override
    public SignData parse(String data) {
        SignData result = null;
        try {
            result = new SignData();
            JSONObject jsonObject = new JSONObject(data);
            JSONArray dataArr = jsonObject.getJSONArray("data");
            if(dataArr != null && dataArr.length() > 0){
                JSONObject dataObj = (JSONObject) dataArr.get(0);
                int score = dataObj.optInt("totalScore",0);
                result.setScore(score);
                result.setTodayScore(dataObj.optInt("todayScore",0));
            }
        } catch (JSONException e) {
        }
        return result;
    }

    @Override
    public SignData parse(JSONObject jsonObject) {
        return null;
    }

    @Override
    public SignData convert(byte[] bytes, String s) {
        return null;
    }

    @Override
    public boolean isSuccessData(SignData data) {
        return false;
    }

}

/*
 * Parses a sign-in reply into SignData only when its code is A00000, A0000 or 0. Any other code,
 * bad JSON or a missing nested object gives null. The fields come from a data object nested inside
 * the top-level data object.
 */
package org.teldetix.video.cartoon.score.model;

import android.text.TextUtils;

import com.velreren.video.child.httpmanager.CartoonBaseResponseAdapter;
import com.velreren.video.child.elrenia.mode.SignData;

import org.json.JSONException;
import org.json.JSONObject;

public class LoginSignDataResponse extends CartoonBaseResponseAdapter<SignData> {
    @Override
    public SignData parse(String data) {
      SignData result = null;
        try {
            JSONObject jsonObject = new JSONObject(data);
            String evtCode = jsonObject.optString("code", "");
            // optString with an empty default means a missing code fails all three checks and
            // yields null.
            if (TextUtils.equals(evtCode, "A00000") || TextUtils.equals(evtCode, "A0000") || TextUtils.equals(evtCode, "0")) {
                JSONObject dataObj = jsonObject.getJSONObject("data");
                if(dataObj != null){
                    SignData rs = new SignData();
                    // For example, {"code":"0","data":{"data":{"score":5}}} gives a score of 5,
                    // empty strings for the text fields and 0 for the other counts.
                    JSONObject object = dataObj.getJSONObject("data");
                    if(object != null){
                        rs.setChannelCode(object.optString("channelCode", ""));
                        rs.setChannelName(object.optString("channelName", ""));
                        rs.setContinuousScore(object.optInt("continuousScore", 0));
                        rs.setDesc(object.optString("description", ""));
                        rs.setTypeCode(object.optString("typeCode", ""));
                        rs.setVerticalCode(object.optString("verticalCode", ""));
                        rs.setContinuousValue(object.optInt("continuousValue", 0));
                        rs.setProcessCount(object.optInt("processCount", 0));
                        rs.setScore(object.optInt("score", 0));
                        // The server key getRewardWeekCount feeds weekCount, and description feeds
                        // desc.
                        rs.setWeekCount(object.optInt("getRewardWeekCount", 0));
                        rs.setProcessScore(object.optInt("processScore", 0));
                    }
                    result = rs;
                }
            }
        } catch (JSONException e) {
        }
        // A JSONException from any getJSONObject call is swallowed and leaves result null.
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

/*
 * Parses a sign-status response into SignData, accepting any of three success codes. It reads
 * processCount, score, processScore and limitPerDay from data.data, each defaulting to 0.
 */
package score;

import android.text.TextUtils;

import com.velreren.video.child.httpmanager.ResponseParser;

import org.teldetix.video.cartoon.score.model.SignData;
import org.json.JSONException;
import org.json.JSONObject;

public class SignStatusParser extends ResponseParser<SignData> {

    @Override
    public SignData parseString(String response0) {
        try {
            JSONObject object = new JSONObject(response0);
            String code = object.optString("code", "");
            // code defaults to an empty string, which matches none of the three, so a response
            // without a code returns null.
            if (!TextUtils.equals(code,"A00000")&& !TextUtils.equals(code, "A0000") && !TextUtils.equals(code,"0")) {
                return null;
            }
            // getJSONObject throws when the key is missing, so the null checks here and below
            // never fire; a missing outer or inner data object returns null through the catch.
            JSONObject data1 = object.getJSONObject("data");
            if (data1 == null) return null;

            SignData sigData0 = new SignData();
            JSONObject data2 = data1.getJSONObject("data");
            if(data2 != null){
                sigData0.setProcessCount(data2.optInt("processCount", 0));
                sigData0.setScore(data2.optInt("score", 0));
                sigData0.setProcessScore(data2.optInt("processScore", 0));
                sigData0.setLimitPerDay(data2.optInt("limitPerDay", 0));
            }

            return sigData0;
        }  catch (JSONException e){
            return null;
        }


    }

    @Override
    public SignData parseJson(JSONObject jsonObject) {
        return null;
    }


}

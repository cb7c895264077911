package score;

import com.velreren.video.child.httpmanager.ResponseParser;

import org.teldetix.video.cartoon.score.model.SignData;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class SignDataParser extends ResponseParser<SignData> {
    @Override
    public SignData parseString(String response0) {
        // The result is created before any check, but a JSON error at any point returns null
        // rather than a partly filled object.
        SignData sigData0 = null;
        try {

            sigData0 = new SignData();
            JSONObject object = new JSONObject(response0);
            String code = object.optString("code", "");
            // Only "A00000" counts as success here. Any other or missing code yields null.
            if (!code.equals("A00000")) {
                return null;
            }

            JSONObject data = object.optJSONObject("data");
            if (null == data) {
                return null;
            }
            sigData0.setCurTime(data.optLong("t"));
            // getJSONArray throws if "data" is absent or not an array, so the null check below
            // never sees null. The exception makes the parser return null.
            JSONArray dataArr = data.getJSONArray("data");
            if (null != dataArr && dataArr.length() > 0) {
                // Only the first array element is read. Missing keys default to zero.
                JSONObject obj0 = (JSONObject) dataArr.get(0);
                sigData0.setScore(obj0.optInt("totalScore", 0));
                sigData0.setTodayScore(obj0.optInt("todayScore", 0));
                sigData0.setLastPeriodScore(obj0.optInt("lastPeriodScore", 0));
                sigData0.setExpireTime(obj0.optLong("expireTime", 0));
            }


        } catch (JSONException e) {
            // malformed or incomplete response
            return null;
        }

        return sigData0;
    }

    @Override
    public SignData parseJson(JSONObject jsonObject) {
        return null;
    }
}

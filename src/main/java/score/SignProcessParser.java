/*
 * Parses a sign-progress response into SignData with processCount and score. Two success codes
 * must match in turn: "A00000" at the top and "A0000" inside data. After that, data.data may be an
 * array, whose first element is used, or a single object. Any mismatch, missing level, wrong type
 * or JSON error gives null.
 */
package score;

import com.velreren.video.child.httpmanager.ResponseParser;

import org.teldetix.video.cartoon.score.model.SignData;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import app.util6.TextHelper;

public class SignProcessParser extends ResponseParser<SignData> {
    @Override
    public SignData parseString(String response0) {


        try {
            JSONObject object = new JSONObject(response0);
            String code = object.optString("code", "");
            if (!code.equals("A00000"))
                return null;


            JSONObject data = object.optJSONObject("data");
            if (null == data)
                return null;
            String code1 = data.optString("code");
            if (!code1.equals("A0000"))
                return null;

            // get throws when the key is absent. An explicit JSON null comes back as
            // JSONObject.NULL, which reaches the else branch below, so both cases return null.
            Object obj1 = data.get("data");
            if (null == obj1)
                return null;

            SignData sigData0 = new SignData();
            // "data" may be either an array or a single object
            JSONObject obj0 = null;
            // An empty array or a non-JSON-object value leads to different outcomes. An empty
            // array returns a SignData with defaults, and a wrong type returns null.
            if (obj1 instanceof JSONArray) {
                JSONArray arr0 = (JSONArray) obj1;
                if (arr0.length() > 0) {
                    obj0 = arr0.getJSONObject(0);
                }
            } else if (obj1 instanceof JSONObject) {
                obj0 = (JSONObject) obj1;
            } else {
                return null;
            }
            if (null != obj0) {
                // optString also turns a numeric value into text, so both number and string forms
                // reach TextHelper.toInt, with 0 as its second argument.
                int processCount = TextHelper.toInt(obj0.optString("processCount", "0"), 0);

                sigData0.setProcessCount(processCount);
                sigData0.setScore(obj0.optInt("score", 0));
            }

            return sigData0;
        } catch (JSONException e) {
            return null;
        }
    }

    @Override
    public SignData parseJson(JSONObject jsonObject) {
        return null;
    }

}

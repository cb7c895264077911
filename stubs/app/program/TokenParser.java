/*
 * Stand-in for the parser of the upload server's token answer (the server can't be had here). It
 * hands back the "access_token" field of the answer, at the top level or under "data", and an empty
 * string when there is none, which the callers treat as a failed token request.
 */
package app.program;

import com.velreren.video.child.httpmanager.ResponseParser;

import org.json.JSONException;
import org.json.JSONObject;

public class TokenParser extends ResponseParser<String> {

    @Override
    public String parseJson(JSONObject jsonObject) throws JSONException {
        if (jsonObject == null) return "";
        JSONObject data = jsonObject.optJSONObject("data");
        if (data != null && data.has("access_token")) return data.optString("access_token", "");
        return jsonObject.optString("access_token", "");
    }

    @Override
    public String parseString(String data) throws JSONException {
        if (data == null || data.isEmpty()) return "";
        return parseJson(new JSONObject(data));
    }
}

/*
 * Builds ViewPointFavourQueryResults from a JSON object with optional "code" and "data" fields.
 * Null input gives null. The code string is copied when present, and each "data" entry is stored
 * as a boolean. The whole object is logged before returning.
 */
package com.iqiyi.video.qyplayersdk.cupid.view.viewpoint;

import java.util.HashMap;
import java.util.Iterator;

import org.json.JSONException;
import org.json.JSONObject;
import org.velreren.android.corejar.debug.RestartCallback;

public class VpFavourQueryParser {
    private static final String TAG = "VpFavourQueryParser";

    public static ViewPointFavourQueryResults parse(JSONObject jsonObject) {
        if (jsonObject == null) {
            return null;
        }
        ViewPointFavourQueryResults results = new ViewPointFavourQueryResults();
        // The map is filled in place, so the later setQueryResults call stores the same map back.
        HashMap<String, Boolean> queryResult = results.getQueryResults();
        if (jsonObject.has("code")) {
            results.setCode(jsonObject.optString("code"));
        }
        if (jsonObject.has("data")) {
            JSONObject data = jsonObject.optJSONObject("data");
            if (data != null) {
                Iterator<String> it = data.keys();
                while(it.hasNext()) {
                    //get key
                    String key = it.next();
                    try {
                        // A value that cannot be read as a boolean throws; that key is logged and
                        // left out, and the loop goes on, so {"a":true,"b":3} gives {a=true}.
                        queryResult.put(key,data.getBoolean(key));
                    } catch (JSONException e) {
                        RestartCallback.log(TAG, (Object) "Parse data object error");
                    }
                }
            }
            results.setQueryResults(queryResult);
        }
        RestartCallback.log(TAG, (Object) jsonObject.toString());
        return results;
    }
}

/*
 * Turns a favour-query JSON object into ViewPointFavourQueryResults, copying "code" and every
 * boolean entry of the "data" object into the results map. It returns null for null input.
 */
package com.iqiyi.video.adview.viewpoint;

import com.iqiyi.video.qyplayersdk.cupid.view.viewpoint.ViewPointFavourQueryResults;
import com.iqiyi.video.qyplayersdk.log.PlayerSdkLog;

import java.util.HashMap;
import java.util.Iterator;

import org.json.JSONException;
import org.json.JSONObject;

public class VpFavourQueryParser {

    private static final String TAG = "{VpFavourQueryParser}";
    public static ViewPointFavourQueryResults parse(JSONObject json) {
        if (null == json)
            return null;
        ViewPointFavourQueryResults results = new ViewPointFavourQueryResults();
        // The entries are put straight into the map taken from the results object.
        HashMap<String, Boolean> resultsMap = results.getQueryResults();

        if (json.has("code")) {
            results.setCode(json.optString("code"));
        }
        if (json.has("data")) {
            JSONObject data = json.optJSONObject("data");
            if (null != data) {
                // Each key of "data" is read as a boolean. A value that getBoolean rejects, such
                // as a number, is logged and skipped, while the other keys are still added.
                for (Iterator<String> iterator = data.keys(); iterator.hasNext();) {
                    String key = iterator.next();
                    try {
                        resultsMap.put(key, data.getBoolean(key));
                    }catch (JSONException e){
                        PlayerSdkLog.d("PLAY_SDK_AD_MAIN", TAG, "Parse data object error");
                    }
                }
            }
            // Runs whenever "data" exists, even if it is not an object, in which case the map is
            // stored back unchanged.
            results.setQueryResults(resultsMap);
        }

        PlayerSdkLog.d("PLAY_SDK_AD_MAIN", TAG, json.toString());

        return results;
    }

}

/*
 * Parses the response of a view-point favour query into ViewPointFavourQueryResults. The string
 * form cuts off any text before the first "{", builds a JSONObject and hands it to
 * VpFavourQueryParser; empty or unparsable text yields null.
 */
package com.iqiyi.video.adview.viewpoint;

import com.iqiyi.video.qyplayersdk.cupid.view.viewpoint.ViewPointFavourQueryResults;
import android.text.TextUtils;

import org.teldetix.video.playernetwork.response.ResponseAdapter;
import org.json.JSONException;
import org.json.JSONObject;

public class ViewPointFavorQueryParser extends ResponseAdapter<ViewPointFavourQueryResults> {

    @Override public ViewPointFavourQueryResults parse(String response) {
        if (TextUtils.isEmpty(response) || null == response)
            return null;
        // Example: for "cb({...})" the text from "{" on is parsed. A string that starts with "{"
        // or has no brace is used whole; with no brace, JSONObject throws, json stays null and the
        // result is null.
        int jsonStart = response.indexOf("{");
        String jsonText = jsonStart > 0 ? response.substring(jsonStart) : response;
        JSONObject json = null;
        try {
            json = new JSONObject(jsonText);
        } catch (JSONException e) {
            e.printStackTrace();
        }

        return this.parse(json);
    }

    @Override public ViewPointFavourQueryResults parse(JSONObject json) {
        return VpFavourQueryParser.parse(json);
    }

    @Override
    public ViewPointFavourQueryResults convert(byte[] content, String encode) {
        return null;
    }

    @Override
    public boolean isSuccessData(ViewPointFavourQueryResults viewPointFavourQueryResults) {
        return false;
    }
}

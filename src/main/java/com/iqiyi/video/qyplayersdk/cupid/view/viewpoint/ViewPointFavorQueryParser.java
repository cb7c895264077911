/*
 * Turns a raw response string into ViewPointFavourQueryResults. Any text before the first '{' is
 * dropped, the rest is parsed as JSON, and the object is handed to VpFavourQueryParser; empty
 * input gives null.
 */
package com.iqiyi.video.qyplayersdk.cupid.view.viewpoint;

import android.text.TextUtils;

import org.teldetix.video.playernetwork.response.ResponseAdapter;
import org.json.JSONException;
import org.json.JSONObject;

public class ViewPointFavorQueryParser extends ResponseAdapter<ViewPointFavourQueryResults> {

    @Override
    public ViewPointFavourQueryResults parse(String response) {
        ViewPointFavourQueryResults result = null;

        if(!TextUtils.isEmpty(response) && response != null) {
            int posJsonStart = response.indexOf('{');
            // For "ab{\"k\":true}" the brace is at index 2, so "{\"k\":true}" is parsed; with the
            // brace at 0 or absent (-1), the whole string is used.
            String json_info = (posJsonStart > 0)?response.substring(posJsonStart):response;
            JSONObject obj = null;
            try {
                obj = new JSONObject(json_info);
            } catch (JSONException e) {
                com.google.devtools.build.android.desugar.runtime.ThrowableExtension.printStackTrace(e);
            }
            // If the JSON is malformed, obj stays null and VpFavourQueryParser returns null for
            // it, so the caller gets null.
            result = parse(obj);
        }
        return result;
    }

    @Override
    public ViewPointFavourQueryResults parse(JSONObject jsonObject) {
        return VpFavourQueryParser.parse(jsonObject);
    }

    @Override
    public boolean isSuccessData(ViewPointFavourQueryResults data) {
        return false;
    }

    @Override
    public ViewPointFavourQueryResults convert(byte[] data, String versionName) {
        return null;
    }
}

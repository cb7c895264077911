/*
 * Routes a Volley network failure of an audio download to OnlineTtsLoader.onRequestFailed with
 * code -1 and isJSONResp false, which allows up to 10 retries.
 */
package tts2;

import com.android.volley.Response;
import com.android.volley.VolleyError;

public class LoaderErrorListener implements Response.ErrorListener {
    public final OnlineTtsLoader loader;
    public final OnlineTtsLoader.RequestParams params;

    public LoaderErrorListener(OnlineTtsLoader onlineTtsLoader, OnlineTtsLoader.RequestParams params) {
        this.loader = onlineTtsLoader;
        this.params = params;
    }

    @Override
    public void onErrorResponse(VolleyError volleyError) {
        loader.onRequestFailed(params, -1, volleyError.getMessage(), false);
    }
}

/*
 * Receives the body of an audio download. A body not both starting with '{' and ending with '}' is
 * passed on as audio through onAudioData. An empty body or a brace-wrapped body goes to
 * OnlineTtsLoader.onRequestFailed with isJSONResp true, which limits it to 3 retries.
 */
package tts2;

import android.util.Log;

import com.android.volley.Response;

import org.json.JSONObject;

public class PcmResponseListener implements Response.Listener<byte[]> {

    public final OnlineTtsLoader loader;
    public final OnlineTtsLoader.RequestParams params;

    public PcmResponseListener(OnlineTtsLoader onlineTtsLoader, OnlineTtsLoader.RequestParams reqParams) {
        this.loader = onlineTtsLoader;
        this.params = reqParams;
    }

    @Override
    public void onResponse(byte[] data) {
        // An empty body is reported as a failed request, before the JSON check.
        Log.e(OnlineTtsLoader.TAG, "online tts data got: " + params.text + "|" + data.length);
        if (data.length == 0) {
            loader.onRequestFailed(params, -1, "empty resp", true);
            return;
        }
        // A JSON body instead of audio data is treated as a failed request
        if (data[0] != '{' || data[data.length - 1] != '}') {
            TtsEngine.SynthesisCallback callback = params.callback;
            if (callback != null) {
                ((TtsEngine.SynthesisListener) callback).onAudioData(params.requestId, params.format, data);
            }
            return;
        }
        // When the body parses as JSON it is passed whole as the failure message; when parsing
        // throws, "unknown resp" is reported instead.
        try {
            String resp = new String(data);
            String errorCode = new JSONObject(resp).optString("code", "");
            loader.onRequestFailed(params, -1, resp, true);
        } catch (Throwable t) {
            t.printStackTrace();
            loader.onRequestFailed(params, -1, "unknown resp", true);
        }
    }
}

/*
 * Handles the JSON answer of a synthesis request. A success code with a non-empty data.ttsUrl
 * starts the audio download through OnlineTtsLoader. It carries over the request id, text, format
 * and callback, with the retry count reset to zero. Every other outcome ends the request with
 * onResult(false, ..., -1, message) on the callback, if one was given.
 */
package tts2;

import com.android.volley.Response;
import com.iqiyi.iig.shai.ihuman.vacommon.utils.LogUtils;

import org.json.JSONObject;

public class OnlineTtsResponseListener implements Response.Listener<JSONObject> {
    public final String format;
    public final String text;
    public final TtsEngine.SynthesisCallback callback;
    public final long startTime;
    public final OnlineTtsLoader loader;

    public OnlineTtsResponseListener(OnlineTtsLoader onlineTtsLoader,
                                     long reqId,
                                     String needSave,
                                     String text,
                                     String audioType,
                                     TtsEngine.SynthesisCallback callback) {
        this.loader = onlineTtsLoader;
        // The reqId argument is kept as startTime and later sent on as the request id in both the
        // download params and failure results.
        this.startTime = reqId;
        this.text = text;
        this.format = audioType;
        this.callback = callback;
    }

    @Override
    public void onResponse(JSONObject respData) {
        LogUtils.d("OnlineTTSLoader", "tts server resp: " + respData.toString());
        try {
            if ("A00000".equals(respData.optString("code", ""))) {
                JSONObject data = respData.optJSONObject("data");
                if (data != null) {
                    String url = data.optString("ttsUrl", "");
                    if (!url.isEmpty()) {
                        OnlineTtsLoader.RequestParams reqParams =
                                new OnlineTtsLoader.RequestParams();
                        reqParams.ttsUrl = url;
                        reqParams.retryCount = 0;
                        reqParams.requestId = startTime;
                        reqParams.text = text;
                        reqParams.format = format;
                        reqParams.callback = callback;
                        loader.startRequest(reqParams);
                        return;
                    }
                }
                // Success code but either no data object or an empty ttsUrl.
                if (callback != null) {
                    ((TtsEngine.SynthesisListener) callback).onResult(false, startTime, -1, "response no ttsurl");
                }
                return;
            }
        } catch (Exception ex) {
            LogUtils.e("OnlineTTSLoader", ex.getMessage(), ex);
        }
        // Reached for any non-success code and after an exception.
        if (callback != null) {
            ((TtsEngine.SynthesisListener) callback).onResult(false, startTime, -1, "response error");
        }
    }
}

/*
 * Turns a Volley error from a synthesis call into onResult(false, requestId, -1, message) on the
 * callback; unlike LoaderErrorListener, it makes no retry.
 */
package tts2;

import com.android.volley.Response;
import com.android.volley.VolleyError;

public class SynthesisErrorListener implements Response.ErrorListener {
    public final long requestId;
    public final TtsEngine.SynthesisCallback callback;

    public SynthesisErrorListener(OnlineTtsLoader onlineTtsLoader, TtsEngine.SynthesisCallback callback, long requestId) {
        this.callback = callback;
        this.requestId = requestId;
    }

    @Override
    public void onErrorResponse(VolleyError volleyError) {
        ((TtsEngine.SynthesisListener) callback).onResult(false, requestId, -1, volleyError.getMessage());
    }
}

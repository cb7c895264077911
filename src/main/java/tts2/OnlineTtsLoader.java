/*
 * Downloads synthesized audio from a ttsUrl with Volley and retries failed downloads. startRequest
 * queues a GET whose body goes to PcmResponseListener and whose network error goes to
 * LoaderErrorListener. Both send failures into onRequestFailed, which either raises
 * params.retryCount and posts a RetryRequestTask one second later, or gives up by calling
 * onResult(false, ...) on the synthesis callback. The same RequestParams object travels through
 * every retry.
 */
package tts2;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.util.Log;

import network.RequestQueues;

import com.android.volley.DefaultRetryPolicy;
import com.android.volley.Request;
import com.android.volley.RequestQueue;

import request.ByteArrayRequest;

public class OnlineTtsLoader {
    final static String TAG = "OnlineTTSLoader";
    public RequestQueue requestQueue;
    public Handler handler;

    public OnlineTtsLoader(Context context) {
        this.requestQueue = RequestQueues.getInstance(context.getApplicationContext());
        // Main-looper handler, so delayed retries are started from the main thread.
        this.handler = new Handler(Looper.getMainLooper());
    }

    public int startRequest(RequestParams params) {
        PcmResponseListener pcmRespListener = new PcmResponseListener(this, params);
        String url = params.ttsUrl;
        Log.d(TAG, "request pcm data: " + url);
        ByteArrayRequest pcmReq = new ByteArrayRequest(Request.Method.GET,
                url,
                null,
                pcmRespListener,
                new LoaderErrorListener(this, params));
        // Volley's own retries come first: a 5 s timeout, 2 retries, each timeout growing by half,
        // giving 5000, 7500, then 11250 ms before LoaderErrorListener sees an error.
        pcmReq.setRetryPolicy(new DefaultRetryPolicy(5 * 1000, 2, 0.5f));
        requestQueue.add(pcmReq);
        return -1;
    }

    public void onRequestFailed(RequestParams params, int errorCode, String response, boolean isJSONResp) {
        TtsEngine.SynthesisCallback callback = params.callback;
        // Throws NullPointerException here when callback is null, before any retry is scheduled.
        callback.getClass();
        int reqId = params.retryCount;
        // With retryCount starting at 0, a JSON or empty-body failure is retried at counts 0, 1
        // and 2 and reported at 3; a network error is retried through count 9 and reported at 10.
        int maxCount = isJSONResp ? 3 : 10;
        // Only error code -1 is retried; any other code goes straight to the final failure.
        if (reqId < maxCount && errorCode == -1) {
            Log.e(TAG, "online tts failed, retry: "
                    + reqId
                    + ", ttsUrl: "
                    + params.ttsUrl
                    + ", text: "
                    + params.text
                    + ", response error: " + response);
            params.retryCount++;
            handler.postDelayed(new RetryRequestTask(this, params), 1000);
            return;
        }
        Log.e(TAG, "provider not available, online tts failed, retry: "
                + reqId
                + ", ttsUrl: "
                + params.ttsUrl
                + ", text: "
                + params.text
                + ", response error: " + response);
        ((TtsEngine.SynthesisListener) callback).onResult(false,
                params.requestId,
                errorCode,
                response);
    }

    public static class RequestParams {
        public long requestId;
        public TtsEngine.SynthesisCallback callback;
        public String text;
        public String ttsUrl;
        public String format;
        public int retryCount;
    }
}

/*
 * Online speech-synthesis provider. synthesize packs the call into a TtsRequestInfo, and
 * sendRequest posts signed form parameters to the settings' API URL through a Volley queue. Each
 * reply goes either to the listener's onResult as audio or to handleFailure. handleFailure may
 * post a retry of the same TtsRequestInfo to a main-looper Handler after one second, so retries
 * reuse and mutate that object. cancelAll clears both those pending retries and the queued
 * requests. No task id is tracked: synthesize returns -1 and cancelTask does nothing.
 */
package com.iqiyi.valrovia.core.speech.tts;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.util.Log;

import netqueue.RequestQueues;

import com.android.volley.DefaultRetryPolicy;
import com.android.volley.Request;
import com.android.volley.RequestQueue;
import com.android.volley.Response;
import com.android.volley.VolleyError;

import app.net3.BytesRequest;
import app.net3.Md5Util;

import settings.TtsSettings;

import java.util.HashMap;

import org.json.JSONObject;

public class OnlineTtsLoader implements TtsSpeaker.TtsProvider {

    private Context context;
    private RequestQueue queue;
    private final TtsSettings provider;

    public OnlineTtsLoader(Context context, TtsSettings provider) {
        this.context = context.getApplicationContext();
        this.provider = provider;
        queue = RequestQueues.obtain(this.context);
        handler = new Handler(Looper.getMainLooper());
    }

    /**
     * Set in the constructor. Every delayed retry is posted here, which lets cancelAll drop them
     * all in one call.
     */
    private Handler handler;

    /**
     * Mutable per-call state. retryCount is the only field changed after synthesize fills it.
     */
    static class TtsRequestInfo {
        public String deviceId;
        public String appId;
        public String tokenPrefix;
        public long sessionId;
        public String format;
        public String text;
        public String toneId;
        public int speedLevel;
        public int pitchLevel;
        public int retryCount;
        public TtsSpeaker.ProviderCallback listener;
    }

    private HashMap<String, String> buildParams(TtsRequestInfo info) {
        HashMap<String, String> params = new HashMap<>();
        params.put("script", info.text);
        params.put("toneId", info.toneId);
        params.put("useCache", "1");
        String did = info.deviceId;
        String appk = info.appId;
        // The token is rebuilt from the current time on every send, so each retry carries a new
        // token and a new sign.
        String qaid = info.tokenPrefix + System.currentTimeMillis();
        params.put("qyid", did);
        params.put("app", appk);
        params.put("token", qaid);
        float speed = toSpeed(info.speedLevel);
        // Each pitch level moves 5% away from 1.0: level 5 gives 1.0, level 9 gives 1.2 and level
        // 1 gives 0.8.
        float pitch = 1 + (info.pitchLevel - 5) * 0.05f;
        params.put("speed", String.valueOf(speed));
        params.put("pitch", String.valueOf(pitch));
        // The hash covers text, device id, token and app id, concatenated in that order.
        params.put("sign", Md5Util.md5(info.text + did + qaid + appk));
        // Any format other than exactly "pcm", including null, requests mp3.
        if ("pcm".equals(info.format)) {
            params.put("fmt", "pcm");
        } else {
            params.put("fmt", "mp3");
        }
        Log.e("OnlineTTSLoader", "request params: " + params.toString());
        return params;
    }

    private void handleFailure(final TtsRequestInfo info, int errCode, String error, boolean pause) {
        TtsSpeaker.ProviderCallback listener = info.listener;
        boolean luckyFlag = listener.hasOfflineResult();
        // A server error body (pause true) allows 3 retries and a transport error allows 10.
        // retryCount starts at 0, so there are at most 4 or 11 sends in total.
        int retryIngThreshold = pause ? 3 : 10;
        // When the listener already has an offline result, nothing is retried and onFailure still
        // fires below. Otherwise every caller in this class passes -3, so the retry count alone
        // decides.
        if (luckyFlag) {
            Log.e("OnlineTTSLoader", "online tts failed, luckily, offline available!");
        } else if (info.retryCount < retryIngThreshold &&
                errCode == -3) {
            Log.e("OnlineTTSLoader", "online tts failed, retry: " + info.retryCount +
                    ", deviceId: " + info.deviceId + ", text: " + info.text +
                    ", response error: " + error);
            info.retryCount++;
            handler.postDelayed(new Runnable() {
                @Override
                public void run() {
                    sendRequest(info);
                }
            }, 1000);
            return;
        }
        Log.e("OnlineTTSLoader", "provider not available, online tts failed, retry: " + info.retryCount +
                ", deviceId: " + info.deviceId + ", text: " + info.text +
                ", response error: " + error);
        listener.onFailure(false, info.sessionId, errCode, error);
    }

    private void handleSuccess(TtsRequestInfo info, byte[] data) {
        TtsSpeaker.ProviderCallback listener = info.listener;
        if (listener != null) {
            listener.onResult(info.sessionId, data, info.format, true);
        }
    }

    /**
     * Levels 1-4 slow speech down and 6-9 speed it up. Level 1 gives 1/1.5 ≈ 0.667, level 4 gives
     * 1/1.125 ≈ 0.889, level 6 gives 12/11 ≈ 1.091 and level 9 gives 1/(8/12) = 1.5. Any level
     * outside 1-9 yields 1.0.
     */
    private static float toSpeed(int level) {
        switch (level) {
            case 1:
            case 2:
            case 3:
            case 4:
                return (float) (1 / (1 + (5 - level) * 0.125));
            case 5:
                return 1f;
            case 6:
            case 7:
            case 8:
            case 9:
                return (float) (1 / (1 - (level - 5) * (1.0 / 12)));

        }
        return 1f;
    }

    private int sendRequest(final TtsRequestInfo info) {
        final Response.Listener<byte[]> suc = new Response.Listener<byte[]>() {
            @Override
            public void onResponse(byte[] data) {
                Log.e("OnlineTTSLoader", "online tts data got: " + info.text + "|" + data.length);
                // a JSON body instead of audio means the server reported an error
                if (data.length > 0 && data[0] == '{' && data[data.length - 1] == '}') {
                    // An empty body, or any body that does not start with '{' and end with '}',
                    // goes to handleSuccess as audio.
                    try {
                        String s = new String(data);
                        JSONObject resp = new JSONObject(s);
                        String errCode = resp.optString("code", "");
                        handleFailure(info, -3, s, true);
                    } catch (Throwable throwable) {
                        throwable.printStackTrace();
                        handleFailure(info, -3, "unknown resp", true);
                    }
                } else
                    handleSuccess(info, data);
            }
        };
        Response.ErrorListener fail = new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError volleyError) {
                handleFailure(info, -3, volleyError.getMessage(), false);
            }
        };
        Request<byte[]> byteRequset = new BytesRequest(Request.Method.POST, provider.getDefaultApiUrl(), buildParams(info), suc, fail);
        // Volley's own policy uses a 5000 ms initial timeout, up to 2 retries and a backoff
        // multiplier of 0.5. These run before the error listener fires and before the
        // handler-level retries.
        byteRequset.setRetryPolicy(new DefaultRetryPolicy(5000, 2, 0.5f));
        queue.add(byteRequset);
        return -1;
    }

    @Override
    public int synthesize(String deviceId, String appId, String tokenPrefix,
                          long sessionId, String text, String format, String toneId,
                          int speedLevel, int pitchLevel,
                          TtsSpeaker.ProviderCallback listener) {
        Log.e("OnlineTTSLoader", "start online tts: " + text);
        TtsRequestInfo info = new TtsRequestInfo();
        info.retryCount = 0;
        info.deviceId = deviceId;
        info.appId = appId;
        info.tokenPrefix = tokenPrefix;
        info.sessionId = sessionId;
        info.text = text;
        info.format = format;
        info.toneId = toneId;
        info.speedLevel = speedLevel;
        info.pitchLevel = pitchLevel;
        info.listener = listener;
        return sendRequest(info);
    }

    @Override
    public int getCapacity() {
        return 2;
    }

    @Override
    public void cancelTask(int taskId) {
        //can not cancel single task now
    }

    @Override
    public void cancelAll() {
        // The filter accepts every request in this queue. Retries already posted to the handler
        // are removed as well.
        handler.removeCallbacksAndMessages(null);
        queue.cancelAll(new RequestQueue.RequestFilter() {
            @Override
            public boolean apply(Request<?> request) {
                return true;
            }
        });
    }

    public void release() {
        queue.f();
    }
}

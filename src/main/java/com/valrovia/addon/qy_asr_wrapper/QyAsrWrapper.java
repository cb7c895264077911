/*
 * Adapts an event-driven speech engine, created by AsrFactory under the name "asr", to the
 * IAudioSpeechRecognizer contract. startRecognition packs the RecognitionConfig into a JSON
 * "asr.start" event and reports READY at once. writeAudioByte streams audio as "asr.data" events,
 * and recognitionFinish sends "asr.stop" and arms a five-second client-side timeout. Engine events
 * come back through onEvent, which turns each one into a RecognitionResult for the listener stored
 * by the last startRecognition. A per-session counter, compared with the sessions of the last
 * error and NLP results, lets the timeout tell whether the current session has already ended.
 */
package com.valrovia.addon.qy_asr_wrapper;

import android.content.Context;
import android.os.Handler;
import android.util.Log;

import com.valrovia.addon.interfaces.asr.IAudioSpeechRecognizer;

import asr.AsrEngine;
import asr.AsrEventListener;
import asr.AsrFactory;

import java.util.ArrayList;
import java.util.HashMap;

import org.json.JSONObject;

public class QyAsrWrapper implements IAudioSpeechRecognizer, AsrEventListener {
    private static final String TAG = "QyAsrWrapper";

    private Context mApp;
    private AsrEngine mWpEventManager;
    private RecognitionListener mListener;
    /**
     * Message id of the current session, reset on every startRecognition and echoed in the result
     * field of READY, error and timeout results.
     */
    private String mOngoingMsgId = "";

    /**
     * Incremented once per startRecognition. The fields below record which session last produced
     * that kind of result, so comparing them with mAsrSeq tells whether the current session got
     * one.
     */
    int mAsrSeq = 0;
    int mLastSpeechFinalResultSeq = 0;
    int mLastNlpResultSeq = 0;
    int mLastErrorResultSeq = 0;

    /**
     * Bound to the main looper, so the timeout runnable posted by recognitionFinish runs on the
     * main thread.
     */
    private Handler mHandler;

    private QyAsrWrapper(Context app) {
        mApp = app;
        mWpEventManager = AsrFactory.create(app, "asr");
        mHandler = new Handler(app.getMainLooper());
        // Engine events come back into onEvent below, which ignores them whenever mListener is
        // null.
        mWpEventManager.addListener(this);
    }

    public static QyAsrWrapper createInstance(Context app) {
        return new QyAsrWrapper(app);
    }

    public boolean isAvailable() {
        return true;
    }

    @Override
    public void startRecognition(Context context, RecognitionConfig config, RecognitionListener listener) {
        // Bumping the sequence cancels the effect of any timeout still pending from an earlier
        // recognitionFinish, because that timeout's captured value no longer equals mAsrSeq.
        mAsrSeq += 1;
        mListener = listener;

        HashMap<String, Object> par = new HashMap<>();
        ArrayList<String> finalProviders = new ArrayList<>();
        finalProviders.add("xunfei");

        par.put("nlp_source", "xunfei");
        par.put("final_providers", finalProviders);

        ArrayList<String> partialProviders = new ArrayList<>();
        partialProviders.add("iqiyi_9g");

        par.put("partial_providers", partialProviders);
        par.put("client_id", config.getAppId());

        //vad config
        par.put("vad", config.getVoiceMode() == VOICEMODE.TOUCH ? false : true);
        // Voice activity detection is on for every voice mode except TOUCH. The endpoint and
        // startpoint timeouts are copied into vadconfig only when the config params contain them.
        HashMap<String, Object> config_map = new HashMap<>();
        config_map.put("sdkpriority", true);
        if (config.getParams().get("vad.endpoint-timeout") != null) {
            config_map.put("vadend", config.getParams().get("vad.endpoint-timeout"));
        }
        if (config.getParams().get("vad.startpoint-timeout") != null) {
            config_map.put("vadstart", config.getParams().get("vad.startpoint-timeout"));
        }
        par.put("vadconfig", config_map);

        // nlpmode
        if (config.getExtraParams().get("nlpmode") != null){
            par.put("nlpmode", config.getExtraParams().get("nlpmode"));
        }

        //appname
        par.put("appname", config.getExtraParams().get("appname") != null ? config.getExtraParams().get("appname") : "ottbox");

        // user
        if (config.getExtraParams().get("user") != null) {
            par.put("user", config.getExtraParams().get("user"));
        }

        // ENV
        if (config.getExtraParams().get("environment") != null) {
            par.put("environment", config.getExtraParams().get("environment"));
        }

        // ACT
        if (config.getExtraParams().get("act") != null) {
            par.put("act", config.getExtraParams().get("act"));
        }

        // session id
        if (config.getExtraParams().get("sessionid") != null) {
            par.put("sessionid", config.getExtraParams().get("sessionid"));
        }

        // msgid
        mOngoingMsgId = "MSG_" + System.currentTimeMillis();
        // A caller-supplied msgid replaces the generated "MSG_<millis>" id, and any object is
        // accepted through toString. This id later decides whether an NLP result triggers a
        // keepalive.
        if (config.getExtraParams().get("msgid") != null) {
            mOngoingMsgId = config.getExtraParams().get("msgid").toString();
        }
        par.put("msgid", mOngoingMsgId);

        // duer
        if (config.getExtraParams().get("duer") != null) {
            par.put("duer", config.getExtraParams().get("duer"));
        }

        // debug
        if (config.getExtraParams().get("debug") != null) {
            par.put("debug", config.getExtraParams().get("debug"));

            String asr_url = null;
            Object debugObj = config.getExtraParams().get("debug");

            // The debug value may arrive as a HashMap or as a JSONObject. In either form only an
            // "asr_url" entry is used, and any other type leaves asr_url null.
            if (debugObj instanceof HashMap<?, ?>) {
                HashMap<String, String> debug = (HashMap<String, String>) debugObj;
                if (debug.containsKey("asr_url")) {
                    asr_url = debug.get("asr_url");
                }
            } else if (debugObj instanceof JSONObject) {
                try {
                    if (((JSONObject) debugObj).has("asr_url"))
                        asr_url = (String) ((JSONObject) debugObj).get("asr_url");
                } catch (Throwable err) {
                    // an unreadable debug server is treated as absent
                }

            }

            if (asr_url != null) {
                // Sent before "asr.start" so that the server override is in place when the session
                // begins.
                mWpEventManager.sendEvent("asr.set_server", asr_url, null, 0, 0);
            }
        }

        // par holds lists and a nested map, which JSONObject turns into JSON arrays and an object.
        mWpEventManager.sendEvent("asr.start", new JSONObject(par).toString(), null, 0, 0);

        // 主动给ready
        RecognitionResult result = new RecognitionResult(2);
        // READY is delivered synchronously, before the engine has replied, and carries the session
        // msgid.
        result.setState(IAudioSpeechRecognizer.VoiceState.READY);
        result.setResult(mOngoingMsgId);
        mListener.onRecognitionResult(result);
    }

    @Override
    public void cancelRecognition(Context context) {
        // Cancel is followed by a keepalive. Clearing mListener makes onEvent drop later events
        // and keeps a pending timeout from reporting.
        mWpEventManager.sendEvent("asr.cancel", "{}", null, 0, 0);
        Log.e(TAG, "keep asr alive after cancel");
        mWpEventManager.sendEvent("asr.keepalive", "{}", null, 0, 0);
        mListener = null;
    }

    @Override
    public void recognitionFinish(Context context) {
        mWpEventManager.sendEvent("asr.stop", "{}", null, 0, 0);

        // Captured so that the delayed check can tell whether startRecognition ran again during
        // the wait.
        int currAsrSeq = mAsrSeq;

        mHandler.postDelayed(new Runnable() {
            @Override
            public void run() {
                if (mListener == null) {
                    return;
                }
                // Example: finish is called in session 3. If, within 5000 ms, an error or NLP
                // result stamps mLastErrorResultSeq or mLastNlpResultSeq with 3, or a new start
                // moves mAsrSeq to 4, nothing happens. Otherwise a timeout ERROR is reported, the
                // engine is cancelled and kept alive, and the listener is dropped. A FINISH speech
                // result alone does not prevent this.
                if (currAsrSeq == mAsrSeq && mLastErrorResultSeq != mAsrSeq && mLastNlpResultSeq != mAsrSeq) {
                    RecognitionResult result = new RecognitionResult(2);
                    result.setState(IAudioSpeechRecognizer.VoiceState.ERROR);
                    result.setIndex(5);// 自己判定的超时
                    result.setResult(mOngoingMsgId);
                    result.setExtra("Timeout, client detected");
                    mListener.onRecognitionResult(result);
                    mWpEventManager.sendEvent("asr.cancel", "{}", null, 0, 0);
                    // 这里强行保证一次keepalive
                    Log.e(TAG, "keep asr alive after process timeout");
                    mWpEventManager.sendEvent("asr.keepalive", "{}", null, 0, 0);
                    mListener = null;
                }
            }
        }, 5000);
    }

    @Override
    public void destory() {
        mWpEventManager.sendEvent("asr.exit", "", null, 0, 0);
    }

    @Override
    public boolean writeAudioByte(byte[] audioData, int offset, int length) {
        mWpEventManager.sendEvent("asr.data", "{}", audioData, 0, offset);
        // Returns true without any feedback from the engine.
        return true;
    }

    @Override
    public void onEvent(String name, String params, byte[] data, int offset, int length) {
        // Events that arrive while no listener is set, such as after a cancel or a client timeout,
        // are dropped.
        if (mListener != null) {
            RecognitionResult result = new RecognitionResult(2);
            try {
                if (name.equals("asr.data")) {
                    JSONObject msg = new JSONObject(params);

                    // An "asr.data" payload is JSON dispatched on its "type": notify, error, nlp
                    // and vad each have a branch, and anything else is treated as speech text.
                    if (msg.has("type") && msg.getString("type").equals("notify")) {
                        //ignore notify
                        if (msg.has("xunfei") && msg.getBoolean("xunfei") == false) {
                            // Only a notify that says xunfei is false becomes a result. Unlike the
                            // error branch, it leaves mLastErrorResultSeq unchanged, so a pending
                            // timeout can still fire.
                            result.setState(VoiceState.ERROR);
                            result.setIndex(4);
                            result.setVolume(10001);
                            result.setExtra("Xunfei license limited");
                        } else {
                            return;
                        }
                    } else if (msg.has("type") && msg.getString("type").equals("error")) {
                        result.setState(VoiceState.ERROR);
                        // Stamping the error sequence keeps the recognitionFinish timeout from
                        // reporting a second error for this session.
                        mLastErrorResultSeq = mAsrSeq;
                        if (msg.has("reason")) {
                            String reason = msg.getString("reason");
                            // "no-match" gives index 7, "timeout" gives 6, and any other or
                            // missing reason gives 4.
                            if (reason.equals("no-match")) {
                                result.setIndex(7);
                            } else if (reason.equals("timeout")) {
                                result.setIndex(6);
                            } else {
                                result.setIndex(4);
                            }
                        } else {
                            result.setIndex(4);
                        }

                        Log.e(TAG, "keep asr alive after serv error");
                        mWpEventManager.sendEvent("asr.keepalive", "{}", null, 0, 0);
                    } else if (msg.has("type") && msg.getString("type").equals("nlp")) {
                        String provider = msg.optString("provider", "");
                        VoiceState state;
                        // Provider "baidu" maps to DUER_RESULT and "iqiyi" to QYNLP_RESULT; any
                        // other or missing provider maps to VALROVIA_RESULT.
                        if ("baidu".equals(provider)) {
                            state = VoiceState.DUER_RESULT;
                        } else if ("iqiyi".equals(provider)) {
                            state = VoiceState.QYNLP_RESULT;
                        } else {
                            state = VoiceState.VALROVIA_RESULT;
                        }
                        result.setState(state);
                        result.setPartialText(msg.getString("voice_original_result"));
                        result.setText(msg.getString("voice_original_result"));
                        // Both text fields hold the original voice text, and the request id comes
                        // from "result". If either key is missing, getString throws and the catch
                        // block reports an error result.
                        result.setRequestId(msg.getString("result"));

                        // Only an NLP result for the ongoing msgid keeps the engine alive; a late
                        // result from an earlier session does not.
                        if (msg.has("msgid") && mOngoingMsgId.equals(msg.getString("msgid"))) {
                            Log.e(TAG, "keep asr alive after nlp result");
                            mWpEventManager.sendEvent("asr.keepalive", "{}", null, 0, 0);
                        } else {
                            Log.e(TAG, "ignore keep alive after nlp result! as msgid not same, now ongoing msgid:" + mOngoingMsgId);
                        }

                        // Stamped whatever the msgid, so even a late NLP result disarms the
                        // pending timeout for the current session.
                        mLastNlpResultSeq = mAsrSeq;
                    } else if (msg.has("type") && msg.getString("type").equals("vad")) {
                        VoiceState state;
                        // An endofspeech value of true gives REC_END; false or absent gives BEGIN.
                        if (msg.has("endofspeech") && msg.getBoolean("endofspeech")) {
                            state = VoiceState.REC_END;
                        } else {
                            state = VoiceState.BEGIN;
                        }
                        result.setState(state);
                    } else {
                        // Only the first entry of the "word" array becomes the text.
                        result.setText(msg.getJSONArray("word").get(0).toString());
                        if (msg.has("isSense")) {
                            result.setFinished(msg.getBoolean("isSense"));
                        }
                        VoiceState state;
                        // A missing or false "partial" flag marks the text as final (FINISH).
                        if (!msg.has("partial") || !msg.getBoolean("partial")) {
                            state = VoiceState.FINISH;
                            mLastSpeechFinalResultSeq = mAsrSeq;
                        } else {
                            state = VoiceState.PARTIAL;
                        }
                        result.setState(state);
                    }

                    // The message's own msgid takes precedence over the ongoing one, so listeners
                    // can match a result to the session that produced it.
                    result.setResult(msg.has("msgid") ? msg.getString("msgid") : mOngoingMsgId);

                } else if (name.equals("asr.error")) {
                    result.setState(VoiceState.ERROR);
                    // Here params is a plain string, not JSON: "network-timeout" gives index 1,
                    // "network" 2, "busy" 8, and anything else 4.
                    if (params.equals("network-timeout")) {
                        result.setIndex(1);
                    } else if (params.equals("network")) {
                        result.setIndex(2);
                    } else if (params.equals("busy")) {
                        result.setIndex(8);
                    } else {
                        result.setIndex(4);
                    }
                    result.setResult(mOngoingMsgId);

                    Log.e(TAG, "keep asr alive after asr error");
                    mWpEventManager.sendEvent("asr.keepalive", "{}", null, 0, 0);

                    mLastErrorResultSeq = mAsrSeq;
                } else {
                    return;
                }

                // Reached by every handled branch; unknown event names have already returned
                // without notifying.
                mListener.onRecognitionResult(result);
            } catch (Throwable err) {
                // Any failure, such as a missing key or non-JSON params, is reported as an ERROR
                // with index 5 and the exception message in extra.
                Log.e(TAG, "failed to parse message", err);
                result.setState(VoiceState.ERROR);
                result.setIndex(5);
                result.setResult(mOngoingMsgId);
                result.setExtra(err.getMessage());
                mListener.onRecognitionResult(result);
            }
        }
    }
}

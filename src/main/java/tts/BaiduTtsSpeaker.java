/*
 * Drives the process-wide SpeechSynthesizer from getInstance. init must succeed first: it
 * authorises online mode with credentials from SpeechGlobals, initialises the engine and registers
 * this object as its listener. speak applies volume, speed and pitch, replacing values outside 0–9
 * with "5". It then starts playback or synthesis-only under a numeric utterance id and records the
 * caller's callback and player flag under that id. stop reports error -100 to every recorded
 * callback, clears both maps and stops the synthesizer. release resets the shared flag, so the
 * next init authorises again.
 */
package tts;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;

import com.baidu.tts.auth.AuthInfo;
import com.baidu.tts.client.SpeechSynthesizer;
import com.baidu.tts.client.SpeechSynthesizerListener;
import com.baidu.tts.client.TtsMode;

import logging.Logger2;

import speech.InternalConfig;
import speech.SpeechGlobals;

import valrovia.sdk.VoiceSdk;

import java.util.HashMap;
import java.util.Map;

public class BaiduTtsSpeaker implements SpeechSynthesizerListener, SpeechEngine {

    private final InternalConfig settings;
    private SpeechSynthesizer synthesizer;
    /**
     * Pending callbacks keyed by the request id that speak passed, as a string, to the
     * synthesizer.
     */
    private Map<Integer, SpeechCallback> callbacks = new HashMap<>();
    /**
     * For each recorded request id, true if it was started with speak (played) and false if with
     * synthesize.
     */
    private Map<Integer, Boolean> streamingFlags = new HashMap<>();
    private Handler mainHandler = new Handler(Looper.getMainLooper());
    /**
     * Static because the synthesizer comes from getInstance, so authorisation and listener setup
     * happen once per process until release.
     */
    private static volatile boolean initialized;
    /**
     * Next utterance id; it starts at 1 and goes up on every speak call, even when no callback is
     * recorded.
     */
    private int requestId = 1;

    public BaiduTtsSpeaker(InternalConfig sdk) {
        settings = sdk;
        synthesizer = SpeechSynthesizer.getInstance();
    }

    /**
     * 核心发音方法
     *
     * @param sceneId        场景 ID
     * @param text           要发音的文本
     * @param speakerId      发音人 speakerId
     * @param speaker_volume 音量
     * @param speaker_speed  语速
     * @param speaker_pitch  音调
     * @param withPlayer     是否使用播放器直接播放
     * @param callback       文本转语音过程中状态及结果回调
     */
    @Override
    public void speak(String sceneId, String sceneType,
                      String chapterId, String text, String speakerId,
                      int speaker_volume, int speaker_speed, int speaker_pitch,
                      boolean withPlayer, SpeechCallback callback) {
        // 未指定发音人时使用配置中的默认值
        if (TextUtils.isEmpty(speakerId)) {
            // A missing speaker falls back to settings.getSubVersion(); if that is empty too, no
            // speaker parameter is set on this call.
            speakerId = settings.getSubVersion();
        }

        // 发音参数超出范围时使用默认值
        if (speaker_volume >= 0 && speaker_volume < 10) {
            synthesizer.setParam(SpeechSynthesizer.PARAM_VOLUME, String.valueOf(speaker_volume));
        } else {
            synthesizer.setParam(SpeechSynthesizer.PARAM_VOLUME, "5");
        }

        if (speaker_speed >= 0 && speaker_speed < 10) {
            synthesizer.setParam(SpeechSynthesizer.PARAM_SPEED, String.valueOf(speaker_speed));
        } else {
            synthesizer.setParam(SpeechSynthesizer.PARAM_SPEED, "5");
        }

        if (speaker_pitch >= 0 && speaker_pitch < 10) {
            synthesizer.setParam(SpeechSynthesizer.PARAM_PITCH, String.valueOf(speaker_pitch));
        } else {
            synthesizer.setParam(SpeechSynthesizer.PARAM_PITCH, "5");
        }

        if (!TextUtils.isEmpty(speakerId)) {
            synthesizer.setParam(SpeechSynthesizer.PARAM_SPEAKER, speakerId);
        }

        // 用文字发音
        int textId = requestId;
        SpeechSynthesizer synth = synthesizer;
        String idStr = String.valueOf(textId);
        // withPlayer picks speak, which plays the audio, over synthesize, which only produces it.
        if (withPlayer) {
            synth.speak(text, idStr);
        } else {
            synth.synthesize(text, idStr);
        }
        // The callback is recorded after the request has been started, and only when it is
        // non-null.
        if (callback != null) {
            callbacks.put(textId, callback);
            streamingFlags.put(textId, withPlayer);
        }
        requestId++;
    }

    /**
     * 释放语音合成服务对象
     */
    public void release() {
        // Synchronised on the class because initialized is static and shared by every instance.
        synchronized (BaiduTtsSpeaker.class) {
            try {
                synthesizer.release();
            } catch (Throwable throwable) {
                // A failing release is only printed; initialized is still reset below.
                throwable.printStackTrace();
            }
            initialized = false;
        }
    }

    @Override
    public boolean init(Context context) {
        synchronized (BaiduTtsSpeaker.class) {
            // Once initialised, later calls return true at once without authorising again.
            if (!initialized) {
                VoiceSdk.Options ttsOptions = SpeechGlobals.requireTtsAuth();
                synthesizer = SpeechSynthesizer.getInstance();
                synthesizer.setContext(context);
                // The secret and productId fields of the auth options are passed to setApiKey in
                // that order.
                synthesizer.setApiKey(ttsOptions.secret, ttsOptions.productId);
                synthesizer.setAppId(ttsOptions.appId);
                synthesizer.setParam(SpeechSynthesizer.PARAM_TTS_LICENCE_FILE, SpeechGlobals.getAccessToken());
                // 声音优化
                synthesizer.setParam(SpeechSynthesizer.PARAM_VOCODER_OPTIM_LEVEL, "2");
                AuthInfo authInfo = synthesizer.auth(TtsMode.ONLINE);
                // A null or failed auth result returns false and leaves initialized unset, so the
                // next init call tries again.
                if (authInfo == null || !authInfo.isSuccess()) {
                    // 授权失败
                    Logger2.logErrorAlways("BaiduTTSSpeaker", "TTS 初始化失败");
                    return false;
                }
                // 初始化TTS引擎
                synthesizer.initTts(TtsMode.ONLINE);
                synthesizer.setSpeechSynthesizerListener(this);
                initialized = true;
            }
            return true;
        }
    }

    @Override
    public void stop() {
        // Every pending request is reported as error -100 with a null message before the maps are
        // cleared and the synthesizer stops.
        for (SpeechCallback callback : callbacks.values()) {
            if (callback != null) {
                callback.onError(-100, null);
            }
        }
        callbacks.clear();
        streamingFlags.clear();
        synthesizer.stop();
    }
}

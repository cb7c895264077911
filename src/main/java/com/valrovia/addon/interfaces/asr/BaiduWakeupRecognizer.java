/*
 * Adapts the DuerSDK voice interface to WakeupRecognizer, detecting wake words in audio that is
 * fed in as bytes. The constructor builds one VoiceParam with auth data and modes, and
 * setWakeupWords later adds the word list to it. The delayed start message then passes that same
 * object to the SDK. The SDK reports cleaned forms of the caller's words, and wakeupWordMap maps
 * them back before the listener sees them. A main-looper Handler defers the actual start, which
 * lets stop and destroy cancel a pending start.
 */
package com.valrovia.addon.interfaces.asr;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.text.TextUtils;

import com.baidu.duersdk.DuerSDKFactory;
import com.baidu.duersdk.voice.VoiceInterface;
import com.iqiyi.valrovia.core.context.AppContextWrapper;

import valrovia.sdk.VoiceSdk;

import speech.SpeechGlobals;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import app.net3.Logger2;

import org.json.JSONArray;

public class BaiduWakeupRecognizer implements WakeupRecognizer {

    private final VoiceInterface voiceInterface;
    private final Context context;
    private VoiceInterface.IWakeUpEventListener wakeupListener = null;

    private final Handler handler;
    /**
     * Maps each cleaned wake word to the original word it came from. Every setWakeupWords call
     * rebuilds it from scratch.
     */
    private HashMap<String, String> wakeupWordMap = new HashMap<>();

    private final VoiceInterface.VoiceParam voiceParam;

    public BaiduWakeupRecognizer(Context context) {
        Logger2.logErrorIfEnabled("BaiduWakeupRecognizer", "create baidu wakeup recognizer");
        this.context = new AppContextWrapper(context.getApplicationContext());
        this.voiceInterface = DuerSDKFactory.getDuerSDK().getVoiceRecognize();
        this.voiceParam = new VoiceInterface.VoiceParam();

        final VoiceSdk.Options authData = SpeechGlobals.requireSpeechAuth();
        voiceParam.setAsrAppid(authData.appId);
        voiceParam.setAsrAppKey(authData.secret);
        voiceParam.setAsrSecretKey(authData.productId);
        voiceParam.setWakemode(VoiceInterface.WAKEMODE.WAKEBYTESTREAM);
        voiceParam.setVoiceMode(VoiceInterface.VOICEMODE.AUTO_REC);

        // A message with what 100 is the deferred start request, and any other code is ignored.
        // The start then runs on the main thread with the stored wrapped application context.
        handler = new Handler(Looper.getMainLooper()) {
            public void handleMessage(Message msg) {
                if (msg.what != 100) {
                    return;
                }
                if (voiceInterface != null) {
                    voiceInterface.startWakeUp(BaiduWakeupRecognizer.this.context, voiceParam);
                }
            }
        };
    }

    @Override
    public void destory() {
        if (voiceInterface == null) {
            return;
        }
        // Removing a queued start first keeps the handler from calling startWakeUp on an SDK
        // instance that has just been destroyed.
        handler.removeMessages(100);
        voiceInterface.destory();
    }

    @Override
    public void registerWpEventManagerListener(Context context, WakeupListener listener) {
        if(voiceInterface == null) {
            return;
        }
        // A null listener unregisters whatever wrapper the last registration stored, instead of
        // registering a new one.
        if (listener == null) {
            unRegisterWpEventManagerListener(listener);
            return;
        }
        wakeupListener = new VoiceInterface.IWakeUpEventListener() {
            @Override
            public void onKeyword(String keyword) {
                // The SDK reports the cleaned word, so this lookup yields the caller's original
                // spelling. Keywords that are not in the current map are dropped.
                String origin = wakeupWordMap.get(keyword);
                if (TextUtils.isEmpty(origin)) {
                    return;
                }
                listener.onWakeup(origin);
            }

            @Override
            public void onError(String error) {
                Logger2.logErrorIfEnabled("BaiduWakeupRecognizer", error);
            }

            @Override
            public void onInfo(String info) {
                Logger2.logErrorIfEnabled("BaiduWakeupRecognizer", info);
            }
        };

        voiceInterface.registerWpEventManagerListener(context, wakeupListener);
    }

    @Override
    public void setWakeupWords(List<String> words) {
        wakeupWordMap.clear();
        List<String> targetWords = new ArrayList<>();
        for (String word : words) {
            // Removes every run of characters outside U+4E00 to U+9FA5, so "你好 ABC!" becomes "你好".
            // A word left empty, such as a purely ASCII one, is skipped.
            String target = word.replaceAll("[^\\u4E00-\\u9FA5]+", "");
            if (TextUtils.isEmpty(target)) {
                continue;
            }
            // Duplicates stay in this list. For example, "你好!" and "你好" both add "你好", so the
            // array sent to the SDK holds it twice.
            targetWords.add(target);
            // 多个原词清洗后相同时，以最后一个为准
            wakeupWordMap.put(target, word);
        }

        final VoiceSdk.Options authData = SpeechGlobals.requireSpeechAuth();
        final HashMap<String, String> extra = new HashMap<>();
        final JSONArray wakeupWords = new JSONArray();
        for (String word : targetWords) {
            wakeupWords.put(word);
        }

        Logger2.logErrorIfEnabled("BaiduWakeupRecognizer", "use wakeup words: " + wakeupWords.toString());

        voiceParam.setWakeupWord(wakeupWords);
        extra.put("appid", authData.appId);
        extra.put("appcode", authData.appId);

        voiceParam.setExtraVoiceParamMap(extra);
    }

    @Override
    public void startWakeUp(Context context) {
        // The context argument is not used. The start is posted with a 500 ms delay, and the
        // handler supplies the stored context.
        handler.sendEmptyMessageDelayed(100, 500);
    }

    @Override
    public void stopWakeUp() {
        if(voiceInterface == null) {
            return;
        }
        // Cancelling the queued message first covers a stop that arrives inside the 500 ms window.
        // Without it, wake-up would start again after the stop.
        handler.removeMessages(100);
        voiceInterface.stopWakeUp();
    }

    @Override
    public void unRegisterWpEventManagerListener(WakeupListener listener) {
        if(voiceInterface == null) {
            return;
        }
        // The argument is ignored. What gets removed is the wrapper stored by
        // registerWpEventManagerListener, which is null if no registration happened.
        voiceInterface.unRegisterWpEventManagerListener(wakeupListener);
    }

    @Override
    public void writeWakeByte(byte[] buff, int offset, int length) {
        if(voiceInterface == null)  {
            return;
        }
        voiceInterface.writeWakeByte(buff,offset,length);

    }
}

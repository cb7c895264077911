package com.baidu.duersdk.voice;

import android.content.Context;

import org.json.JSONArray;

import java.util.HashMap;

/**
 * Stand-in for the DuerOS SDK (not in this build): its speech recognition and wake-up module
 * interface, as the app's null module implements it, with the parameter and listener types its
 * callers name.
 */
public interface VoiceInterface {

    /** Recognition settings: voice activity detection on/off and the product id of the model. */
    class VoiceParam {
        public boolean useVAD;
        public int PID;
    }

    /** Recognition events, by name with their JSON parameters. */
    interface IVoiceEventListener {
        void onVoiceEvent(String name, String params);
    }

    /** The wake-up event listener type; no wake-up module here calls it. */
    interface IWakeUpEventListener {
    }

    boolean isAvailable();

    void startRecognition(Context context, VoiceParam param, IVoiceEventListener listener);

    void recognitionFinish(Context context);

    void cancelRecognition(Context context);

    boolean writeAudioByte(byte[] byt, int startIndex, int len);

    boolean writeWakeByte(byte[] byt, int startIndex, int len);

    void destory();

    boolean startWakeUp(Context context, VoiceParam param);

    boolean stopWakeUp();

    boolean registerWpEventManagerListener(Context context, IWakeUpEventListener listener);

    boolean unRegisterWpEventManagerListener(IWakeUpEventListener listener);

    void reloadOfflineEngine(Context context, HashMap<String, JSONArray> wordsMap);
}

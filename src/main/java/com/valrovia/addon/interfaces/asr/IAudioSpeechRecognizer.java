/*
 * Declares the contract for a speech recognizer, together with the value types it exchanges with
 * callers. Its methods cover starting with a RecognitionConfig and a RecognitionListener, feeding
 * audio, finishing, cancelling and releasing. Results travel as RecognitionResult objects, the
 * only type the listener accepts. The enums name the modes a config selects and the states a
 * result carries.
 */
package com.valrovia.addon.interfaces.asr;

import android.content.Context;

import java.util.HashMap;

public interface IAudioSpeechRecognizer {

    /**
     * NETWORKMODE_ONLINE is the default for both RecognitionConfig and RecognitionResult.
     */
    public enum NETWORKMODE {
        NETWORKMODE_ONLINE, // 纯在线
        NETWORKMODE_OFFLINE, // 纯离线
    }

    public enum AUDIOINPUTMODE {
        INPUTMIC,
        INPUTFILE,
        INPUTBYTE,
        INPUTBYTESTREAM,
    }

    public enum WAKEMODE {
        WAKEMIC,
        WAKEBYTESTREAM,
    }

    public enum VOICEMODE {
        TOUCH,      // 触发录音流程
        AUTO_REC,   // 自动录音流程
    }

    public enum VOICERESULTMODE {
        VOICE_ONLY, // 直接返回语音识别结果
        VOICE_DUER, // 走度秘流程
        VOICE_INPUT
    }

    public enum VoiceState {
        READY, // 准备
        BEGIN, // 语音识别开始
        PARTIAL, // 识别中间结果
        VOLUME, // 录音音量改变
        FINISH, // 语音识别结束
        REC_END, // 录音结束
        DUER_RESULT, //度秘结果
        QYNLP_RESULT, //NLP结果
        VALROVIA_RESULT,//homeAI云端结果
        ERROR, // 出错
        EXIT // 退出
    }

    interface RecognitionListener {
        void onRecognitionResult(RecognitionResult result);
    }

    /**
     * Because it is nested in an interface, this class is implicitly public and static, so it can
     * be created without any recognizer instance. Its defaults are microphone input, AUTO_REC
     * voice mode, VOICE_DUER result mode and a sample rate of 16000.
     */
    public class RecognitionConfig {
        private String appId;
        private String appKey;
        private String appSecret;
        private String userId;

        /**
         * Both maps start empty and non-null. The getters return the live maps, so callers can add
         * entries in place, while the setters swap in the caller's own map, null included.
         */
        private HashMap<String, Object> params = new HashMap<>();
        private HashMap<String, Object> extraParams = new HashMap<>();

        public String getAppId() {
            return appId;
        }

        public HashMap<String, Object> getExtraParams() {
            return extraParams;
        }

        public HashMap<String, Object> getParams() {
            return params;
        }

        public VOICEMODE getVoiceMode() {
            return voiceMode;
        }


        /**
         * language, sampleRate, networkMode, debugEnabled and prompt have no accessors at all,
         * so readers outside this class cannot see them.
         */
        private IAudioSpeechRecognizer.AUDIOINPUTMODE inputMode = IAudioSpeechRecognizer.AUDIOINPUTMODE.INPUTMIC;
        private IAudioSpeechRecognizer.VOICEMODE voiceMode = IAudioSpeechRecognizer.VOICEMODE.AUTO_REC;
        private IAudioSpeechRecognizer.VOICERESULTMODE resultMode = IAudioSpeechRecognizer.VOICERESULTMODE.VOICE_DUER;
        private String language = "";
        private int sampleRate = 16000;
        private IAudioSpeechRecognizer.NETWORKMODE networkMode = IAudioSpeechRecognizer.NETWORKMODE.NETWORKMODE_ONLINE;
        private boolean debugEnabled = false;

        private String prompt = "";

        public void setAppKey(String appKey) {
            this.appKey = appKey;
        }

        public void setAppId(String appId) {
            this.appId = appId;
        }

        public void setAppSecret(String appSecret) {
            this.appSecret = appSecret;
        }

        public void setInputMode(AUDIOINPUTMODE inputMode) {
            this.inputMode = inputMode;
        }


        /**
         * Stores the given map itself rather than a copy, so later changes the caller makes show
         * through getExtraParams.
         */
        public void setExtraParams(HashMap<String, Object> extraParams) {
            this.extraParams = extraParams;
        }

        public void setUserId(String userId) {
            this.userId = userId;
        }

        public void setParams(HashMap<String, Object> params) {
            this.params = params;
        }

        public void setVoiceMode(VOICEMODE voiceMode) {
            this.voiceMode = voiceMode;
        }

        public void setResultMode(VOICERESULTMODE resultMode) {
            this.resultMode = resultMode;
        }

        public String getAppKey() {
            return appKey;
        }

        public String getAppSecret() {
            return appSecret;
        }

        public String getUserId() {
            return userId;
        }

        public AUDIOINPUTMODE getInputMode() {
            return inputMode;
        }

        public VOICERESULTMODE getResultMode() {
            return resultMode;
        }

    }

    /**
     * This class is also implicitly public and static. The constructor fixes type, which has no
     * setter. text, result, requestId and state stay null until set, index and volume start at 0,
     * extra starts empty and finished starts false.
     */
    public class RecognitionResult {
        public RecognitionResult(int type) {
            this.type = type;
        }

        private int index = 0;
        private String extra = "";
        private int type;
        /**
         * partialText is set through setPartialText and read through getPartialText.
         */
        private String partialText = "";
        private String requestId;
        private String text;
        private String result;
        private VoiceState state;
        private int volume = 0;
        private boolean finished = false;
        private IAudioSpeechRecognizer.NETWORKMODE networkMode = IAudioSpeechRecognizer.NETWORKMODE.NETWORKMODE_ONLINE;

        public String getRequestId() {
            return requestId;
        }

        public int getIndex() {
            return index;
        }

        public String getExtra() {
            return extra;
        }

        public int getType() {
            return type;
        }

        public String getText() {
            return text;
        }

        public String getResult() {
            return result;
        }

        public VoiceState getState() {
            return state;
        }

        public int getVolume() {
            return volume;
        }

        public boolean isFinished() {
            return finished;
        }

        public void setRequestId(String requestId) {
            this.requestId = requestId;
        }

        public void setIndex(int index) {
            this.index = index;
        }

        public void setExtra(String extra) {
            this.extra = extra;
        }

        public void setFinished(boolean finished) {
            this.finished = finished;
        }

        public void setText(String text) {
            this.text = text;
        }

        public void setResult(String result) {
            this.result = result;
        }

        public void setState(VoiceState state) {
            this.state = state;
        }

        public void setVolume(int volume) {
            this.volume = volume;
        }

        public void setPartialText(String partialText) {
            this.partialText = partialText;
        }

        public String getPartialText() {
            return partialText;
        }
    }


    /**
     * The listener passed here is the only callback declared for recognition, and it receives
     * RecognitionResult objects.
     */
    void startRecognition(Context context, IAudioSpeechRecognizer.RecognitionConfig recognitionConfig, RecognitionListener listener);
    void cancelRecognition(Context context);
    void recognitionFinish(Context context);
    /**
     * Unlike WakeupRecognizer.writeWakeByte, this returns a boolean to the caller.
     */
    boolean writeAudioByte(byte[] audioData, int offset, int length);
    public void destory();
}
